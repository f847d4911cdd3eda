/*
 * Stand-in for the pen SDK's eraser setting panel: a size bar and a "Clear all" button. Its info
 * size is the bound canvas's remover size: setInfo() sets it, getInfo() reads it back, the bar
 * changes it. The button only tells the EventListener; clearing is up to the host.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

public class SpenSettingEraserLayout extends SettingPanel {
    public interface EventListener {
        void onClearAll();
    }

    private SpenSettingEraserInfo mInfo = new SpenSettingEraserInfo();
    private final SeekBar mSizeBar;
    private EventListener mListener;

    public SpenSettingEraserLayout(Context context, String customImagePath, RelativeLayout container) {
        super(context, "Eraser");
        mSizeBar = addSizeBar(100, new SizeListener() {
            public void onSize(float size) {
                mInfo.size = size;
                apply();
            }
        });
        Button clearAll = new Button(context);
        clearAll.setText("Clear all");
        clearAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClearAll();
            }
        });
        mControls.addView(clearAll);
        show(mInfo.size);
    }

    public void setCanvasView(SpenSurfaceView canvas) {
        mCanvas = canvas;
        if (canvas != null)
            show(canvas.getRemoverSettingInfo().size);
    }

    public void setInfo(SpenSettingEraserInfo info) {
        show(info.size);
        apply();
    }

    public SpenSettingEraserInfo getInfo() {
        if (mCanvas != null)
            show(mCanvas.getRemoverSettingInfo().size);
        return new SpenSettingEraserInfo(mInfo);
    }

    public void setEraserListener(EventListener listener) {
        mListener = listener;
    }

    private void show(float size) {
        mInfo.size = size;
        mSizeBar.setProgress(Math.round(size) - 1);
    }

    private void apply() {
        if (mCanvas != null) {
            SpenSettingRemoverInfo remover = mCanvas.getRemoverSettingInfo();
            remover.size = mInfo.size;
            mCanvas.setRemoverSettingInfo(remover);
        }
    }
}
