/*
 * Declares the state of a floating mini-mode memo service built on MonitoredMiniModeService. It
 * holds shared constants for intent actions, supported app package names, close reasons, save
 * results and handler message codes. It also holds the views, pen document objects, flags and
 * callbacks for one memo window. Drawable tables for themes, title selectors, pens and minimize
 * icons are read by small integer indexes such as the THEME_ constants. Window geometry lives in
 * static ints that every instance in the process shares, while previous positions, sizes and
 * scroll values are per instance. Several constant groups reuse the same numbers, so a value only
 * has meaning within its own group.
 */
package com.samsung.android.quickmemo;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mms.transaction.IMessageBackgroundSender;
import com.samsung.android.recognition.IRecognitionManager;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.widget.MonitoredMiniModeService;
import com.samsung.android.widget.PenColorBtn;
import com.sec.android.app.minimode.MiniModeService;

import java.io.File;
import java.util.ArrayList;

public class QuickMemo_Service extends MonitoredMiniModeService {

    /**
     * Package-private intent action strings, so only classes in this package can refer to them by
     * name.
     */
    static final String INFO_GAC_SELECTED = "com.android.server.smartclip.GAC_SELECTED";
    static final String INFO_INSERT_PEN = "com.quicknote.PEN_INSERT";

    /**
     * Has no leading dot, unlike SAVED_NOTE_FILE_EXTENSION, so a file name built from it needs the
     * dot added, for example name + "." + SAVED_FILE_EXTENSION gives "name.jpg".
     */
    public static final String SAVED_FILE_EXTENSION = "jpg";

    public static final String SAVED_NOTE_FILE_EXTENSION = ".qspd";

    // Applications package names to support Quicknote.
    public static final String APP_PACKAGE_NAME_MMS = "com.android.mms";
    /**
     * Public package names that other classes can compare against; any comparison must match the
     * whole string exactly.
     */
    public static final String APP_PACKAGE_NAME_MAP = "com.google.android.apps.maps";
    public static final String APP_PACKAGE_NAME_GMAIL = "com.google.android.gm";
    public static final String APP_PACKAGE_NAME_EMAIL = "com.android.email";
    public final static String APP_PACKAGE_NAME_CONTACT = "com.android.contacts";
    public final static String APP_PACKAGE_NAME_TASK ="com.android.calendar";
    public final static String APP_PACKAGE_NAME_PHONE ="com.android.phone";
    public final static String APP_PACKAGE_NAME_BAIDU_MAP = "com.baidu.BaiduMap.samsung";

    public static final String APP_PACKAGE_NAME_SBROWSER = "com.sec.android.app.sbrowser";
    public static final String APP_PACKAGE_NAME_GOOGLESEARCH = "com.google.android.googlequicksearchbox";

    public static final String BACK_GROUND_MSG_SENDING = "com.android.mms.transaction.Send.BACKGROUND_MSG";

    // Reasons to close current Quick Memo window.
    public static final int CLOSE_REASON_NONE = 0;
    /**
     * Close reasons jump from 0 straight to 8 through 11. An int field that was never assigned
     * reads 0, so mCloseReason starts out equal to CLOSE_REASON_NONE.
     */
    public static final int CLOSE_REASON_DONE_BUTTON_CLICKED = 8;
    public static final int CLOSE_REASON_SEND_MESSAGE = 9;
    public static final int CLOSE_REASON_LOAD_MEMO = 10;
    public static final int CLOSE_REASON_ADDPAGE_MEMO = 11;

    /**
     * Request codes start at 100001, which keeps them apart from the 101 to 103 save results and
     * the 1001 to 1006 message codes.
     */
    public static final int REQUEST_BY_START = 100001;
    public static final int REQUEST_BY_CHANGE_SIZE = 100002;
    public static final int REQUEST_BY_CHANGE_DIRECTION = 100003;

