/*
 * Stand-in for the pen SDK's pen setting panel: a size bar for the pen width. Its info is the bound
 * canvas's pen settings: setInfo() sets them, getInfo() reads them back, the bar changes them.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

public class SpenSettingPenLayout extends SettingPanel {
    private SpenSettingPenInfo mInfo = new SpenSettingPenInfo();
    private final SeekBar mSizeBar;

    public SpenSettingPenLayout(Context context, String customImagePath, RelativeLayout container) {
        super(context, "Pen");
        mSizeBar = addSizeBar(72, new SizeListener() {
            public void onSize(float size) {
                mInfo.size = size;
                apply();
            }
        });
        show(mInfo);
    }

    public void setCanvasView(SpenSurfaceView canvas) {
        mCanvas = canvas;
        if (canvas != null)
            show(canvas.getPenSettingInfo());
    }

    public void setInfo(SpenSettingPenInfo info) {
        show(info);
        apply();
    }

    public SpenSettingPenInfo getInfo() {
        if (mCanvas != null)
            show(mCanvas.getPenSettingInfo());
        return new SpenSettingPenInfo(mInfo);
    }

    private void show(SpenSettingPenInfo info) {
        mInfo = new SpenSettingPenInfo(info);
        mSizeBar.setProgress(Math.round(info.size) - 1);
    }

    private void apply() {
        if (mCanvas != null)
            mCanvas.setPenSettingInfo(mInfo);
    }
}
