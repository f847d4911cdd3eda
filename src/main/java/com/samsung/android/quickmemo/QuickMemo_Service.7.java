/*
 * Drives the floating quick memo's toolbar and its pop-up setting panels, and sends collected pen
 * objects for recognition. updateToolBarState collapses or expands the toolbar, and which buttons
 * appear depends on whether the keyguard is locked. Each show…SettingView method toggles one
 * panel's views and, except for the select panel, its own flag. showCurrentSettingView reads those
 * flags to reopen a panel. doFakeRecognition reads mPageDoc and mFakeRecognizingList, which must
 * be ready before it runs, and marks mIsFakeRecognizing just before handing the list to the
 * recognition manager.
 */
package com.samsung.android.quickmemo;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.samsung.android.recognition.IRecognitionManager;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.strokemanager.control.StrokeControl;
import com.samsung.android.strokemanager.data.Stroker;
import com.samsung.android.strokemanager.util.ConvertData;
import com.samsung.android.widget.MonitoredMiniModeService;
import com.samsung.android.widget.PenColorBtn;
import java.util.ArrayList;

public class QuickMemo_Service extends MonitoredMiniModeService {

    private ImageButton mTaskBtn;
    private ImageButton mMapBtn;
    private ImageButton mWebBtn;
    private ImageButton mEmailBtn;
    private ImageButton mMsgBtn;
    private ImageButton mContactBtn;
    private ImageButton mCallBtn;
    private PenColorBtn mPenBtn;
    private Button mClearallBtn;
    private ImageButton mSelectBtn;
    private ImageButton mThemeBtn;
    private ImageButton mChangeSizeBtnReduce;
    private ImageButton mToolBarCloseBtn;

    private LinearLayout mLayoutChangeThemeView;
    private RelativeLayout mLayoutChangeThemeViewwArrow;
    private LinearLayout mLayoutColorSelectView;
    private RelativeLayout mLayoutColorSelectViewArrow;
    private RelativeLayout mLayoutEraserViewArrow;
    private LinearLayout mLayoutSelectView;
    private RelativeLayout mLayoutSelectViewArrow;
    private LinearLayout mLayoutSelectViewGuide;
    private RelativeLayout mLayoutSelectViewGuideArrow;
    private LinearLayout mLayoutActionGuide;

    private SpenSurfaceView mCanvasView;
    private SpenPageDoc mPageDoc;

    Context mContext;
    private IRecognitionManager mRecogManager;
    private KeyguardManager keyguardManager;

    private ProgressDialog mProgressDialog;

    private SharedPreferences pref;

    /**
     * Each flag records whether its panel was last opened through its show method, and
     * showCurrentSettingView reads them to restore that panel.
     */
    private boolean isThemeSettingView = false;
    private boolean isColorSettingView = false;
    private boolean isEraserSettingView = false;
    private boolean isSelectSettingView = false;

    /**
     * Set to true only in doFakeRecognition, right before the recognition request is sent.
     */
    private boolean mIsFakeRecognizing;

    /**
     * Objects that doFakeRecognition wraps in a container and passes to the recognition manager;
     * it must be non-empty and filled before that call.
     */
    ArrayList<SpenObjectBase> mFakeRecognizingList;

    private ImageView mSelectBtnSeperator;
    private ImageView mThemeBtnSeperator;
    private ImageView mChangeSizeBtnSeperator;