    /**
     * SAVE_SUCESS keeps its spelling as declared. Its value 101 is the same as the private
     * SEND_MEMO, so a value from one group cannot be told apart from the other by number alone.
     */
    public static final int SAVE_SUCESS = 101;
    public static final int SAVE_FAIL_MEMORY_FULL = 102;
    public static final int SAVE_FAIL = 103;

    private static final int SEND_MEMO = 101;

    /**
     * No constant here takes 1003, so a new message code can use 1003 or 1007 without clashing
     * with these.
     */
    private static final int MSG_SAVE_COMPLETE = 1001;
    private static final int MSG_SAVE_FAILED = 1002;
    private static final int MSG_CLOSE_SERVICE = 1004;
    private static final int MSG_DO_NOT_SAVE_LINK_INFO = 1005;
    private static final int MSG_RECOGNIZING_FINISH = 1006;

    private static final int APP_ID_QUICKMEMO = 1945;

    private final static String KIDS_HOME_MODE = "kids_home_mode";

    /**
     * Private broadcast actions that are visible only inside this class.
     */
    private static final String QUICKMEMO_ADDORDELETE_BROADCAST = "com.android.quickmemo.ADDORDELETE";
    private static final String QUICKMEMO_REFRESH_BROADCAST = "com.android.quickmemo.REFRESH";

    private Button mSelectallBtn;
    private Button mSendmessageBtn;
    private ImageView mSendmessageBtnSeperator;
    private Button mClearallBtn;
    private ImageButton mEraserBtn;
    private PenColorBtn mPenBtn;
    private ImageButton mSelectBtn;
    private ImageView mSelectBtnSeperator;
    private ImageButton mThemeBtn;
    private ImageView mThemeBtnSeperator;
    private ImageButton mScaleBtn;
    private ImageButton mDoneBtn;
    private ImageButton mToolBarCloseBtn;

    private ImageButton mCallBtn;
    private ImageButton mMsgBtn;
    private ImageButton mEmailBtn;
    private ImageButton mMapBtn;
    private ImageButton mWebBtn;
    private ImageButton mContactBtn;
    private ImageButton mTaskBtn;
    private ImageButton mCloseBtn;
    private TextView mMiniTitle;

    private LinearLayout mLayoutSelectViewGuide;
    private LinearLayout mLayoutColorSelectView;
    private LinearLayout mLayoutLinkableApplistView;
    private LinearLayout mLayoutChangeThemeView;

    private RelativeLayout mLayoutColorSelectViewArrow;
    private RelativeLayout mLayoutEraserViewArrow;
    private RelativeLayout mLayoutSelectViewArrow;
    private RelativeLayout mLayoutSelectViewGuideArrow;
    private RelativeLayout mLayoutParentLink;
    private RelativeLayout mLayoutChangeThemeViewwArrow;

    private LinearLayout mLayoutActionGuide;

    private CheckBox mGuideCheckBox;
    private CheckBox mGuideActionCheckBox;

    private Button mGuideOkBtn;
    private Button mGuideHowtouseBtn;
    private Button mGuideActionOkBtn;

    private Dialog discardDlg;
    private ProgressDialog mProgressDialog;

    private boolean isCallMode;
    private String numbers;
    private boolean isHideMode;

    private ImageButton mTheme1Btn;
    private ImageButton mTheme2Btn;
    private ImageButton mTheme3Btn;
    private ImageButton mTheme4Btn;
    private ImageButton mTheme5Btn;
    private ImageButton mTheme6Btn;
    private ImageButton mTheme7Btn;

    private TelephonyManager mTelephonyManager;
    private TelephonyManager mTelephonyManager2;

