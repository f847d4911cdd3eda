/*
 * Runs a floating memo window as a mini-mode service and decides, on each start request, whether
 * to show it, restore it or leave it alone. onCreate prepares the window attributes and layout.
 * The first onStartCommand loads sizes from integer resources, reads the memo and call details
 * from the intent, and may bind a background message sender. It then sets up the views, registers
 * a broadcast receiver and hands off to the superclass. Later starts are told apart by a non-null
 * mContext: they only switch memos, leave mini mode or reshow the window.
 */
package com.samsung.android.quickmemo;

import android.annotation.TargetApi;
import android.app.ActivityManagerNative;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.mms.transaction.IMessageBackgroundSender;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.samsung.android.widget.MonitoredMiniModeService;
import com.sec.android.app.minimode.MiniModeService;

public class QuickMemo_Service extends MonitoredMiniModeService {
    private IMessageBackgroundSender mServiceBinder;
    /**
     * Null until the first full onStartCommand assigns it, so its being set is what sends later
     * start requests down the repeat-start branch.
     */
    Context mContext;

    private Uri mQuickMemoUri;
    private SharedPreferences pref;
    ServiceConnection mServiceConn;
    private KeyguardManager keyguardManager;

    private TelephonyManager mTelephonyManager;
    private TelephonyManager mTelephonyManager2;
    private int nThemeID;

    private boolean mSvcConnected;
    private boolean isHideMode;

    private String numbers;
    /**
     * These sizes are static and stay zero until the first full start reads them from integer
     * resources.
     */
    private static int MINI_EXPANDABLE_HEIGHT = 0;
    private static int MINI_CHECK_EXPANDABLE_AREA = 0;

    private static int SCREEN_WIDTH = 0;

    private static int SCREEN_HEIGHT = 0;

    private static int MINI_NORMAL_MODE_WIDTH = 0;
    private static int MINI_NORMAL_MODE_HEIGHT = 0;

    private static int MINI_EXPAND_MODE_WIDTH = 0;
    private static int MINI_EXPAND_MODE_WIDTH_LAND = 0;

    private static int MINI_NORMAL_MODE_HEIGHT_LAND = 0;
    private static int MINI_EXPAND_MODE_HEIGHT = 0;
    private static int MINI_EXPAND_MODE_HEIGHT_LAND = 0;

    private static int DOCUMENT_WIDTH = 0;
    private static int DOCUMENT_HEIGHT = 0;

    private static int STATUS_BAR_HEIGHT = 0;

    private static int RETRY_ATTEMPTS = 0;
    private static int MOVE_PERMISSIBLE_RANGE = 0;

    private static int RESOLUTION_TYPE = 0;

    private ImageButton mChangeSizeBtnMini;
    private ImageButton mChangeSizeBtnReduce;
    private ImageButton mScaleBtn;
    private ImageButton mSelectBtn;

    /**
     * If any of these four flags is true, a repeat start returns at once without touching the
     * window.
     */
    private boolean mSavingFinish;
    private boolean mScaleSaving;
    private boolean mRecognizing;
    private boolean mClosing;
    private boolean mIsMiniMode;
    private boolean mAMSMode;
    private boolean mFromQuickMemo;
    private boolean mChangeFromQuickMemo;

    /**
     * The mQuickMemo fields describe the memo from the first start, and the mChangeQuickMemo
     * fields describe the one from the latest start, so the two IDs can be compared.
     */
    private int mQuickMemoID;
    private int mQuickMemoThemeID;
    private int mQuickMemoWidth;
    private int mQuickMemoHeight;
    private Uri mChangeQuickMemoUri;
    private int mChangeQuickMemoID;
    private int mChangeQuickMemoThemeID;
    private int mChangeQuickMemoWidth;
    private int mChangeQuickMemoHeight;

    @TargetApi(16)
    @Override
    public void onCreate() {
        // The superclass is created first so that getAttributes has window parameters to return.
        super.onCreate();
        enableResizeFeature(true);
        WindowManager.LayoutParams lp = getAttributes();
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // On a locked screen the window type is replaced and the user activity timeout is set to
        // 8000 ms, that is 8 seconds.
        if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
            lp.type = 2102;
            lp.userActivityTimeout = 8000L;
        }
        // Clears only the hardware acceleration bit and keeps every other flag as it was.
        lp.flags = lp.flags & (~WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        lp.privateFlags |= 0x10;
        lp.privateFlags |= 0x40;
        // The edited parameters only take effect once they are passed back here.
        setAttributes(lp);
        // Passes the ids of the close button, title area and container to the mini-mode layout,
        // with -1 in the fourth slot.
        this.setContentView(R.layout.popupnote_main, R.id.close_btn, R.id.title_layout, -1, R.id.layout_container);
        if (IsTWModel()) {
            TextView setTextView = (TextView) this.findViewById(R.id.create_guide_body2);
            setTextView.setText(R.string.link_guide_body2_tw);
        }
        // Lets the user resize the window from its bottom edge only.
        setCustomResizeHandler(MiniModeService.Resizable.BOTTOM_ONLY, null, 20);
        // Preferences are opened with mode 0, which is private to this app.
        pref = getSharedPreferences("envQuickmemo", 0);
    }