    /**
     * When collapsing, the theme panel is closed first, which also hands selection back to the pen
     * if the theme button held it. The select button is hidden only under the keyguard and is
     * otherwise left as it was. When expanding, the select and size buttons return only while
     * unlocked, but the theme button always returns. The close button swaps its icon and
     * accessibility text so that it describes the opposite action.
     */
    private void updateToolBarState(boolean isClose) {
        if (isClose) {
            showThemeSettingView(false);

            if (keyguardManager.isKeyguardLocked()) {
                mSelectBtn.setVisibility(View.GONE);
                mSelectBtnSeperator.setVisibility(View.GONE);
            }
            mThemeBtn.setVisibility(View.GONE);
            mThemeBtnSeperator.setVisibility(View.GONE);
            mChangeSizeBtnReduce.setVisibility(View.GONE);
            mChangeSizeBtnSeperator.setVisibility(View.GONE);

            mToolBarCloseBtn
                    .setImageResource(R.drawable.drawable_title_toolbaropen_theme_yellow_btn);
            mToolBarCloseBtn.setContentDescription(getResources().getText(
                    R.string.toolbar_show_btn));
        } else {
            if (keyguardManager.isKeyguardLocked()) {
                mSelectBtn.setVisibility(View.GONE);
                mSelectBtnSeperator.setVisibility(View.GONE);
                mChangeSizeBtnReduce.setVisibility(View.GONE);
            } else {
                mSelectBtn.setVisibility(View.VISIBLE);
                mSelectBtnSeperator.setVisibility(View.VISIBLE);
                mChangeSizeBtnReduce.setVisibility(View.VISIBLE);
                mChangeSizeBtnSeperator.setVisibility(View.VISIBLE);
            }
            mThemeBtn.setVisibility(View.VISIBLE);
            mThemeBtnSeperator.setVisibility(View.VISIBLE);

            mToolBarCloseBtn
                    .setImageResource(R.drawable.drawable_title_toolbarclose_theme_yellow_btn);
            mToolBarCloseBtn.setContentDescription(getResources().getText(
                    R.string.toolbar_hide_btn));
        }
    }

    /**
     * Restores at most one panel, checked in a fixed order: color, eraser, select, then theme. If
     * several flags are set, the earliest in that order wins; if none are set, nothing is shown.
     */
    private void showCurrentSettingView()
    {
        if(isColorSettingView())
            showColorSettingView(true);
        else if(isEraserSettingView())
            showEraserSettingView(true);
        else if(isSelectSettingView())
            showSelectSettingView(true);
        else if(isThemeSettingView())
            showThemeSettingView(true);
    }

    /**
     * Margins come from integer resources, with separate values while the keyguard is locked, the
     * state in which updateToolBarState hides the select button. Only the panel's params are
     * passed back through setLayoutParams; the arrow's margin is changed on the params object it
     * already holds.
     */
    private void showThemeSettingView(boolean isShow) {
        if (isShow) {
            isThemeSettingView = true;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutChangeThemeView
                    .getLayoutParams();

            RelativeLayout.LayoutParams arrow_params = (RelativeLayout.LayoutParams) mLayoutChangeThemeViewwArrow
                    .getLayoutParams();

            if (keyguardManager.isKeyguardLocked())
            {
                params.leftMargin = getResources().getInteger(R.integer.theme_setting_margin_left_lock);

                arrow_params.leftMargin = getResources().getInteger(R.integer.theme_setting_arrow_margin_left_lock);
            }else
            {
                params.leftMargin = getResources().getInteger(R.integer.theme_setting_margin_left);

                arrow_params.leftMargin = getResources().getInteger(R.integer.theme_setting_arrow_margin_left);
            }

            mLayoutChangeThemeView.setLayoutParams(params);
            mLayoutChangeThemeView.setVisibility(View.VISIBLE);

            mLayoutChangeThemeViewwArrow.setVisibility(View.VISIBLE);
        } else {
            isThemeSettingView = false;
            // Selection is handed back to the pen button only if the theme button held it;
            // otherwise the current tool and its tool-type actions are left untouched.
            if (mThemeBtn.isSelected()) {
                mThemeBtn.setSelected(false);
                mPenBtn.setSelected(true);

                // Switch the input tool types back to stroke drawing
                mCanvasView.setToolTypeAction(1, 2);
                mCanvasView.setToolTypeAction(2, 2);
                mCanvasView.setToolTypeAction(3, 2);
            }
            mLayoutChangeThemeView.setVisibility(View.GONE);

            mLayoutChangeThemeViewwArrow.setVisibility(View.GONE);
        }
    }

    private boolean isThemeSettingView() {
        return isThemeSettingView;
    }

    /**
     * The panel's existing params are reapplied without change before it is made visible.
     */
    private void showColorSettingView(boolean isShow) {
        if (isShow) {
            isColorSettingView = true;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutColorSelectView
                    .getLayoutParams();

            mLayoutColorSelectViewArrow.setVisibility(View.VISIBLE);

            mLayoutColorSelectView.setLayoutParams(params);
            mLayoutColorSelectView.setVisibility(View.VISIBLE);
        } else {
            isColorSettingView = false;

            mLayoutColorSelectViewArrow.setVisibility(View.GONE);

            mLayoutColorSelectView.setVisibility(View.GONE);
        }
    }

