/*
 * Hosts the pen, eraser and text setting panels of the pen SDK in one frame. setViewMode() makes
 * one of them visible and hides the other two. All three panels are built together from the same
 * resource path and container layout, added as children, and bound to one canvas by
 * setCanvasView(). The MODE_ constants pick which panel the visibility, view-mode and info calls
 * act on. Other values change nothing, give false or -1, or are ignored.
 */
package com.samsung.android.spensdk.tools;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.sdk.pen.settingui.SpenSettingEraserLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingTextLayout;

import java.util.HashMap;

public class SettingView extends FrameLayout{
    /**
     * Pen mode
     */
    public static final int MODE_PEN = 1;
    /**
     * Eraser mode
     */
    public static final int MODE_ERASER = 2;
    
    /**
     * Text mode
     */
    public static final int MODE_TEXT = 3;

    private SpenSettingPenLayout mPenSettingView;
    private SpenSettingEraserLayout mEraserSettingView;
    private SpenSettingTextLayout mTextSettingView;

    String mCustomImagepath = "";

    public SettingView(Context context, HashMap<String, Integer> resourceList, HashMap<String, String> fontList, RelativeLayout containerLayout) {
        super(context);
        initSettingView(context, resourceList, fontList, containerLayout);
    }
    private void initSettingView(Context context, HashMap<String, Integer> resourceList, HashMap<String, String> fontList, RelativeLayout containerLayout){

        // The font map also carries the resource path. It must be read before the panels are
        // built, because each panel's constructor receives it.
        if (fontList.containsKey("R.string.sdk_resource_path")) {
            mCustomImagepath = fontList.get("R.string.sdk_resource_path");
        }
        mPenSettingView = new SpenSettingPenLayout(context, mCustomImagepath, containerLayout);
        mEraserSettingView = new SpenSettingEraserLayout(context, mCustomImagepath, containerLayout);
        // Only the text panel receives the font map itself.
        mTextSettingView = new SpenSettingTextLayout(context, mCustomImagepath, fontList, containerLayout);

        // All three panels become children here. Their visibility afterwards depends on
        // setViewMode() and the panels' own defaults.
        addView(mPenSettingView);
        addView(mEraserSettingView);
        addView(mTextSettingView);

    }

    /**
     * isShown() is true only if the panel and all its ancestors are visible and it is attached to
     * a window, so a VISIBLE panel inside a hidden parent reports false. Unknown modes return
     * false.
     */
    public boolean isSettingViewVisible(int nWhichSettingView) {
        boolean bVisible = false;

        switch (nWhichSettingView) {
        case MODE_PEN:
            bVisible = mPenSettingView.isShown();
            break;
        case MODE_ERASER:
            bVisible = mEraserSettingView.isShown();
            break;
        case MODE_TEXT:
            bVisible = mTextSettingView.isShown();
            break;

        default:
            break;
        }

        return bVisible;
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    public void setCanvasView(SpenSurfaceView view) {
        // All three panels get the same surface view, so settings from any of them apply to one
        // canvas.
        mPenSettingView.setCanvasView(view);
        mTextSettingView.setCanvasView(view);
        mEraserSettingView.setCanvasView(view);
    }
    public void setViewMode(int type, int viewMode ) {
        // The chosen panel becomes visible and the other two become gone before its view mode is
        // set. An unknown type leaves every panel as it was.
        switch (type) {
        case MODE_PEN:
            mEraserSettingView.setVisibility(View.GONE);
            mTextSettingView.setVisibility(View.GONE);

            mPenSettingView.setVisibility(View.VISIBLE);
            mPenSettingView.setViewMode(viewMode);
            break;
        case MODE_ERASER:
            mEraserSettingView.setVisibility(View.VISIBLE);
            mTextSettingView.setVisibility(View.GONE);
            mPenSettingView.setVisibility(View.GONE);

            mEraserSettingView.setViewMode(viewMode);
            break;
        case MODE_TEXT:
            mEraserSettingView.setVisibility(View.GONE);
            mTextSettingView.setVisibility(View.VISIBLE);
            mPenSettingView.setVisibility(View.GONE);

            mTextSettingView.setViewMode(viewMode);
            break;

        default:
            break;
        }
    }
    
    public int getViewMode(int type) {
        // -1 is returned for any type other than the three modes.
        int viewMode = -1;
        switch (type) {
        case MODE_PEN:
            viewMode = mPenSettingView.getViewMode();
            break;
        case MODE_ERASER:
            viewMode = mEraserSettingView.getViewMode();
            break;
        case MODE_TEXT:
            viewMode = mTextSettingView.getViewMode();
            break;

        default:
            break;
        }
        return viewMode;
    }

    public void setPenInfo(SpenSettingPenInfo settingInfo) {
        mPenSettingView.setInfo(settingInfo);
    }
    public SpenSettingPenInfo getPenInfo() {
        return mPenSettingView.getInfo();
    }
    
    public void setEraserInfo(SpenSettingEraserInfo settingInfo) {
        mEraserSettingView.setInfo(settingInfo);
    }
    public SpenSettingEraserInfo getEraserInfo() {
        return mEraserSettingView.getInfo();
    }
    
    public void setTextInfo(SpenSettingTextInfo settingInfo) {
        mTextSettingView.setInfo(settingInfo);
    }
    public SpenSettingTextInfo getTextInfo() {
        return mTextSettingView.getInfo();
    }
    public SpenSettingPenLayout getPenSettingLayout(){
    	// Returns the live panel, so changes made through it show directly in this view.
    	return mPenSettingView;
    }
    public SpenSettingTextLayout getTextSettingLayout(){
    	return mTextSettingView;
    }
    public SpenSettingEraserLayout getEraserSettingLayout(){
    	return mEraserSettingView;
    }

    /**
     * Register a listener on the eraser setting layout.
     * @param listener The listener to register.
     */
    public void setEraserListener(final SpenSettingEraserLayout.EventListener listener) {
        mEraserSettingView.setEraserListener(listener);
    }
}