    /**
     * Drawable ids from the generated R class, fixed when the app is built and used as the toolbar
     * open and close icons.
     */
    private static final int ToolbarOpen_ResourceIdx = R.drawable.drawable_title_toolbaropen_theme_yellow_btn;
    private static final int ToolbarClose_ResourceIdx = R.drawable.drawable_title_toolbarclose_theme_yellow_btn;
    /**
     * Holds seven backgrounds, one for each of THEME_1 to THEME_7 (0 to 6), so
     * ThemeBG_ResourceIdx[THEME_3] is bg_h_03. ThemeBG_ResourcePath lists the same seven in the
     * same order. A new theme must be added at the same position here, in ThemeBG_ResourcePath, in
     * TitleSelector_ResourceIdx and in MinimizeIcon_ResourceIdx so the indexes stay aligned.
     */
    private static final int[] ThemeBG_ResourceIdx = { R.drawable.bg_h_01, R.drawable.bg_h_02, R.drawable.bg_h_03,
            R.drawable.bg_h_04, R.drawable.bg_h_05, R.drawable.bg_h_06, R.drawable.bg_h_07 };
    private static final String[] ThemeBG_ResourcePath = { "/bg_h_01.jpg", "/bg_h_02.jpg", "/bg_h_03.jpg",
            "/bg_h_04.jpg", "/bg_h_05.jpg", "/bg_h_06.jpg", "/bg_h_07.jpg"};

    private static final int[] TitleSelector_ResourceIdx = { R.drawable.snote_ic_area_theme_1_selector,
            R.drawable.snote_ic_area_theme_2_selector, R.drawable.snote_ic_area_theme_3_selector,
            R.drawable.snote_ic_area_theme_4_selector, R.drawable.snote_ic_area_theme_5_selector,
            R.drawable.snote_ic_area_theme_6_selector, R.drawable.snote_ic_area_theme_7_selector };
    /**
     * Only four pen drawables, so valid indexes run from 0 to 3, and an index of 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] Pen_ResourceIdx = { R.drawable.snote_btn_pencil_case_black_normal,
            R.drawable.snote_btn_pencil_case_red_normal, R.drawable.snote_btn_pencil_case_blue_normal,
            R.drawable.snote_btn_pencil_case_green_normal };

    /**
     * Uses the C-style array syntax and ends with a trailing comma, but still holds exactly seven
     * entries, one per theme index.
     */
    private static final int MinimizeIcon_ResourceIdx[] = { R.drawable.drawable_tool_btn_ic_size_mini1,
            R.drawable.drawable_tool_btn_ic_size_mini2, R.drawable.drawable_tool_btn_ic_size_mini3,
            R.drawable.drawable_tool_btn_ic_size_mini4, R.drawable.drawable_tool_btn_ic_size_mini5,
            R.drawable.drawable_tool_btn_ic_size_mini6, R.drawable.drawable_tool_btn_ic_size_mini7, };

    private ImageButton mChangeSizeBtnReduce;
    private ImageButton mChangeSizeBtnMini;
    private ImageView mChangeSizeMini;
    private ImageView mChangeSizeBtnSeperator;
    private ImageView mCreateguideimage;
    private ImageButton mPenColor1Btn;
    private ImageButton mPenColor2Btn;
    private ImageButton mPenColor3Btn;
    private ImageButton mPenColor4Btn;
    private ImageButton mPenColor5Btn;
    private ImageButton mPenColor6Btn;
    private ImageButton mPenColor7Btn;
    private ImageButton mAddPageBtn;

    private LinearLayout mLayoutSelectView;

    private LinearLayout mLayoutTitle;
    private ImageView mBottemHandler;
    private RelativeLayout mCanvasLayout;
    private SpenSurfaceView mCanvasView;
    private SpenNoteDoc mNoteDoc;
    private SpenPageDoc mPageDoc;

    private ArrayList<String> mRecognizedTask;
    private ArrayList<String> mRecognizedTokenForRestore;

    private static final int SVIEW_COVER_DISPLAY_TIMEOUT_DEFAULT = 8000;

    private KeyguardManager keyguardManager;

    private Uri mQuickMemoUri;

    private File mFolder;

    private Uri mChangeQuickMemoUri;
    ArrayList<SpenObjectBase> mFakeRecognizingList;
    private FrameLayout mLayoutContainer;

    private IMessageBackgroundSender mServiceBinder;
    private SoundPool mSound_pool;
    private boolean mSvcConnected;
    private SharedPreferences pref;
    private Uri shareUri;