    private boolean isColorSettingView() {
        return isColorSettingView;
    }

    /**
     * The eraser panel consists only of the clear-all button and its arrow, shown or hidden
     * together with the flag.
     */
    private void showEraserSettingView(boolean isShow) {
        if (isShow) {
            isEraserSettingView = true;

            mClearallBtn.setVisibility(View.VISIBLE);

            mLayoutEraserViewArrow.setVisibility(View.VISIBLE);
        } else {
            isEraserSettingView = false;

            mClearallBtn.setVisibility(View.GONE);

            mLayoutEraserViewArrow.setVisibility(View.GONE);
        }
    }

    private boolean isEraserSettingView() {
        return isEraserSettingView;
    }

    /**
     * On show, a null page document returns early and leaves every view as it was. Otherwise the
     * action guide appears only when the page has objects, the keyguard is unlocked, and the
     * "isCheckedOnAction" preference is false (false when absent). Both paths then hide the select
     * panel, its guide and both arrows.
     */
    private void showSelectSettingView(boolean isShow) {
        if (isShow) {

            if (mPageDoc == null)
                return;

            int ObjectCount = mPageDoc.getObjectCount(true);

            if (ObjectCount != 0)
                if (!keyguardManager.isKeyguardLocked())
                    if (!pref.getBoolean("isCheckedOnAction", false))
                        mLayoutActionGuide.setVisibility(View.VISIBLE);

        } else {
            isSelectSettingView = false;

            mLayoutActionGuide.setVisibility(View.GONE);
        }

        mLayoutSelectView.setVisibility(View.GONE);

        mLayoutSelectViewGuide.setVisibility(View.GONE);

        mLayoutSelectViewGuideArrow.setVisibility(View.GONE);

        mLayoutSelectViewArrow.setVisibility(View.GONE);
    }

    private boolean isSelectSettingView() {
        return isSelectSettingView;
    }

    /**
     * Enables or disables all seven link-app buttons together.
     */
    private void setEnableLinkAppList(boolean isEnaled) {
        mCallBtn.setEnabled(isEnaled);
        mContactBtn.setEnabled(isEnaled);
        mMsgBtn.setEnabled(isEnaled);
        mEmailBtn.setEnabled(isEnaled);
        mWebBtn.setEnabled(isEnaled);
        mMapBtn.setEnabled(isEnaled);
        mTaskBtn.setEnabled(isEnaled);
    }

    /**
     * The dialog is typed as attached to the service's window and given its token. It is shown
     * only when that token exists and its binder is alive; otherwise the call returns and the
     * dialog stays hidden.
     */
    private void showProgressDialog() {
        mProgressDialog.setMessage(getResources().getText(
                R.string.recognising));

        WindowManager.LayoutParams lp = mProgressDialog.getWindow()
                .getAttributes();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        lp.token = getWindowToken();

        if (lp.token != null) {
            if(lp.token.isBinderAlive())
                mProgressDialog.show();
        }
    }

    /**
     * The rotation angle is the average stroke degree of the whole page, not just of the listed
     * objects. If converting the page to a Stroker returns null, the angle stays 0 and the
     * container is set to 0 degrees.
     */
    private void doFakeRecognition() {
        // Rotation
        SpenObjectContainer fake_container = new SpenObjectContainer();
        fake_container.appendObject(mFakeRecognizingList);

        double tempDegree = 0;

        // Converts every object in mPageDoc, so mPageDoc must be set before this runs.
        Stroker mStroker = ConvertData.convertSpenPageDocToStroker(mPageDoc, mContext);

        if (mStroker != null)
            tempDegree = StrokeControl.getAverageDegree(mStroker);

        fake_container.setRotation((float) tempDegree);

        mIsFakeRecognizing = true;
        // The list itself is sent for recognition; the rotation applies to the container holding
        // those objects.
        mRecogManager.request(mFakeRecognizingList);
    }

}