    private BroadcastReceiver mReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every early exit returns 0; only a completed first start returns the superclass result.
        int retValue = 0;
        // A positive kids_home_mode setting, or the knox property being "true", stops the memo
        // before any window work.
        if (Settings.System.getInt(getContext().getContentResolver(), "kids_home_mode", 0) > 0) {
            return retValue;
        }
        if ("true".equals(SystemProperties.get("dev.knoxapp.running", "false"))) {
            return retValue;
        }

        Scover mScover = new Scover();
        // Initialization failures are ignored, and the cover state is still queried afterwards.
        try {
            mScover.initialize(this);
        } catch (IllegalArgumentException e) {
        } catch (SsdkUnsupportedException e) {
        }

        ScoverManager mCoverManager = new ScoverManager(this);
        ScoverState mScoverState = new ScoverState();
        // The freshly built state is replaced by the manager's result; if that result is null, the
        // cover check lets the start go on.
        mScoverState = mCoverManager.getCoverState();
        // A closed cover keeps the memo from starting
        if (mScoverState != null && mScoverState.getSwitchState() == false) {
            return retValue;
        }

        if (mContext != null) {
            if (mSavingFinish == true || mScaleSaving == true || mRecognizing == true || mClosing == true) {
                return retValue;
            }
            if (intent != null) {
                // The flag goes into the "change" field so the first start's mFromQuickMemo is
                // kept.
                mChangeFromQuickMemo = intent.getBooleanExtra("isFromQuickMemo", false);

                if (mIsMiniMode) {
                    // Simulate a tap on the size button to leave mini mode
                    long downTime = SystemClock.uptimeMillis();
                    long eventTime = SystemClock.uptimeMillis();
                    // Down and up share one timestamp at point (0,0) with no meta state, and are
                    // sent straight to the size button as if it had been tapped.
                    MotionEvent down_event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0);
                    MotionEvent up_event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
                    mChangeSizeBtnMini.dispatchTouchEvent(down_event);
                    mChangeSizeBtnMini.dispatchTouchEvent(up_event);
                }
                if(mChangeFromQuickMemo) {
                    mChangeQuickMemoUri = intent.getData();
                    mChangeQuickMemoID = intent.getIntExtra("QuickMemoID", 0);
                    mChangeQuickMemoThemeID = intent.getIntExtra("QuicmMemoTheme", 0);
                    mChangeQuickMemoWidth = intent.getIntExtra("QuickMemoWidth", 0);
                    mChangeQuickMemoHeight = intent.getIntExtra("QuickMemoHeight", 0);
                    // For example, with memo 3 open and memo 5 requested, doSave(10) runs; a
                    // request for memo 3 again saves nothing.
                    if (mQuickMemoID != mChangeQuickMemoID) {
                        doSave(10);
                    }
                }
            }
            // A hidden window is shown again on every accepted repeat start, even when the intent
            // is null.
            if (isHideMode()) {
                setShowMode();
            }
        } else {
            try {
                // Asks the system to close open system dialogs, with reason "ActionMemo"; a
                // RemoteException is ignored.
                ActivityManagerNative.getDefault().closeSystemDialogs("ActionMemo");
            } catch (RemoteException e) {
            }

            SCREEN_WIDTH = getResources().getInteger(R.integer.screen_width);
            SCREEN_HEIGHT = getResources().getInteger(R.integer.screen_height);

            MINI_NORMAL_MODE_WIDTH = getResources().getInteger(R.integer.mini_normal_mode_width);
            MINI_EXPAND_MODE_WIDTH = getResources().getInteger(R.integer.mini_expand_mode_width);
            MINI_EXPAND_MODE_WIDTH_LAND = getResources().getInteger(R.integer.mini_expand_mode_width_land);

            MINI_NORMAL_MODE_HEIGHT = getResources().getInteger(R.integer.mini_normal_mode_height);
            MINI_NORMAL_MODE_HEIGHT_LAND = getResources().getInteger(R.integer.mini_normal_mode_height_land);
            MINI_EXPAND_MODE_HEIGHT = getResources().getInteger(R.integer.mini_expand_mode_height);
            MINI_EXPAND_MODE_HEIGHT_LAND = getResources().getInteger(R.integer.mini_expand_mode_height_land);

            DOCUMENT_WIDTH = getResources().getInteger(R.integer.document_width);
            DOCUMENT_HEIGHT = getResources().getInteger(R.integer.document_height);

            MINI_CHECK_EXPANDABLE_AREA = getResources().getInteger(R.integer.mini_check_expandable_area);
            MINI_EXPANDABLE_HEIGHT = getResources().getInteger(R.integer.mini_expandable_height);
            STATUS_BAR_HEIGHT = getResources().getInteger(R.integer.status_bar_height);
            RETRY_ATTEMPTS = getResources().getInteger(R.integer.retry_attempts);
            MOVE_PERMISSIBLE_RANGE = getResources().getInteger(R.integer.move_permissible_range);
            RESOLUTION_TYPE = getResources().getInteger(R.integer.resolution_type);

            boolean mIsCallState = false;
            // Set only after the resource sizes are loaded, which marks the service as started for
            // later calls.
            mContext = this.getContext();
            if (intent != null) {
                // With a null intent these flags and the memo fields keep their defaults and no
                // call check runs.
                mAMSMode = intent.getBooleanExtra("isAMSMode", false);
                mFromQuickMemo = intent.getBooleanExtra("isFromQuickMemo", false);

                if (mFromQuickMemo) {
                    mQuickMemoUri = intent.getData();
                    mQuickMemoID = intent.getIntExtra("QuickMemoID", 0);
                    mQuickMemoThemeID = intent.getIntExtra("QuicmMemoTheme", 0);
                    mQuickMemoWidth = intent.getIntExtra("QuickMemoWidth", 0);
                    mQuickMemoHeight = intent.getIntExtra("QuickMemoHeight", 0);
                    // The window theme follows the memo's theme only when the start came from a
                    // quick memo.
                    nThemeID = mQuickMemoThemeID;
                }

                mTelephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                // The "phone2" service is null-checked, so only where it is present does its call
                // state count.
                mTelephonyManager2 = (TelephonyManager) getContext().getSystemService("phone2");

                // A ringing or off-hook state on either manager marks a call; for example, line
                // one idle and line two ringing still gives true.
                if (mTelephonyManager2 != null) {
                    if (mTelephonyManager2.getCallState() == TelephonyManager.CALL_STATE_RINGING ||
                            mTelephonyManager2.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                        mIsCallState = true;
                    }
                }

                if (mTelephonyManager != null) {
                    if (mIsCallState ||
                            (mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING
                                    || mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK))
                        mIsCallState = true;
                }

                // Phone numbers are read only during a call; isNull decides whether an empty value
                // skips the binding.
                if (mIsCallState) {
                    numbers = intent.getStringExtra("phonenumbers");
                    if (!isNull(numbers)) {
                        parseRecipient(numbers);
                        // The old binder and connected flag are reset, and the previous binding is
                        // stopped, before a new one is requested.
                        mServiceBinder = null;
                        mSvcConnected = false;
                        stopMessageBindService();
                        // Binds through the application context; BIND_AUTO_CREATE creates the
                        // sender service if it isn't running.
                        getApplicationContext().bindService(new Intent(IMessageBackgroundSender.class.getName()), mServiceConn,
                                BIND_AUTO_CREATE);
                    }
                }
            }

            // The buttons are used right after this, so it runs before their visibility is chosen.
            initView();
            // The scale button is shown only outside AMS mode with the keyguard unlocked;
            // otherwise scale, select and reduce are all hidden.
            if (!mAMSMode && !keyguardManager.isKeyguardLocked()) {
                mScaleBtn.setVisibility(View.VISIBLE);
            } else {
                mScaleBtn.setVisibility(View.GONE);
                mSelectBtn.setVisibility(View.GONE);
                mChangeSizeBtnReduce.setVisibility(View.GONE);
            }

            // The receiver is registered only on this first-start path, so repeat starts never
            // register it twice.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.quicknote.PEN_INSERT");
            intentFilter.addAction("com.android.server.smartclip.GAC_SELECTED");
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            intentFilter.addAction(Intent.ACTION_USER_SWITCHED);
            registerReceiver(mReceiver, intentFilter);

            playPopupNoteSound();
            // The superclass start runs only once the views and receiver are ready, and its value
            // is what this method returns.
            retValue = super.onStartCommand(intent, flags, startId);
            // Runs after the superclass start, with the fixed value 100001.
            changeSizeLayout(100001);
        }
        return retValue;
    }

}