    /**
     * Computed once when the class is initialized, from the external storage directory at that
     * moment. It ends in "/" and so does PATH_ROOT_NAME, so SDCARD_PATH + PATH_ROOT_NAME makes a
     * folder path without a doubled separator. The leading dot in the folder name marks a hidden
     * folder by Unix convention.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/";
    public static final String PATH_ROOT_NAME = ".ActionMemo/";

    String[] mRecipients;
    /**
     * These are static, so every instance in the process shares them, and each reads 0 until it is
     * assigned.
     */
    private static int SCREEN_WIDTH;
    private static int SCREEN_HEIGHT;
    static int mScreenWidth;
    static int mScreenHeight;

    /**
     * Mini-window size limits, with separate landscape fields. Like the other static ints, they
     * default to 0, so size arithmetic done before they are assigned works with 0.
     */
    private static int MINI_NORMAL_MODE_WIDTH;
    private static int MINI_EXPAND_MODE_WIDTH;
    private static int MINI_EXPAND_MODE_WIDTH_LAND;
    private static int MINI_NORMAL_MODE_HEIGHT;
    private static int MINI_NORMAL_MODE_HEIGHT_LAND;
    private static int MINI_EXPAND_MODE_HEIGHT;
    private static int MINI_EXPAND_MODE_HEIGHT_LAND;
    private static int MINI_CHECK_EXPANDABLE_AREA;

    private static int MINI_EXPANDABLE_HEIGHT;

    private static int DOCUMENT_WIDTH;
    private static int DOCUMENT_HEIGHT;

    private static int STATUS_BAR_HEIGHT;
    private static int RETRY_ATTEMPTS;

    private static int MOVE_PERMISSIBLE_RANGE;

    /**
     * MODE_READ_ONLY has no initializer and is therefore 0, while MODE_WRITALE is 1, so the two
     * modes differ.
     */
    private static int MODE_READ_ONLY;
    private static int MODE_WRITALE = 1;

    private static int RESOLUTION_TYPE;
    /**
     * A blank final instance field, like the save names, pen colours, action ids and
     * resultListener below. Java requires every constructor to assign each of them exactly once.
     */
    private final int RESOLUTION_TYPE_NOTE;
    private final int RESOLUTION_TYPE_TABLET;

    final String saveFolderName;
    final String saveThumbnailName;
    final String saveTextName;
    final String saveCanvasName;
    final String exportFolderName;
    final String exportCanvasName;
    final String saveAMSFolder;

    String pathToSave;
    String saveThumbName;
    String saveImageName;
    long createTime;

    /**
     * There are seven pen colour fields but only four Pen_ResourceIdx entries, so a colour index
     * cannot be reused as a pen drawable index.
     */
    private final int PEN_Color1;
    private final int PEN_Color2;
    private final int PEN_Color3;
    private final int PEN_Color4;
    private final int PEN_Color5;
    private final int PEN_Color6;
    private final int PEN_Color7;

    private final int Action_None;
    private final int Action_Call;
    private final int Action_Contact;
    private final int Action_Msg;
    private final int Action_Email;
    private final int Action_Web;
    private final int Action_Map;
    private final int Action_Task;

    private int mCloseReason;

    Context mContext;

    private ValueAnimator anim;

    private IRecognitionManager mRecogManager;
    ArrayList<SpenObjectBase> selectedList;

    /**
     * Zero-based theme indexes that line up with positions in the seven-entry theme arrays above.
     */
    private static final int THEME_1 = 0;
    private static final int THEME_2 = 1;
    private static final int THEME_3 = 2;
    private static final int THEME_4 = 3;
    private static final int THEME_5 = 4;
    private static final int THEME_6 = 5;
    private static final int THEME_7 = 6;

    /**
     * This flag indicates that current Service is finished its saving works.
     */
    private boolean mSavingFinish;
    /**
     * Tracked apart from mSavingFinish, so saving and recognition each report completion on their
     * own. Both booleans start false.
     */
    private boolean mRecognizingFinish;

