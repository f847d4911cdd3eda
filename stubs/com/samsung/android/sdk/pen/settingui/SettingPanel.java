/*
 * Stand-in part shared by the pen SDK's setting panels: a plain vertical panel with a title and a
 * block of controls. View mode 0 shows the controls; any other mode shows only the title. The
 * panels draw no images and stay where their host puts them.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

abstract class SettingPanel extends LinearLayout {
    SpenSurfaceView mCanvas;
    final LinearLayout mControls;
    private int mViewMode;

    SettingPanel(Context context, String title) {
        super(context);
        setOrientation(VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        addView(titleView);
        mControls = new LinearLayout(context);
        mControls.setOrientation(VERTICAL);
        addView(mControls);
    }

    public void setViewMode(int viewMode) {
        mViewMode = viewMode;
        mControls.setVisibility(viewMode == 0 ? VISIBLE : GONE);
    }

    public int getViewMode() {
        return mViewMode;
    }

    /** Adds a size bar from 1 to max; moving it by hand calls onSize. */
    SeekBar addSizeBar(int max, final SizeListener onSize) {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max - 1);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                    onSize.onSize(progress + 1);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mControls.addView(bar);
        return bar;
    }

    interface SizeListener {
        void onSize(float size);
    }
}
