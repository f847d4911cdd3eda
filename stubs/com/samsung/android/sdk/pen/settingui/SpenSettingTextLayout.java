/*
 * Stand-in for the pen SDK's text setting panel: a size bar and one button per font of the font
 * map (label: key, font family: value; the entry holding the resource path is not a font). Its
 * info is the bound canvas's text settings: setInfo() sets them, getInfo() reads them back, the
 * controls change them.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SpenSettingTextLayout extends SettingPanel {
    private SpenSettingTextInfo mInfo = new SpenSettingTextInfo();
    private final SeekBar mSizeBar;

    public SpenSettingTextLayout(Context context, String customImagePath, HashMap<String, String> fontList,
            RelativeLayout container) {
        super(context, "Text");
        mSizeBar = addSizeBar(72, new SizeListener() {
            public void onSize(float size) {
                mInfo.size = size;
                apply();
            }
        });
        for (final Map.Entry<String, String> font : new TreeMap<String, String>(fontList).entrySet()) {
            if (font.getValue() == null || font.getValue().equals(customImagePath))
                continue;
            Button button = new Button(context);
            button.setText(font.getKey());
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mInfo.font = font.getValue();
                    apply();
                }
            });
            mControls.addView(button);
        }
        show(mInfo);
    }

    public void setCanvasView(SpenSurfaceView canvas) {
        mCanvas = canvas;
        if (canvas != null)
            show(canvas.getTextSettingInfo());
    }

    public void setInfo(SpenSettingTextInfo info) {
        show(info);
        apply();
    }

    public SpenSettingTextInfo getInfo() {
        if (mCanvas != null)
            show(mCanvas.getTextSettingInfo());
        return new SpenSettingTextInfo(mInfo);
    }

    private void show(SpenSettingTextInfo info) {
        mInfo = new SpenSettingTextInfo(info);
        mSizeBar.setProgress(Math.round(info.size) - 1);
    }

    private void apply() {
        if (mCanvas != null)
            mCanvas.setTextSettingInfo(mInfo);
    }
}