    private boolean mIsFakeRecognizing;
    private boolean mRecognizing;

    /**
     * This flag indicates that current Service is finished its saving works for scale case.
     */
    private boolean mScaleSaving;

    /**
     * This flag indicates that current Service is closed or not.
     */
    private boolean mClosing;
    /**
     * Independent of mClosing. The two flags are separate booleans, and both start false.
     */
    private boolean misClosingService;

    private boolean mIsMiniMode;
    private boolean mIsToolBarClosed;
    private boolean mRecognitionFailed;
    private boolean mIsSuccessBgImage;

    /**
     * Whether the Mini Mode window is being moved.
     */
    private boolean mMoving;

    /**
     * These int and float fields default to 0, so before anything is stored the previous position
     * reads as 0,0 and the previous size as 0 by 0.
     */
    private int temp_x;
    private int temp_y;
    private int prev_position_x;
    private int prev_position_y;
    private int prev_width;
    private int prev_height;
    private float prev_scrollvalue_x;
    private float prev_scrollvalue_y;

    private boolean mAMSMode;

    private String mRecognizedText;
    private String mRecognizedTextForDial;
    private String mRecognizedTextWithSpace;
    private String mRecognizedPhoneNumber;
    private String mRecognizedEmailaddress;
    private String mRecognizedURL;
    private String mRecognizedTempNumber;

    private boolean isThreadRunning;
    private int mSoundID;

    /**
     * Two parallel groups: the mQuickMemo fields carry an id, theme, action and size, while the
     * mChangeQuickMemo fields carry the same set except for the action id. mQuickMemoUri and
     * mChangeQuickMemoUri hold the matching URIs.
     */
    private boolean mFromQuickMemo;
    private int mQuickMemoID;
    private int mQuickMemoThemeID;
    private int mQuickMemoActionID;
    private int mQuickMemoWidth;
    private int mQuickMemoHeight;

    private boolean mChangeFromQuickMemo;
    private int mChangeQuickMemoID;
    private int mChangeQuickMemoThemeID;
    private int mChangeQuickMemoWidth;
    private int mChangeQuickMemoHeight;

    private int nThemeID;

    private boolean isThemeSettingView;
    private boolean isColorSettingView;
    private boolean isEraserSettingView;
    private boolean isSelectSettingView;

    private int mOrientation;

    private SpenCapturePage mCapturePage;
    private Runnable TextRecognitionInit;
    private final IRecognitionManager.ResultListener resultListener;

    /**
     * Package-private listener fields, so other classes in this package can reach them directly.
     */
    MiniModeService.TouchListener changesizeTouchListener;
    MiniModeService.TouchListener penTouchListener;
    View.OnHoverListener penHoverListener;
    ServiceConnection mServiceConn;
    private Handler handler;

    private View.OnClickListener sendmessageBtnListener;
    private View.OnClickListener doneBtnListener;
    View.OnClickListener mBtnClickListener;
    View.OnClickListener mThemeBtnClickListener;
    View.OnClickListener mColorBtnClickListener;
    View.OnClickListener mClearAllBtnClickListener;
    View.OnClickListener mSelectAllBtnClickListener;
    View.OnClickListener mGuideCheckBtnClickListener;
    View.OnClickListener mGuideOkBtnClickListener;
    View.OnClickListener mGuideHowtouseBtnClickListener;
    View.OnClickListener mGuideActionCheckBtnClickListener;
    View.OnClickListener mGuideActionOkBtnClickListener;
    View.OnClickListener mLinkBtnClickListener;

    /**
     * A second Handler reference, separate from the handler field. Each one holds its own
     * instance, or null until assigned.
     */
    private Handler mMessageHandler;
    private BroadcastReceiver mReceiver;

    /**
     * These Runnables are kept in fields so the same instance can be posted again. Keeping that
     * reference is also what lets Handler.removeCallbacks cancel that exact instance.
     */
    private Runnable saveThread;
    private Runnable StrokeMgrThread;
    private Runnable saveNoteThread;
    private Runnable saveFileDBThread;

}
