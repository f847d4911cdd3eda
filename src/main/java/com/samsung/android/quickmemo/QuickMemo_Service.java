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

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.secutil.SmartParser;
import android.util.secutil.SmartParsingData;
import android.view.Display;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.android.mms.transaction.IMessageBackgroundSender;
import com.samsung.android.recognition.IRecognitionManager;
import com.samsung.android.recognition.TextRecognitionManager;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlListener;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.strokemanager.StrokeManager;
import com.samsung.android.strokemanager.control.StrokeControl;
import com.samsung.android.strokemanager.data.CandidateData;
import com.samsung.android.strokemanager.data.Stroker;
import com.samsung.android.strokemanager.util.ConvertData;
import com.samsung.android.widget.MonitoredMiniModeService;
import com.samsung.android.widget.PenColorBtn;
import com.sec.android.app.minimode.MiniModeService;
import com.sec.android.quickmemo.provider.QuickMemo;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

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
     * SAVE_SUCCESS has the value 101, the same as the private SEND_MEMO, so a value from one
     * group cannot be told apart from the other by number alone.
     */
    public static final int SAVE_SUCCESS = 101;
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
    private static final int MSG_START_SAVE = 1005;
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
    private ImageView mSendmessageBtnSeparator;
    private Button mClearallBtn;
    private ImageButton mEraserBtn;
    // View buttons on bottom
    private PenColorBtn mPenBtn;
    private ImageButton mSelectBtn;
    private ImageView mSelectBtnSeparator;
    private ImageButton mThemeBtn;
    private ImageView mThemeBtnSeparator;
    // View buttons on title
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
    private RelativeLayout mLayoutChangeThemeViewArrow;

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
    /**
     * Seven names, each used twice: appended to "quickmemo_bg" to open the asset, and appended to
     * the files directory to name the copy.
     */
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
    private ImageView mChangeSizeBtnSeparator;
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
    private ImageView mBottomHandler;
    /** UI */
    private RelativeLayout mCanvasLayout;
    private SpenSurfaceView mCanvasView;
    /**
     * mNoteDoc owns mPageDoc. Both dispose and onDestroy discard it when mCloseReason is 1 or 3
     * and close it otherwise, then set it to null so a second teardown skips it.
     */
    private SpenNoteDoc mNoteDoc;
    /**
     * The page the canvas edits and every listener selects from or draws on; it is replaced by
     * mNoteDoc.getPage(0) whenever another memo is loaded.
     */
    private SpenPageDoc mPageDoc;

    /**
     * One entry for each non-empty line of the last recognized text; handleResult clears and
     * refills it.
     */
    private ArrayList<String> mRecognizedTask;
    /**
     * The space-separated words of mRecognizedTextWithSpace from the last result.
     */
    private ArrayList<String> mRecognizedTokenForRestore;

    private static final int SVIEW_COVER_DISPLAY_TIMEOUT_DEFAULT = 8000;

    private KeyguardManager keyguardManager;

    private Uri mQuickMemoUri;

    private File mFolder;

    private Uri mChangeQuickMemoUri;
    /**
     * Objects that doFakeRecognition wraps in a container and passes to the recognition manager;
     * it must be non-empty and filled before that call.
     */
    ArrayList<SpenObjectBase> mFakeRecognizingList;
    private FrameLayout mLayoutContainer;

    /*
     * Runs a floating memo window as a mini-mode service and decides, on each start request, whether
     * to show it, restore it or leave it alone. onCreate prepares the window attributes and layout.
     * The first onStartCommand loads sizes from integer resources, reads the memo and call details
     * from the intent, and may bind a background message sender. It then sets up the views, registers
     * a broadcast receiver and hands off to the superclass. Later starts are told apart by a non-null
     * mContext: they only switch memos, leave mini mode or reshow the window.
     */
    private IMessageBackgroundSender mServiceBinder;
    /** Sound */
    private SoundPool mSound_pool;
    private boolean mSvcConnected;
    /**
     * Read throughout initView with no null check, so it must be assigned before initView runs.
     */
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

    /**
     * Sent as the "recipients" extra of the background message intent built in handler.
     */
    String[] mRecipients;
    /*
     * Runs a floating memo window on a mini-mode service and keeps the files and provider rows behind
     * each memo. Memo images and thumbnails are read from, and deleted from, the QuickMemo content
     * provider and the paths stored in its rows. The window grows with an overshoot animation when a
     * touch nears its bottom edge. Theme backgrounds are copied once from the assets into the files
     * directory. The pen canvas can be captured to a JPEG on a worker thread, and a Bundle holding the
     * file's Uri is then posted to the handler.
     */
    /**
     * Screen and expansion sizes used by autoResize; in landscape SCREEN_WIDTH serves as the
     * screen height.
     */
    private static int SCREEN_WIDTH;
    private static int SCREEN_HEIGHT;
    /**
     * Static, so every instance shares them; initPage sets both from DOCUMENT_WIDTH and
     * DOCUMENT_HEIGHT, and they size every new SpenNoteDoc.
     */
    static int mScreenWidth;
    static int mScreenHeight;

    /**
     * MINI_NORMAL_MODE_WIDTH is the lowest window width allowed after a rotation.
     * MINI_NORMAL_MODE_HEIGHT minus mQuickMemoHeight is taken off DOCUMENT_HEIGHT to get the crop
     * height of a loaded memo thumbnail.
     */
    private static int MINI_NORMAL_MODE_WIDTH;
    private static int MINI_EXPAND_MODE_WIDTH;
    private static int MINI_EXPAND_MODE_WIDTH_LAND;
    private static int MINI_NORMAL_MODE_HEIGHT;
    private static int MINI_NORMAL_MODE_HEIGHT_LAND;
    private static int MINI_EXPAND_MODE_HEIGHT;
    private static int MINI_EXPAND_MODE_HEIGHT_LAND;
    private static int MINI_CHECK_EXPANDABLE_AREA;

    /**
     * These sizes are static and stay zero until the first full start reads them from integer
     * resources.
     */
    private static int MINI_EXPANDABLE_HEIGHT;

    /*
     * Serves a floating handwritten-memo window that turns recognized handwriting into an app launch
     * and saves the pen note. Recognition results are kept in the mRecognized* fields, and
     * doLinkAction reads them only while mRecognizingFinish is set. It builds an Intent for the
     * pressed button, then either hides the link list or also shrinks the window to mini mode. doSave
     * decides whether the memo needs saving and posts a code to mMessageHandler. saveFileDB captures
     * the page to a JPEG, inserts or updates a provider row, and posts a success or failure code. The
     * static helpers clean up a base name and find a file name in the memo folder that is not yet
     * taken.
     */
    /**
     * Together with DOCUMENT_HEIGHT, sets the right and bottom edges of the page capture in
     * saveFileDB; the capture always starts at 0,0.
     */
    private static int DOCUMENT_WIDTH;
    private static int DOCUMENT_HEIGHT;

    private static int STATUS_BAR_HEIGHT;
    private static int RETRY_ATTEMPTS;

    /*
     * Hosts a floating, resizable pen-memo window as a mini-mode service, and its constructor wires up
     * every listener, handler and worker runnable the window uses. Button and broadcast handlers check
     * the busy flags (mSavingFinish, mScaleSaving, mRecognizing, mClosing), then call doSave with a
     * reason code. When mMessageHandler receives 1005, saveThread builds timestamped file names and
     * starts three concurrent workers: image export, note save and database write. mMessageHandler
     * then branches on mCloseReason to send, reload, reset or close, and its 1004 case tears
     * everything down and stops the service. Handwriting recognition runs on its own looper thread and
     * reports back through resultListener and message 1006, which releases any link action that was
     * waiting for it.
     */
    /**
     * Minimum drag, in raw pixels on both axes, before the minimized window starts following the
     * finger; at 0 every ACTION_MOVE qualifies, because an absolute difference is always >= 0.
     */
    private static int MOVE_PERMISSIBLE_RANGE;

    /**
     * MODE_READ_ONLY has no initializer and is therefore 0, while MODE_WRITABLE is 1, so the two
     * modes differ.
     */
    private static int MODE_READ_ONLY;
    private static int MODE_WRITABLE = 1;

    /**
     * Static, so it is shared by all instances. A value of 1 gives no window dimming and a toolbar
     * open by default; any other value gives 0.2 dimming and a toolbar closed by default.
     */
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
    /**
     * Target folder and file for createImg's canvas capture.
     */
    final String exportFolderName;
    final String exportCanvasName;
    final String saveAMSFolder;

    /**
     * Reset to saveFolderName and extended with a shared timestamp on every run of saveThread;
     * pathToSave may then be overwritten by both saveNoteThread and saveFileDBThread when an
     * existing memo is re-saved.
     */
    String pathToSave;
    String saveThumbName;
    String saveImageName;
    /**
     * Each StrokeMgrAsyncTask copies this value when it is constructed and stores it as the
     * updatetime column.
     */
    long createTime;

    /**
     * Seven palette colours. initView compares the saved "pencolor" against them, in order, to
     * decide which palette button starts selected, and PEN_Color1 is the default when nothing is
     * saved.
     */
    private final int PEN_Color1;
    private final int PEN_Color2;
    private final int PEN_Color3;
    private final int PEN_Color4;
    private final int PEN_Color5;
    private final int PEN_Color6;
    private final int PEN_Color7;

    /**
     * Values stored in mQuickMemoActionID; Action_None (0) means no link action is pending, so the
     * 1006 case skips doLinkAction.
     */
    private final int Action_None;
    private final int Action_Call;
    private final int Action_Contact;
    private final int Action_Msg;
    private final int Action_Email;
    private final int Action_Web;
    private final int Action_Map;
    private final int Action_Task;

    /**
     * Read by the 1001 case of mMessageHandler to decide what happens after a save finishes:
     * close, send, load another memo or start a blank page.
     */
    private int mCloseReason;

    /*
     * Runs a floating pen-memo window as a mini-mode service. initPage builds a note document and page
     * at the document size with a theme background, either fresh or loaded from a stored memo row
     * found through the content provider. onClose decides, per close reason, whether to minimize after
     * a short animation, do nothing, ask before discarding, or tear down through dispose, which closes
     * the canvas and note and stops this service. handleResult turns a recognized text box into phone,
     * email and URL candidates plus cleaned text variants, then posts a message to mMessageHandler.
     * Flags such as mClosing, mSavingFinish, mScaleSaving and mRecognizing are shared by these paths
     * and decide whether a close request is acted on.
     */
    Context mContext;

    /**
     * Shared by every minimize path; penTouchListener cancels it when the user touches the canvas
     * mid-animation.
     */
    private ValueAnimator anim;

    private IRecognitionManager mRecogManager;
    /**
     * Stroke objects from the latest selection that were sent to recognition. A new list replaces
     * it on every selection that has objects, so older references stay unchanged.
     */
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
     * Despite the name, set true when saveThread starts a save and cleared when its result is
     * handled; while true, the buttons ignore clicks and penTouchListener consumes every touch, so
     * nothing can be drawn during a save.
     */
    private boolean mSavingFinish;
    /**
     * True only after the 1006 message; mLinkBtnClickListener runs its action immediately in that
     * state and otherwise waits behind the progress dialog.
     */
    private boolean mRecognizingFinish;

    /**
     * Marks the second pass of the dial flow, after doFakeRecognition has run; the first pass
     * defers and the second pass dials.
     */
    private boolean mIsFakeRecognizing;
    /**
     * Set true and mRecognizingFinish set false when a request is sent; mRecognitionFailed is
     * cleared first so the link list can show.
     */
    private boolean mRecognizing;

    /**
     * Set by the scale button before doSave(0): the 1001 case then takes the close path, and the
     * 1004 case brings the memo list to the front.
     */
    private boolean mScaleSaving;

    /**
     * Set when a close begins and cleared only by the discard dialog's Cancel button or by
     * cancelling that dialog; while it is true, close requests other than 5 and 6 are ignored.
     */
    private boolean mClosing;
    /**
     * When true, reasons 1 and 3 on a memo that has content skip the discard dialog and do nothing
     * further.
     */
    private boolean misClosingService;

    /**
     * While true, onConfigurationChanged skips its window clamping and a second minimize request
     * is ignored.
     */
    private boolean mIsMiniMode;
    /**
     * Read from the "istoolbarclosed" preference, with a default that depends on RESOLUTION_TYPE,
     * and then passed to updateToolBarState.
     */
    private boolean mIsToolBarClosed;
    private boolean mRecognitionFailed;
    private boolean mIsSuccessBgImage;

    /**
     * Becomes true after the first qualifying ACTION_MOVE, so that ACTION_UP can tell a drag from
     * a tap.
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
    /**
     * Hold the expanded window size saved when collapsing. The 100002 request restores them, the
     * 100001 animation starts from prev_height, and isModifyMemo compares prev_height while in
     * mini mode.
     */
    private int prev_width;
    private int prev_height;
    /**
     * Canvas pan captured at ACTION_DOWN in penTouchListener, for comparison on ACTION_UP.
     */
    private float prev_scrollvalue_x;
    private float prev_scrollvalue_y;

    private boolean mAMSMode;

    private String mRecognizedText;
    private String mRecognizedTextForDial;
    private String mRecognizedTextWithSpace;
    private String mRecognizedPhoneNumber;
    private String mRecognizedEmailaddress;
    private String mRecognizedURL;
    /**
     * Kept across handleResult calls while mIsFakeRecognizing is true, and reset to empty
     * otherwise.
     */
    private String mRecognizedTempNumber;

    /**
     * Set by the worker thread in startSendMessage and read by createImg; when it is false, no
     * capture is made and no message is posted.
     */
    private boolean isThreadRunning;
    /**
     * Sound id returned by SoundPool.load for the popup note sound; it is valid only once loading
     * has completed.
     */
    private int mSoundID;

    /**
     * Two parallel groups: the mQuickMemo fields carry an id, theme, action and size, while the
     * mChangeQuickMemo fields carry the same set except for the action id. mQuickMemoUri and
     * mChangeQuickMemoUri hold the matching URIs.
     */
    private boolean mFromQuickMemo;
    /**
     * The mQuickMemo fields describe the memo from the first start, and the mChangeQuickMemo
     * fields describe the one from the latest start, so the two IDs can be compared.
     */
    private int mQuickMemoID;
    private int mQuickMemoThemeID;
    /**
     * Reset to 0 each time a new recognition request is sent from the canvas selection callback.
     */
    private int mQuickMemoActionID;
    private int mQuickMemoWidth;
    /**
     * When mFromQuickMemo is set, the 100001 request uses this as the starting height, capped at
     * MINI_NORMAL_MODE_HEIGHT_LAND in landscape.
     */
    private int mQuickMemoHeight;

    private boolean mChangeFromQuickMemo;
    private int mChangeQuickMemoID;
    private int mChangeQuickMemoThemeID;
    private int mChangeQuickMemoWidth;
    private int mChangeQuickMemoHeight;

    /**
     * Loaded from the "bgcolor" preference only when mFromQuickMemo is false; otherwise it keeps
     * whatever value it was given before initView.
     */
    private int nThemeID;

    /**
     * Each flag records whether its panel was last opened through its show method, and
     * showCurrentSettingView reads them to restore that panel.
     */
    private boolean isThemeSettingView;
    private boolean isColorSettingView;
    private boolean isEraserSettingView;
    private boolean isSelectSettingView;

    /**
     * Last seen orientation, so onConfigurationChanged acts only on real rotations.
     */
    private int mOrientation;

    /**
     * Detached from its page and closed in onDestroy before the note that owns that page is
     * closed.
     */
    private SpenCapturePage mCapturePage;
    private Runnable TextRecognitionInit;
    private final IRecognitionManager.ResultListener resultListener;

    /**
     * initView passes the current value of each listener field to setOnClickListener or
     * setOnTouchListener, so a field still null at that moment leaves its view without a listener.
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


	/**
	 * All handlers are created here rather than in field initializers, so each anonymous class
	 * captures this instance; this constructor creates them but registers none of them.
	 */
	public QuickMemo_Service() {
		RESOLUTION_TYPE_NOTE = 0;
		RESOLUTION_TYPE_TABLET = 1;
		mFolder = null;
		// The leading dot gives a hidden folder on external storage, where temporary files and
		// saved memos are written.
		saveFolderName = SDCARD_PATH + PATH_ROOT_NAME;
		saveThumbnailName = saveFolderName + "/tempThumbnail.jpg";
		saveTextName = saveFolderName + "/tempText.txt";
		saveCanvasName = saveFolderName + "/tempCanvas.png";
		exportFolderName = SDCARD_PATH + "/Android/ActionMemo/export/";
		exportCanvasName = exportFolderName + "/tempCanvas.jpg";
		saveAMSFolder = SDCARD_PATH + ".Application/ActionMemo/AMS";
		pathToSave = saveFolderName;
		saveThumbName = saveFolderName;
		saveImageName = saveFolderName;
		createTime = 0L;
		// The seven fixed opaque pen colors, selected by index through the PEN_Color buttons and
		// persisted under "pencolor".
		PEN_Color1 = Color.rgb(0, 0, 0);
		PEN_Color2 = Color.rgb(9, 119, 22);
		PEN_Color3 = Color.rgb(64, 91, 193);
		PEN_Color4 = Color.rgb(124, 81, 161);
		PEN_Color5 = Color.rgb(239, 77, 156);
		PEN_Color6 = Color.rgb(195, 56, 21);
		PEN_Color7 = Color.rgb(255, 142, 51);
		Action_None = 0;
		Action_Call = 1;
		Action_Contact = 2;
		Action_Msg = 3;
		Action_Email = 4;
		Action_Web = 5;
		Action_Map = 6;
		Action_Task = 7;
		mContext = null;
		anim = null;
		mRecogManager = null;
		selectedList = null;
		mSavingFinish = false;
		mRecognizingFinish = false;
		mIsFakeRecognizing = false;
		mRecognizing = false;
		mScaleSaving = false;
		mClosing = false;
		misClosingService = false;
		mIsMiniMode = false;
		mIsToolBarClosed = true;
		mRecognitionFailed = false;
		mIsSuccessBgImage = false;
		mMoving = false;
		temp_x = 0;
		temp_y = 0;
		prev_position_x = 0;
		prev_position_y = 0;
		prev_width = 0;
		prev_height = 0;
		prev_scrollvalue_x = 0.0F;
		prev_scrollvalue_y = 0.0F;
		mAMSMode = false;
		mRecognizedText = "";
		mRecognizedTextForDial = "";
		mRecognizedTextWithSpace = "";
		mRecognizedPhoneNumber = "";
		mRecognizedEmailaddress = "";
		mRecognizedURL = "";
		mRecognizedTempNumber = "";
		isCallMode = false;
		numbers = "";
		isHideMode = false;
		isThreadRunning = false;
		mSoundID = 0;
		mFromQuickMemo = false;
		mQuickMemoID = 0;
		mQuickMemoThemeID = 0;
		mQuickMemoActionID = 0;
		mQuickMemoWidth = 0;
		mQuickMemoHeight = 0;
		mChangeFromQuickMemo = false;
		mChangeQuickMemoID = 0;
		mChangeQuickMemoThemeID = 0;
		mChangeQuickMemoWidth = 0;
		mChangeQuickMemoHeight = 0;
		nThemeID = 0;
		isThemeSettingView = false;
		isColorSettingView = false;
		isEraserSettingView = false;
		isSelectSettingView = false;
		mOrientation = Configuration.ORIENTATION_PORTRAIT;
		mCapturePage = null;

		// Must run on a dedicated thread: Looper.prepare gives that thread a message queue for
		// anything the recognition manager creates during construction, and Looper.loop then
		// blocks for the life of the thread. Calling Looper.prepare on a thread that already has a
		// looper, such as the main thread, throws a RuntimeException.
		TextRecognitionInit = new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Averages the horizontal and vertical density; for example xdpi 400 and ydpi 402
				// give 401.
				float fDensity = (metrics.xdpi + metrics.ydpi) / 2;
				mRecogManager = new TextRecognitionManager(mContext, fDensity);
				mRecogManager.setResultListener(resultListener);
				Looper.loop();
			}
		};

		// On a null or empty result, resets the recognition flags so a later selection can start
		// recognition again, and dismisses the progress dialog that a link button may have opened.
		resultListener = new IRecognitionManager.ResultListener() {
			@Override
			public void onResult(List<SpenObjectBase> outputList) {
				if (outputList == null || outputList.size() == 0) {
					Log.e("QuickMemo", "resultListener: text recognition failed.");
					Toast.makeText(mContext, R.string.recognition_failed, Toast.LENGTH_LONG).show();
					mRecognitionFailed = true;
					mRecognizingFinish = false;
					mRecognizing = false;
					if (mProgressDialog != null && mProgressDialog.isShowing() == true) {
						mProgressDialog.dismiss();
					}
				}
				else {
					// Only the first recognized object is used, and it is cast to a text box
					// before being passed to handleResult.
					handleResult((SpenObjectTextBox) outputList.get(0));
				}
			}
		};

		// Drags the minimized view; a tap without moving is passed on to the restore button
		changesizeTouchListener = new MiniModeService.TouchListener(this) {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean result = false;
				
				// On ACTION_DOWN the window sits at x=100 and the finger at rawX=130, so
				// temp_x=30; a later move to rawX=180 places the window at 150.
				WindowManager.LayoutParams wl = getAttributes();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mMoving = false;
					temp_x = (int) event.getRawX() - wl.x;
					temp_y = (int) event.getRawY() - wl.y;
					prev_position_x = wl.x;
					prev_position_y = wl.y;
					result = true;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					wl.x = (int) event.getRawX() - temp_x;
					wl.y = (int) event.getRawY() - temp_y;
					
					// Once mMoving is set, every later move repositions the window; before that,
					// the threshold must be met on either axis.
					if (mMoving || (Math.abs(wl.x - prev_position_x) >= MOVE_PERMISSIBLE_RANGE
							|| Math.abs(wl.y - prev_position_y) >= MOVE_PERMISSIBLE_RANGE)){
						
						mMoving = true;
						prev_position_x = wl.x;
						prev_position_y = wl.y;
						setAttributes(wl);
					}
					result = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// A release with no drag is replayed as a synthetic down/up pair on
					// mChangeSizeBtnMini, so that button handles it as a tap and restores the full
					// window; a release after dragging returns false.
					if(!mMoving) {
						long lActionDown = SystemClock.uptimeMillis();
						long lActionUp = SystemClock.uptimeMillis();
						MotionEvent meDown = MotionEvent.obtain(lActionDown, lActionUp, MotionEvent.ACTION_DOWN, 0, 0, 0);
						MotionEvent meUp = MotionEvent.obtain(lActionDown, lActionUp, MotionEvent.ACTION_UP, 0, 0, 0);
						mChangeSizeBtnMini.dispatchTouchEvent(meDown);
						mChangeSizeBtnMini.dispatchTouchEvent(meUp);
						result = true;
					}
				}
				return result;
			}
		};

		// While a save runs this returns true, which consumes the event so the canvas draws
		// nothing; otherwise it returns false and the canvas handles the touch after the panels
		// are closed.
		penTouchListener = new MiniModeService.TouchListener(this) {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean result = true;
				
				if (!mSavingFinish) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (anim != null && anim.isRunning()){
							Log.d("QuickMemo", "MotionEvent___ Anim_cancel ");
							anim.cancel();
						}
						showColorSettingView(false);
						showEraserSettingView(false);
						showSelectSettingView(false);
						showThemeSettingView(false);
						
						// Any new stroke makes the earlier recognition stale, so the link list is
						// hidden and both recognition flags are cleared.
						if(mLayoutLinkableApplistView.getVisibility() == View.VISIBLE) {
							mLayoutLinkableApplistView.setVisibility(View.GONE);
							mCanvasView.closeControl();
							mRecognizingFinish = false;
							mRecognizing = false;							
						}
						prev_scrollvalue_x = mCanvasView.getPan().x;
						prev_scrollvalue_y = mCanvasView.getPan().y;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (mCanvasView.getToolTypeAction(2) != 2) {
							return false;
						}
						if (prev_scrollvalue_x == mCanvasView.getPan().x && prev_scrollvalue_y == mCanvasView.getPan().y) {
							autoResize((int) event.getY(), (int) event.getRawY());
						}
					}
					result = false;
				}
				return result;
			}
		};

		// Sets the stylus hover icon on enter and always reports the event as handled; errors
		// raised by the icon call are printed and ignored.
		penHoverListener = new View.OnHoverListener() {
			@Override
			public boolean onHover(View view, MotionEvent event) {
				int action = event.getAction();
				try {
					if (action == MotionEvent.ACTION_HOVER_ENTER) {
						Log.d("QuickSNote", "QuickSNote_penhover_ACTION_HOVER_ENTER ");
						view.setPointerIcon(PointerIcon.getSystemIcon(getContext(), PointerIcon.TYPE_ARROW));

					} else if (action == MotionEvent.ACTION_HOVER_EXIT) {
						Log.d("QuickSNote", "QuickSNote_penhover_ACTION_HOVER_EXIT ");
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
		};

		// The binder is wrapped and startListening is called on a new thread, so this remote call
		// never runs on the thread that delivers onServiceConnected.
		mServiceConn = new ServiceConnection() {

			public void onServiceConnected(ComponentName className, final IBinder service) {

				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						mServiceBinder = IMessageBackgroundSender.Stub.asInterface(service);

						mSvcConnected = true;
						try{
							if(mServiceBinder != null) {
								mServiceBinder.startListening();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				});
				thread.start();
			}

			// Stops listening before the references are dropped; mServiceBinder is used without a
			// null check.
			public void onServiceDisconnected(ComponentName className) {
				try 
				{	
					mServiceBinder.stopListening();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				mServiceBinder = null;
				mSvcConnected = false;
			}		
		};

		// Handles bundles whose "sendmessage" flag is true: the "content" string becomes the
		// attached image URI of a background message to mRecipients. The service is closed with
		// 1004 whether or not the intent was sent.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.getData().containsKey("sendmessage") && msg.getData().getBoolean("sendmessage")) {
					shareUri = Uri.parse(msg.getData().getString("content"));
					int requestApp = 1;
					Intent intent = new Intent(BACK_GROUND_MSG_SENDING);
					intent.setType("image/jpeg");
					intent.putExtra("message", "");
					intent.putExtra("requestApp", requestApp);
					intent.putExtra(Intent.EXTRA_STREAM, shareUri);
					intent.putExtra("recipients", mRecipients);
					if (shareUri != null) {
						sendIntentToMsg(intent, APP_ID_QUICKMEMO, SEND_MEMO);
					}
					mMessageHandler.sendEmptyMessage(MSG_CLOSE_SERVICE);
				}
			}
		};
		
		// 9 is the value the 1001 case uses to start sending the saved memo as a message; an empty
		// memo is only reported and never saved.
		sendmessageBtnListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {			
				if (!mSavingFinish && !mScaleSaving && !mRecognizing && !mClosing){

					if(mLayoutLinkableApplistView.getVisibility() == View.VISIBLE) {
						mLayoutLinkableApplistView.setVisibility(View.GONE);
						mCanvasView.closeControl();
						mRecognizingFinish = false;
						mRecognizing = false;							
					}
					if (isEmptyMemo()) {
						Toast.makeText(mContext, R.string.not_saved, Toast.LENGTH_SHORT).show();
					} else {
						doSave(CLOSE_REASON_SEND_MESSAGE);
					}
				}
			}
		};
		// An empty memo that was opened from an existing quick memo deletes that memo and closes
		// at once; an empty new memo still continues to doSave(8).
		doneBtnListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {			
				if (!mSavingFinish && !mScaleSaving && !mRecognizing && !mClosing){
					if(mLayoutLinkableApplistView.getVisibility() == View.VISIBLE) {
						mLayoutLinkableApplistView.setVisibility(View.GONE);
						mCanvasView.closeControl();
						mRecognizingFinish = false;
						mRecognizing = false;							
					}
					if (isEmptyMemo()) {
						Toast.makeText(mContext, R.string.not_saved, Toast.LENGTH_LONG).show();
						if (mFromQuickMemo) {
							deleteQuickMemo(mQuickMemoID, mQuickMemoUri);
							mMessageHandler.sendEmptyMessage(MSG_CLOSE_SERVICE);
							return;
						}
					}
					mScaleSaving = false;
					doSave(CLOSE_REASON_DONE_BUTTON_CLICKED);
				}
			}
		};
		mBtnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (!mSavingFinish && !mScaleSaving && !mRecognizing && !mClosing){
					int nBtnID = v.getId();

					if(mLayoutLinkableApplistView.getVisibility() == View.VISIBLE) {
						mLayoutLinkableApplistView.setVisibility(View.GONE);
						mCanvasView.closeControl();
						mRecognizingFinish = false;
						mRecognizing = false;							
					}
					// The color panel opens only when the pen is already the selected tool, so the
					// first tap selects the pen and a second tap shows the colors.
					if (nBtnID == mPenBtn.getId()) {					
						if(!isColorSettingView() && mPenBtn.isSelected()) {
							showColorSettingView(true);	
						} else {
							showColorSettingView(false);
						}
						showThemeSettingView(false);
						showEraserSettingView(false);
						showSelectSettingView(false);
						mLayoutLinkableApplistView.setVisibility(View.GONE);
						mCanvasView.setToolTypeAction(1, 2);
						mCanvasView.setToolTypeAction(2, 2);
						mCanvasView.setToolTypeAction(3, 2);
						mCanvasView.requestFocus();
						updateModeState(v);
					} else if(nBtnID == mEraserBtn.getId()) {
						showEraserSettingView(true);
						showThemeSettingView(false);
						showColorSettingView(false);
						showSelectSettingView(false);
						mLayoutLinkableApplistView.setVisibility(View.GONE);
						mCanvasView.setToolTypeAction(1, 4);
						mCanvasView.setToolTypeAction(2, 4);
						mCanvasView.setToolTypeAction(3, 4);
						mCanvasView.requestFocus();	
						updateModeState(v);
					} else if(nBtnID == mThemeBtn.getId()) {
						if(!isThemeSettingView()) {
							showThemeSettingView(true);		
						} else {
							showThemeSettingView(false);
						}
						showColorSettingView(false);
						showEraserSettingView(false);
						showSelectSettingView(false);
						mLayoutLinkableApplistView.setVisibility(View.GONE);
						mCanvasView.requestFocus();	
						updateModeState(v);
					} else if(nBtnID == mScaleBtn.getId()) {
						
						if (!mClosing){
							mScaleSaving = true;
							if (isEmptyMemo()) {
								Toast.makeText(mContext, R.string.not_saved, Toast.LENGTH_LONG).show();
								if (mFromQuickMemo) {
									deleteQuickMemo(mQuickMemoID, mQuickMemoUri);
									mMessageHandler.sendEmptyMessage(MSG_CLOSE_SERVICE);
									return;
								}
							}
							doSave(CLOSE_REASON_NONE);
						}
					} else if(nBtnID == mSelectBtn.getId()) {
						if (mRecogManager != null) {
							mRecognizingFinish = false;
							mCanvasView.closeControl();
							if (mPageDoc != null && pref.getBoolean("isCheckedOnAction", false) == true)
								mPageDoc.selectObject(mPageDoc.getObjectList(SpenObjectBase.TYPE_STROKE));
							
							showSelectSettingView(true);
							showThemeSettingView(false);
							showEraserSettingView(false);
							showColorSettingView(false);
							mLayoutLinkableApplistView.setVisibility(View.GONE);
							mCanvasView.setToolTypeAction(2, 6);
							mCanvasView.setToolTypeAction(1, 6);
							mCanvasView.setToolTypeAction(3, 6);
							mCanvasView.requestFocus();	
							updateModeState(v);
							mCanvasView.update();
						}
					} else if (nBtnID == mChangeSizeBtnReduce.getId()){
						if (!mIsMiniMode) {
							mIsMiniMode = true;
							hide();
							anim = ValueAnimator.ofInt(0, 200);
							anim.setDuration(200);
							anim.setInterpolator(AnimationUtils.loadInterpolator(QuickMemo_Service.this.getContext(), android.R.anim.accelerate_interpolator));
							anim.addListener(new ValueAnimator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator arg0) {
								}
								
								@Override
								public void onAnimationRepeat(Animator arg0) {
								}

								@Override
								public void onAnimationEnd(Animator arg0) {
									if (mCanvasView != null) {
										changeSizeLayout(REQUEST_BY_CHANGE_SIZE); 
										show();
										
										if (mChangeSizeMini != null) mChangeSizeMini.setAlpha(1.f);
									}
								}
								
								@Override
								public void onAnimationCancel(Animator arg0) {
								}
							});

							anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
								@Override
								public void onAnimationUpdate(ValueAnimator animation) {
								}
							});

							anim.start();
						}
					} else if (nBtnID == mChangeSizeBtnMini.getId()){
						if (mIsMiniMode) {
							mIsMiniMode = false;
							if (mChangeSizeMini != null) {
								mChangeSizeMini.setAlpha(1.f);
								mChangeSizeMini.animate().alpha(0.f).setDuration(200).setListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(Animator animation) {
										if (mChangeSizeMini != null) mChangeSizeMini.setVisibility(View.GONE);
										changeSizeLayout(REQUEST_BY_CHANGE_SIZE);
									}
								});
							}
						}
					} else if (nBtnID == mToolBarCloseBtn.getId()){
						mIsToolBarClosed = mIsToolBarClosed ? false : true;
						updateToolBarState(mIsToolBarClosed);
						SharedPreferences.Editor editor = pref.edit();
						editor.putBoolean("istoolbarclosed", mIsToolBarClosed);
						editor.commit();
					} else if (nBtnID == mAddPageBtn.getId()){
						if (!mClosing){
							if(mLayoutLinkableApplistView.getVisibility() == View.VISIBLE) {
								mLayoutLinkableApplistView.setVisibility(View.GONE);
								mCanvasView.closeControl();
								mRecognizingFinish = false;
								mRecognizing = false;							
							}
							if (isEmptyMemo()) {
								Toast.makeText(mContext, R.string.not_saved, Toast.LENGTH_LONG).show();
							} else {
								mScaleSaving = false;
								doSave(CLOSE_REASON_ADDPAGE_MEMO);
							}
						}
					}
				}
			}
		};
		
		// Maps the tapped button to an index from 0 to 6; an unknown id keeps the previous
		// nThemeID. If the background file is rejected, "isSuccessBg" is cleared, the theme files
		// are rebuilt with makeThemeResources and the call is retried once; a second failure
		// propagates.
		mThemeBtnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int nBtnID = v.getId();
				mLayoutChangeThemeView.setVisibility(View.VISIBLE);
				
				if(nBtnID == mTheme1Btn.getId()) {	
					nThemeID = THEME_1;
				} else if(nBtnID == mTheme2Btn.getId()) {
					nThemeID = THEME_2;
				} else if(nBtnID == mTheme3Btn.getId()) {
					nThemeID = THEME_3;
				} else if(nBtnID == mTheme4Btn.getId()) {
					nThemeID = THEME_4;
				} else if(nBtnID == mTheme5Btn.getId()) {
					nThemeID = THEME_5;
				} else if(nBtnID == mTheme6Btn.getId()) {
					nThemeID = THEME_6;
				} else if(nBtnID == mTheme7Btn.getId()) {
					nThemeID = THEME_7;
				}
				mTheme1Btn.setSelected(nBtnID == mTheme1Btn.getId());
				mTheme2Btn.setSelected(nBtnID == mTheme2Btn.getId());
				mTheme3Btn.setSelected(nBtnID == mTheme3Btn.getId());
				mTheme4Btn.setSelected(nBtnID == mTheme4Btn.getId());
				mTheme5Btn.setSelected(nBtnID == mTheme5Btn.getId());
				mTheme6Btn.setSelected(nBtnID == mTheme6Btn.getId());
				mTheme7Btn.setSelected(nBtnID == mTheme7Btn.getId());	
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("bgcolor", nThemeID);
				editor.commit();
									
				showThemeSettingView(false);
				setTitleTheme(nThemeID);
				mLayoutContainer.setBackgroundResource(ThemeBG_ResourceIdx[nThemeID]);
				String path = mContext.getFilesDir().getPath();
				try {
					mPageDoc.setBackgroundImage(path + ThemeBG_ResourcePath[nThemeID]);
				} catch (IllegalArgumentException e) {
					SharedPreferences.Editor editor2 = pref.edit();
					editor2.putBoolean("isSuccessBg", false);
					editor2.commit();
					makeThemeResources();
					mPageDoc.setBackgroundImage(path + ThemeBG_ResourcePath[nThemeID]);
				}
				mCanvasView.update();
			}
		};

		// An unmatched id leaves the color at 0, which is fully transparent. The pen button is
		// recolored in every case, but the color is applied, persisted and marked selected only
		// when the canvas returns pen settings.
		mColorBtnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int nBtnID = v.getId();
				int nSelectedColor = 0;
				
				if(nBtnID == mPenColor1Btn.getId()) {	
					nSelectedColor = PEN_Color1;
				} else if(nBtnID == mPenColor2Btn.getId()) {
					nSelectedColor = PEN_Color2;
				} else if(nBtnID == mPenColor3Btn.getId()) {
					nSelectedColor = PEN_Color3;
				} else if(nBtnID == mPenColor4Btn.getId()) {
					nSelectedColor = PEN_Color4;
				} else if(nBtnID == mPenColor5Btn.getId()) {
					nSelectedColor = PEN_Color5;
				} else if(nBtnID == mPenColor6Btn.getId()) {
					nSelectedColor = PEN_Color6;
				} else if(nBtnID == mPenColor7Btn.getId()) {
					nSelectedColor = PEN_Color7;
				}
				
				mPenBtn.setColor(nSelectedColor);		
				SpenSettingPenInfo penInfo = mCanvasView.getPenSettingInfo();

				if(penInfo != null) {
					penInfo.color = nSelectedColor;
					mCanvasView.setPenSettingInfo(penInfo);
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("pencolor", nSelectedColor);
					editor.commit();

					mPenColor1Btn.setSelected(nBtnID == mPenColor1Btn.getId());
					mPenColor2Btn.setSelected(nBtnID == mPenColor2Btn.getId());
					mPenColor3Btn.setSelected(nBtnID == mPenColor3Btn.getId());
					mPenColor4Btn.setSelected(nBtnID == mPenColor4Btn.getId());
					mPenColor5Btn.setSelected(nBtnID == mPenColor5Btn.getId());
					mPenColor6Btn.setSelected(nBtnID == mPenColor6Btn.getId());
					mPenColor7Btn.setSelected(nBtnID == mPenColor7Btn.getId());
					
					showColorSettingView(false);
				}
			}
		};
		
		// Removes every object from page 0 one by one, then switches all three tool types back to
		// the pen action and marks the pen button selected.
		mClearAllBtnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				final ArrayList<SpenObjectBase> objList = mNoteDoc.getPage(0).getObjectList(SpenObjectBase.TYPE_STROKE);
				Iterator<SpenObjectBase> iterator = objList.iterator();
				while (iterator.hasNext()) {
					SpenObjectBase obj = iterator.next();
					mNoteDoc.getPage(0).removeObject(obj);
				}
				showEraserSettingView(false);
				mCanvasView.setToolTypeAction(1, 2);
				mCanvasView.setToolTypeAction(2, 2);
				mCanvasView.setToolTypeAction(3, 2);
				
				updateModeState(mPenBtn);
				mCanvasView.update();
			}
		};
		mSelectAllBtnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				showSelectSettingView(false);
				mPageDoc.selectObject(mPageDoc.getObjectList(SpenObjectBase.TYPE_STROKE));
				mCanvasView.update();
			}
		};
		// Swaps the check box drawable to match its current checked state.
		mGuideCheckBtnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(mGuideCheckBox.isChecked()) {
					mGuideCheckBox.setChecked(true);
					mGuideCheckBox.setButtonDrawable(R.drawable.drawable_guide_check);	
				} else {
					mGuideCheckBox.setChecked(false);
					mGuideCheckBox.setButtonDrawable(R.drawable.drawable_guide_uncheck);
				}
			}
		};
		// Only a ticked box is persisted; leaving it unticked never clears a value stored earlier.
		mGuideOkBtnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(mGuideCheckBox.isChecked()) {
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("isChecked", true);
					editor.commit();				
				}			
				showSelectSettingView(false);
			}
		};
		// Opens the help screen, then minimizes the memo window the same way as the reduce button
		// so that the help stays visible.
		mGuideHowtouseBtnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent helpIntent = new Intent( "com.samsung.helphub.HELP" );
				helpIntent.putExtra( "helphub:section", "action_memo" );
				helpIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
				getContext().startActivity(helpIntent);
				
				if (!mIsMiniMode) {
					mIsMiniMode = true;
					hide();
					anim = ValueAnimator.ofInt(0, 200);
					anim.setDuration(200);
					anim.setInterpolator(AnimationUtils.loadInterpolator(QuickMemo_Service.this.getContext(), android.R.anim.accelerate_interpolator));
					anim.addListener(new ValueAnimator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator arg0) {
						}
						
						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
							changeSizeLayout(REQUEST_BY_CHANGE_SIZE); 
							show();
							if (mChangeSizeMini != null) mChangeSizeMini.setAlpha(1.f);
						}
						
						@Override
						public void onAnimationCancel(Animator arg0) {
						}
					});

					anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
						}
					});

					anim.start();
				}
			}
		};
		mGuideActionCheckBtnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(mGuideActionCheckBox.isChecked()) {
					mGuideActionCheckBox.setChecked(true);
					mGuideActionCheckBox.setButtonDrawable(R.drawable.drawable_guide_check);	
				} else {
					mGuideActionCheckBox.setChecked(false);
					mGuideActionCheckBox.setButtonDrawable(R.drawable.drawable_guide_uncheck);
				}
			}
		};
		// Persists "isCheckedOnAction" when ticked, then selects all objects, the same
		// preselection the select button later performs on its own.
		mGuideActionOkBtnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(mGuideActionCheckBox.isChecked()) {
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("isCheckedOnAction", true);
					editor.commit();				
				}
				showSelectSettingView(false);
				mPageDoc.selectObject(mPageDoc.getObjectList(SpenObjectBase.TYPE_STROKE));
				mCanvasView.update();
			}		
		};
		// The chosen action is stored in mQuickMemoActionID either way; if recognition is still
		// running, the progress dialog is shown and the 1006 case runs the action once recognition
		// completes.
		mLinkBtnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int nBtnID = v.getId();
				if(nBtnID == mCallBtn.getId()) {
					mQuickMemoActionID = Action_Call;
				} else if(nBtnID == mContactBtn.getId()) {
					mQuickMemoActionID = Action_Contact;				
				} else if(nBtnID == mWebBtn.getId()) {
					mQuickMemoActionID = Action_Web;
				} else if(nBtnID == mEmailBtn.getId()) {
					mQuickMemoActionID = Action_Email;
				} else if(nBtnID == mMapBtn.getId()) {
					mQuickMemoActionID = Action_Map;
				} else if(nBtnID == mMsgBtn.getId()) {
					mQuickMemoActionID = Action_Msg;
				} else if(nBtnID == mTaskBtn.getId()) {
					mQuickMemoActionID = Action_Task;
				} else {
					mQuickMemoActionID = Action_None;
				}
				
				if(mRecognizingFinish) {
					doLinkAction(mQuickMemoActionID);
				} else {
					showProgressDialog();
				}
			}
		};
		
		// Overrides dispatchMessage, so the listed codes are handled here directly, and any other
		// message, including posted Runnables, goes to the default Handler dispatch.
		mMessageHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch(msg.what) {
					// A save has finished: AMS mode, scale saving or close reason 3, 1 or 8 means
					// report success and close with 1004; otherwise 9 sends the memo, 10 loads the
					// memo stored in the mChange fields, and 11 starts a blank page.
					case MSG_SAVE_COMPLETE:
						if (!mAMSMode && !mScaleSaving && 3 != mCloseReason && 1 != mCloseReason && CLOSE_REASON_DONE_BUTTON_CLICKED != mCloseReason) {
							if (CLOSE_REASON_SEND_MESSAGE == mCloseReason) {
								Toast.makeText(mContext, R.string.sending_message, Toast.LENGTH_LONG).show();
								mSavingFinish = false;
								mRecognizingFinish = false;
								startSendMessage();
							} else if (CLOSE_REASON_LOAD_MEMO == mCloseReason) {
								if (isEmptyMemo()) {
									Toast.makeText(mContext, R.string.not_saved, Toast.LENGTH_LONG).show();
								} else if (mSavingFinish) {
									Toast.makeText(mContext, R.string.action_memo_saved, Toast.LENGTH_LONG).show();
								}
								
								mSavingFinish = false;
								mRecognizingFinish = false;
								mFromQuickMemo = true;
								mQuickMemoUri = mChangeQuickMemoUri;
								mQuickMemoID = mChangeQuickMemoID;
								mQuickMemoThemeID = mChangeQuickMemoThemeID;
								mQuickMemoWidth = mChangeQuickMemoWidth;
								mQuickMemoHeight = mChangeQuickMemoHeight;
								nThemeID = mQuickMemoThemeID;
								loadQuickMemo(mQuickMemoID);
								
								mPageDoc = mNoteDoc.getPage(0);
								if (mCanvasView != null)
									mCanvasView.setPageDoc(mPageDoc, true);
								setTitleTheme(nThemeID);
								mLayoutContainer.setBackgroundResource(ThemeBG_ResourceIdx[nThemeID]);							
							} else if (CLOSE_REASON_ADDPAGE_MEMO == mCloseReason) {
								if (mSavingFinish) {
									Toast.makeText(mContext, R.string.action_memo_saved, Toast.LENGTH_LONG).show();
								}
								
								mFromQuickMemo = false;
								mQuickMemoUri = null;
								mQuickMemoID = 0;
								mQuickMemoThemeID = 0;
								mQuickMemoWidth = 0;
								mQuickMemoHeight = 0;
								mSavingFinish = false;
								mRecognizingFinish = false;
								initPage();
								
								updateModeState(mPenBtn);
								if (mCanvasView != null) {
									mCanvasView.setToolTypeAction(1, 2);
									mCanvasView.setToolTypeAction(2, 2);
									mCanvasView.setToolTypeAction(3, 2);
								}
								
								showColorSettingView(false);
								showThemeSettingView(false);
								showEraserSettingView(false);
								showSelectSettingView(false);
								mLayoutLinkableApplistView.setVisibility(View.GONE);
								
								if (mCanvasView != null)
									mCanvasView.setPageDoc(mPageDoc, true);
								mCanvasLayout.setBackground(null);
							}
						} else {
							Toast.makeText(mContext, R.string.action_memo_saved, Toast.LENGTH_LONG).show();
							mMessageHandler.sendEmptyMessage(MSG_CLOSE_SERVICE);
						}
						break;	
					// Sent when a save step fails, e.g. the folder cannot be created; resetting the
					// flags lets the user try to save again.
					case MSG_SAVE_FAILED:
						Toast.makeText(mContext, R.string.failed, Toast.LENGTH_LONG).show();
						mSavingFinish = false;
						mRecognizingFinish = false;
						mScaleSaving = false;
						break;
					// Tear-down runs in this order: mark closing, hide the canvas, unregister the
					// receiver (already unregistered is tolerated), unbind the message service in
					// call mode, release sounds, dismiss dialogs, then stop this service through
					// an explicit component intent.
					case MSG_CLOSE_SERVICE:
						misClosingService = true;
						
						if (mCanvasLayout != null)	
							mCanvasLayout.setVisibility(View.GONE);
						
						if (mReceiver != null) {
							try {
								unregisterReceiver(mReceiver);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
							mReceiver=null;
						}
						
						if (isCallMode() == true) {
							setCallMode(false);
							stopMessageBindService();
						}
								
						if (mSound_pool != null) {
							mSound_pool.release();
						}
						
						if (discardDlg != null) {
							try {
								discardDlg.dismiss();
							} catch(Exception e) {}
						}
						
						if (mProgressDialog != null) {
							try {
								mProgressDialog.dismiss();
							} catch(Exception e) {}
						}

						// After a scale save, the memo list is brought forward unless its package
						// already owns the top task.
						if (mScaleSaving) {
							mScaleSaving = false;
							ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
							List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
							if(task != null){
								ComponentName topActivity = task.get(0).topActivity;
								if(topActivity.getPackageName().compareTo("com.sec.android.quickmemo") != 0){	// top appli is not quick memo
									Intent intent = new Intent();
									intent.setClassName("com.sec.android.quickmemo", "com.sec.android.quickmemo.ui.MemoList");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									getContext().startActivity(intent);
								}
							}
						}
				        ComponentName component  = new ComponentName("com.samsung.android.quickmemo", "com.samsung.android.quickmemo.QuickMemo_Service");
				        stopService(new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(component));
						break;
					// Starts the save pipeline on a new thread so file work stays off the main
					// thread.
					case MSG_START_SAVE:
						new Thread(saveThread).start();
						break;
					case MSG_RECOGNIZING_FINISH:
						mRecognizing = false;
						mRecognizingFinish = true;
						if(mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						if(mQuickMemoActionID != Action_None)
							doLinkAction(mQuickMemoActionID);
						break;
					default:
						super.dispatchMessage(msg);
						break;
				}
			}
		};

		// Listens for system broadcasts, such as time, locale, screen and user changes, plus two
		// custom actions. Unlock and user switch save and close the memo like the done button, and
		// the smart clip selection minimizes the window.
		mReceiver = new BroadcastReceiver() {
			@TargetApi(16)
			@Override
			public void onReceive(Context context, Intent intent) {
				boolean needSaveMemo = true;
				if(intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
					needSaveMemo = false;
				} else if(intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
					needSaveMemo = false;
				} else if(intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
					needSaveMemo = false;
				} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
					needSaveMemo = false;
					WindowManager.LayoutParams lp = getAttributes();

					// On unlock, only a window of type 2102 that is not already closing is saved,
					// and an empty memo from an existing memo is deleted first.
					if (lp.type == 2102 && !mClosing){
						if(mLayoutLinkableApplistView.getVisibility() == View.VISIBLE) {
							mLayoutLinkableApplistView.setVisibility(View.GONE);
							mCanvasView.closeControl();
							mRecognizingFinish = false;
							mRecognizing = false;							
						}
						
						if (isEmptyMemo()){
							if (mFromQuickMemo) {
								deleteQuickMemo(mQuickMemoID, mQuickMemoUri);
							}
							Toast.makeText(mContext, R.string.not_saved, Toast.LENGTH_LONG).show();
						}

						mScaleSaving = false;
						doSave(CLOSE_REASON_DONE_BUTTON_CLICKED);
					}
					
					if (isHideMode()) { 
						setShowMode();
					}
					
				} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
					needSaveMemo = false;
					if (keyguardManager.isKeyguardLocked()) {
						if (!mIsMiniMode) {
						}
						mCanvasView.requestFocus();
					} else {
						if (!mIsMiniMode) {
						}
						if (isHideMode()) {
							setShowMode();
						}
					}
				} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
					needSaveMemo = false;
				} else if (intent.getAction().equals(INFO_INSERT_PEN)) {
					intent.getBooleanExtra("penInsert", true);
					needSaveMemo = false;
				} else if (intent.getAction().equals(INFO_GAC_SELECTED)) {
					if (!mIsMiniMode) {
						mIsMiniMode = true;
						hide();
						anim = ValueAnimator.ofInt(0, 200);
						anim.setDuration(200);
						anim.setInterpolator(AnimationUtils.loadInterpolator(QuickMemo_Service.this.getContext(), android.R.anim.accelerate_interpolator));
						anim.addListener(new ValueAnimator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator arg0) {
							}
							
							@Override
							public void onAnimationRepeat(Animator arg0) {
							}

							@Override
							public void onAnimationEnd(Animator arg0) {
								changeSizeLayout(REQUEST_BY_CHANGE_SIZE); 
								show();
								if (mChangeSizeMini != null) mChangeSizeMini.setAlpha(1.f);
							}
							
							@Override
							public void onAnimationCancel(Animator arg0) {
							}
						});

						anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
							}
						});

						anim.start();
					}
				} else if (intent.getAction().equals(Intent.ACTION_USER_SWITCHED)) {
					needSaveMemo = false;
					if (mClosing == false){
						if(mLayoutLinkableApplistView.getVisibility() == View.VISIBLE) {
							mLayoutLinkableApplistView.setVisibility(View.GONE);
							mCanvasView.closeControl();
							mRecognizingFinish = false;
							mRecognizing = false;							
						}
						if (isEmptyMemo()) {
							if (mFromQuickMemo) {
								deleteQuickMemo(mQuickMemoID, mQuickMemoUri);
							}
							Toast.makeText(mContext, R.string.not_saved, Toast.LENGTH_LONG).show();
						}
						mScaleSaving = false;
						doSave(CLOSE_REASON_DONE_BUTTON_CLICKED);
					}				
				}
			}
		};

		// The check-and-set on mSavingFinish stops a second save from starting while one is
		// running. All three names reuse the same Date, so the note, thumbnail and image files
		// share one timestamp; the three workers then start at the same time with no order between
		// them.
		saveThread = new Runnable() {
			@Override
			public void run(){
				if (!mSavingFinish){
					mSavingFinish = true;
					mRecognizingFinish = false;
					mFolder = new File(saveFolderName);
					if ((!mFolder.exists()) && (!mFolder.mkdirs())) {
						mMessageHandler.sendEmptyMessage(MSG_SAVE_FAILED);
					} else {
						pathToSave = saveFolderName;
						saveThumbName = saveFolderName;
						saveImageName = saveFolderName;
						Date date = new Date(System.currentTimeMillis());
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
						pathToSave += dateFormat.format(date) + "_QuickMemo";
						pathToSave += SAVED_NOTE_FILE_EXTENSION; 
						saveThumbName += dateFormat.format(date) + "_Thumb";
						saveThumbName += ".jpg";	
						saveImageName += dateFormat.format(date) + "_Image";
						saveImageName += ".jpg";
						createTime = Calendar.getInstance().getTimeInMillis();
						new Thread(StrokeMgrThread).start();
						new Thread(saveNoteThread).start();
						new Thread(saveFileDBThread).start();			
					}
				}
			}
		};

		// Exports the page to saveImageName through an AsyncTask; an IllegalStateException from
		// execute is caught and ignored.
		StrokeMgrThread = new Runnable() {
			@Override
			public void run() {
				try {
					new StrokeMgrAsyncTask(getApplicationContext(), mPageDoc, saveImageName).execute(mPageDoc);
				} catch (IllegalStateException e){
				}
			}
		};

		// When re-saving an existing memo, its stored path replaces the timestamped one; if that
		// memo has no path, the save falls back to a new file and mFromQuickMemo is cleared.
		saveNoteThread = new Runnable() {
			@Override
			public void run() {
				if (mFromQuickMemo) {
					String path = getCurMemoPath(mQuickMemoID);
					if (path != null) {
						pathToSave = path;
					} else {
						mFromQuickMemo = false;
					}
				}
				saveNote(pathToSave);
			}
		};

		// Resolves the path the same way as saveNoteThread, independently of it, then records the
		// note, thumbnail, image and creation time.
		saveFileDBThread = new Runnable() {
			@Override
			public void run() {
				if (mFromQuickMemo) {
					String path = getCurMemoPath(mQuickMemoID);
					if (path != null) {
						pathToSave = path;
					} else {
						mFromQuickMemo = false;
					}
				}
				saveFileDB(pathToSave, saveThumbName, saveImageName, createTime);
			}
		};
	}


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
            lp.userActivityTimeout = SVIEW_COVER_DISPLAY_TIMEOUT_DEFAULT;
        }
        // Clears only the hardware acceleration bit and keeps every other flag as it was.
        lp.flags = lp.flags & (~WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        lp.privateFlags |= 0x10;
        lp.privateFlags |= WindowManager.LayoutParams.PRIVATE_FLAG_NO_MOVE_ANIMATION;
        // The edited parameters only take effect once they are passed back here.
        setAttributes(lp);
        // Passes the ids of the close button, title area and container to the mini-mode layout,
        // with no id in the fourth slot.
        this.setContentView(R.layout.popupnote_main, R.id.close_btn, R.id.title_layout, View.NO_ID, R.id.layout_container);
        if (IsTWModel()) {
            ((TextView) findViewById(R.id.create_guide_body2)).setText(R.string.link_guide_body2_tw);
        }
        // Lets the user resize the window from its bottom edge only.
        setCustomResizeHandler(MiniModeService.Resizable.BOTTOM_ONLY, null, 20);
        // Preferences are opened with mode 0, which is private to this app.
        pref = getSharedPreferences("envQuickmemo", Context.MODE_PRIVATE);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every early exit returns 0; only a completed first start returns the superclass result.
        int retValue = 0;
        // A positive kids_home_mode setting, or the knox property being "true", stops the memo
        // before any window work.
        if (Settings.System.getInt(getContext().getContentResolver(), KIDS_HOME_MODE, 0) > 0) {
            return retValue;
        }
        if ("true".equals(SystemProperties.get("dev.knoxapp.running", "false"))) {
            return retValue;
        }

        Scover scover = new Scover();
        // Initialization failures are ignored, and the cover state is still queried afterwards.
        try {
            scover.initialize(this);
        } catch (IllegalArgumentException e) {
        } catch (SsdkUnsupportedException e) {
        }

        ScoverManager coverManager = new ScoverManager(this);
        ScoverState coverState = new ScoverState();
        // The freshly built state is replaced by the manager's result; if that result is null, the
        // cover check lets the start go on.
        coverState = coverManager.getCoverState();
        // A closed cover keeps the memo from starting
        if (coverState != null && coverState.getSwitchState() == false) {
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
                        doSave(CLOSE_REASON_LOAD_MEMO);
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

            boolean isCallState = false;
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
                        isCallState = true;
                    }
                }

                if (mTelephonyManager != null) {
                    if (isCallState ||
                            (mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING
                                    || mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK))
                        isCallState = true;
                }

                // Phone numbers are read only during a call; isNull decides whether an empty value
                // skips the binding.
                if (isCallState) {
                    numbers = intent.getStringExtra("phonenumbers");
                    if (!isNull(numbers)) {
                        parseRecipient(numbers);
                        // The old binder and connected flag are reset, and the previous binding is
                        // stopped, before a new one is requested.
                        mServiceBinder = null;
                        mSvcConnected = false;
                        stopMessageBindService();
                        // Binds through the application context, in the messaging app's package
                        // (Android 5 and later bind only explicit intents); BIND_AUTO_CREATE
                        // creates the sender service if it isn't running.
                        getApplicationContext().bindService(new Intent(IMessageBackgroundSender.class.getName()).setPackage(APP_PACKAGE_NAME_MMS), mServiceConn,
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
            intentFilter.addAction(INFO_INSERT_PEN);
            intentFilter.addAction(INFO_GAC_SELECTED);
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
            changeSizeLayout(REQUEST_BY_START);
        }
        return retValue;
    }


    /*
     * Hosts a floating pen-memo window on a mini-mode service. initView wires the toolbar, palette,
     * theme, guide and link buttons to shared listener fields, and restores pen colour, theme index
     * and toolbar state from the preferences in pref. It then builds a SpenSurfaceView on a prepared
     * page. The canvas gets a control listener: when a selection is created, it sends the selected
     * strokes to the recognition manager and places the link-app list just below them. The selection
     * lists and recognition flags are state shared with code outside initView. pref and every listener
     * field must be assigned before initView runs.
     */


	/**
	 * Builds the whole window in one pass. It calls initSdk first, then loads the sound and theme
	 * resources, binds every view by id, and restores saved settings. Only then does it create and
	 * configure the canvas, so it must run after setContentView-style layout inflation has made
	 * the ids findable.
	 */
	private void initView() {
		initSdk();
		// A pool of at most one stream on the system audio stream; a new note sound would cut off
		// one that is still playing.
		mSound_pool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		if (mSound_pool != null){
			mSoundID = mSound_pool.load (getContext(),  R.raw.popupnote_sound, 1);
			Log.d("QuickMemo", "QuickMemo_Service initView - mSound_pool.load()");
		}
		makeThemeResources();
		mScaleBtn = (ImageButton) findViewById(R.id.scale_btn);
		mScaleBtn.setOnClickListener(mBtnClickListener);
		// The scale and send-message buttons start hidden. Only the call-mode branch below can
		// reveal the send-message button.
		mScaleBtn.setVisibility(View.GONE);
		mSendmessageBtn = (Button) findViewById(R.id.sendmessage_btn);
		mSendmessageBtn.setOnClickListener(sendmessageBtnListener);
		mSendmessageBtn.setVisibility(View.GONE);
		mSendmessageBtnSeparator = (ImageView) findViewById(R.id.sendmessage_btn_seperator);
		mSendmessageBtnSeparator.setVisibility(View.GONE);
		mDoneBtn = (ImageButton) findViewById(R.id.done_btn);
		mDoneBtn.setOnClickListener(doneBtnListener);
		mCloseBtn = (ImageButton)findViewById(R.id.close_btn);

		mPenBtn = (PenColorBtn) findViewById(R.id.penBtn);
		mPenBtn.setOnClickListener(mBtnClickListener);
		mPenBtn.setSelected(true);

		mEraserBtn = (ImageButton) findViewById(R.id.eraseBtn);
		mEraserBtn.setOnClickListener(mBtnClickListener);

		mThemeBtn = (ImageButton) findViewById(R.id.themeBtn);
		mThemeBtn.setOnClickListener(mBtnClickListener);

		mTheme1Btn = (ImageButton) findViewById(R.id.theme1_btn);
		mTheme1Btn.setOnClickListener(mThemeBtnClickListener);
		mTheme2Btn = (ImageButton) findViewById(R.id.theme2_btn);
		mTheme2Btn.setOnClickListener(mThemeBtnClickListener);
		mTheme3Btn = (ImageButton) findViewById(R.id.theme3_btn);
		mTheme3Btn.setOnClickListener(mThemeBtnClickListener);
		mTheme4Btn = (ImageButton) findViewById(R.id.theme4_btn);
		mTheme4Btn.setOnClickListener(mThemeBtnClickListener);
		mTheme5Btn = (ImageButton) findViewById(R.id.theme5_btn);
		mTheme5Btn.setOnClickListener(mThemeBtnClickListener);
		mTheme6Btn = (ImageButton) findViewById(R.id.theme6_btn);
		mTheme6Btn.setOnClickListener(mThemeBtnClickListener);
		mTheme7Btn = (ImageButton) findViewById(R.id.theme7_btn);
		mTheme7Btn.setOnClickListener(mThemeBtnClickListener);
		mThemeBtnSeparator = (ImageView) findViewById(R.id.theme_btn_seperator);
		mThemeBtnSeparator.setVisibility(View.GONE);
		mSelectBtn = (ImageButton) findViewById(R.id.selectBtn);
		mSelectBtn.setOnClickListener(mBtnClickListener);
		mSelectBtnSeparator = (ImageView) findViewById(R.id.select_btn_seperator);

		mAddPageBtn = (ImageButton) findViewById(R.id.add_page_btn);
		mAddPageBtn.setOnClickListener(mBtnClickListener);
		mChangeSizeBtnReduce = (ImageButton) findViewById(R.id.change_size_btn_reduce);
		mChangeSizeBtnReduce.setOnClickListener(mBtnClickListener);
		mChangeSizeBtnSeparator = (ImageView) findViewById(R.id.changesize_btn_seperator);
		mChangeSizeBtnSeparator.setVisibility(View.GONE);
		mChangeSizeBtnMini = (ImageButton) findViewById(R.id.change_size_btn_mini);
		mChangeSizeBtnMini.setOnClickListener(mBtnClickListener);
		mChangeSizeMini = (ImageView) findViewById(R.id.change_size_mini);
		mChangeSizeMini.setOnTouchListener(changesizeTouchListener);
		mToolBarCloseBtn = (ImageButton)findViewById(R.id.toolbarCloseBtn);
		mToolBarCloseBtn.setOnClickListener(mBtnClickListener);

		mPenColor1Btn = (ImageButton) findViewById(R.id.pen1_btn);
		mPenColor1Btn.setOnClickListener(mColorBtnClickListener);
		mPenColor2Btn = (ImageButton) findViewById(R.id.pen2_btn);
		mPenColor2Btn.setOnClickListener(mColorBtnClickListener);
		mPenColor3Btn = (ImageButton) findViewById(R.id.pen3_btn);
		mPenColor3Btn.setOnClickListener(mColorBtnClickListener);
		mPenColor4Btn = (ImageButton) findViewById(R.id.pen4_btn);
		mPenColor4Btn.setOnClickListener(mColorBtnClickListener);
		mPenColor5Btn = (ImageButton) findViewById(R.id.pen5_btn);
		mPenColor5Btn.setOnClickListener(mColorBtnClickListener);
		mPenColor6Btn = (ImageButton) findViewById(R.id.pen6_btn);
		mPenColor6Btn.setOnClickListener(mColorBtnClickListener);
		mPenColor7Btn = (ImageButton) findViewById(R.id.pen7_btn);
		mPenColor7Btn.setOnClickListener(mColorBtnClickListener);

		mClearallBtn = (Button) findViewById(R.id.clearallBtn);
		mClearallBtn.setOnClickListener(mClearAllBtnClickListener);
		mSelectallBtn = (Button) findViewById(R.id.selectallBtn);
		mSelectallBtn.setOnClickListener(mSelectAllBtnClickListener);

		// for recognition item
		mCallBtn = (ImageButton) findViewById(R.id.callBtn);
		mCallBtn.setOnClickListener(mLinkBtnClickListener);
		mContactBtn = (ImageButton) findViewById(R.id.contactBtn);
		mContactBtn.setOnClickListener(mLinkBtnClickListener);
		mWebBtn = (ImageButton) findViewById(R.id.webBtn);
		mWebBtn.setOnClickListener(mLinkBtnClickListener);
		mEmailBtn = (ImageButton) findViewById(R.id.emailBtn);
		mEmailBtn.setOnClickListener(mLinkBtnClickListener);
		mMapBtn = (ImageButton) findViewById(R.id.mapBtn);
		mMapBtn.setOnClickListener(mLinkBtnClickListener);
		mMsgBtn = (ImageButton) findViewById(R.id.msgBtn);
		mMsgBtn.setOnClickListener(mLinkBtnClickListener);
		mTaskBtn = (ImageButton) findViewById(R.id.taskBtn);
		mTaskBtn.setOnClickListener(mLinkBtnClickListener);
		
		mBottomHandler = (ImageView) findViewById(R.id.bottom_handler);		
		
		// The send-message button is offered only in call mode, and never when the CSC country
		// code property is "JP".
		if (!"JP".equals(SystemProperties.get("ro.csc.country_code"))) {
			if(isCallMode()){
				mScaleBtn.setVisibility(View.GONE);
				mSendmessageBtn.setVisibility(View.VISIBLE);
			}
		}

		mCanvasLayout = (RelativeLayout) findViewById(R.id.canvas_container);
		mLayoutContainer = (FrameLayout) findViewById(R.id.layout_container);
		mLayoutTitle = (LinearLayout) findViewById(R.id.title_layout);
		mLayoutColorSelectViewArrow = (RelativeLayout) findViewById(R.id.color_select_layout_arrow);
		mLayoutColorSelectView = (LinearLayout) findViewById(R.id.color_select_layout);
		mLayoutEraserViewArrow = (RelativeLayout) findViewById(R.id.layout_eraserview_arrow);
		mLayoutSelectView = (LinearLayout) findViewById(R.id.layout_selectview);
		mLayoutSelectViewGuide = (LinearLayout) findViewById(R.id.layout_selectview_guide);
		mLayoutSelectViewGuideArrow = (RelativeLayout) findViewById(R.id.layout_selectview_guide_arrow);
		mLayoutActionGuide = (LinearLayout) findViewById(R.id.layout_action_guide);
		mCreateguideimage = (ImageView) findViewById(R.id.create_guide_image);
		// Picks the help image that matches the number of link items. For example, 5 gives img_05,
		// while any count other than 4, 5 or 6 (including 7) falls back to the generic image.
		int appListItemCount = getappListItemCount(getContext());
		switch (appListItemCount) {
			case 4:
				mCreateguideimage.setImageResource(R.drawable.quickmemo_show_help_img_04);
				break;
			case 5:
				mCreateguideimage.setImageResource(R.drawable.quickmemo_show_help_img_05);
				break;
				
			case 6:
				mCreateguideimage.setImageResource(R.drawable.quickmemo_show_help_img_06);
				break;
			default:
				mCreateguideimage.setImageResource(R.drawable.quickmemo_show_help_img);
				break;
		}

		mGuideCheckBox = (CheckBox) findViewById(R.id.guide_checkbox);
		mGuideCheckBox.setOnClickListener(mGuideCheckBtnClickListener);
		mGuideCheckBox.setChecked(false);
		mGuideOkBtn = (Button) findViewById(R.id.guide_ok_btn);
		mGuideOkBtn.setOnClickListener(mGuideOkBtnClickListener);
		mGuideHowtouseBtn = (Button) findViewById(R.id.guide_how_to_use_btn);
		mGuideHowtouseBtn.setOnClickListener(mGuideHowtouseBtnClickListener);
		mGuideActionCheckBox = (CheckBox) findViewById(R.id.guide_action_checkbox);
		mGuideActionCheckBox
				.setOnClickListener(mGuideActionCheckBtnClickListener);
		mGuideActionCheckBox.setChecked(false);
		mGuideActionOkBtn = (Button) findViewById(R.id.guide_action_ok_btn);
		mGuideActionOkBtn.setOnClickListener(mGuideActionOkBtnClickListener);

		mLayoutSelectViewArrow = (RelativeLayout) findViewById(R.id.layout_selectview_arrow);
		mLayoutChangeThemeView = (LinearLayout) findViewById(R.id.layout_changethemeview);
		mLayoutChangeThemeViewArrow = (RelativeLayout) findViewById(R.id.layout_changethemeview_arrow);

		mLayoutParentLink = (RelativeLayout) findViewById(R.id.layout_parent_link);
		mLayoutLinkableApplistView = (LinearLayout) findViewById(R.id.layout_linkable_applist);

		// The preference default differs by resolution type, so a first launch starts with the
		// toolbar open when RESOLUTION_TYPE is 1 and closed otherwise.
		if(RESOLUTION_TYPE == RESOLUTION_TYPE_TABLET) {
			setDimAmount(0);
			mIsToolBarClosed = pref.getBoolean("istoolbarclosed", false);
		}else {
			setDimAmount(0.2f);
			mIsToolBarClosed = pref.getBoolean("istoolbarclosed", true);
		}
		updateToolBarState(mIsToolBarClosed);


		// Built from mContext rather than getContext(), so mContext must already be set.
		this.mCanvasView = new SpenSurfaceView(mContext);

		if (mCanvasView != null) {
				
			// A launch flagged by mFromQuickMemo keeps its preset theme instead of the saved one.
			if(mFromQuickMemo == false)
				nThemeID = pref.getInt("bgcolor", THEME_1);

			// The saved pen colour is applied to the canvas pen settings and mirrored on the pen
			// button, so both show the same colour from the start.
			SpenSettingPenInfo penInfo = mCanvasView.getPenSettingInfo();
			penInfo.color = pref.getInt("pencolor", PEN_Color1);
			mCanvasView.setPenSettingInfo(penInfo);
			mPenBtn.setColor(penInfo.color);
			
			int prev_setPenColor = pref.getInt("pencolor", PEN_Color1);	
			// Only an exact match selects a palette button. A saved colour outside the seven
			// leaves every palette button unselected.
			if (prev_setPenColor == PEN_Color1)
				mPenColor1Btn.setSelected(true);		
			else if (prev_setPenColor == PEN_Color2)
				mPenColor2Btn.setSelected(true);
			else if (prev_setPenColor == PEN_Color3)
				mPenColor3Btn.setSelected(true);			
			else if (prev_setPenColor == PEN_Color4)
				mPenColor4Btn.setSelected(true);
			else if (prev_setPenColor == PEN_Color5)
				mPenColor5Btn.setSelected(true);
			else if (prev_setPenColor == PEN_Color6)
				mPenColor6Btn.setSelected(true);			
			else if (prev_setPenColor == PEN_Color7)
				mPenColor7Btn.setSelected(true);	
			
			// The theme index maps 0..6 to theme buttons 1..7, and any other stored value selects
			// none.
			int prev_setThemeColor = pref.getInt("bgcolor", THEME_1);	
			if (prev_setThemeColor == THEME_1)
				mTheme1Btn.setSelected(true);		
			else if (prev_setThemeColor == THEME_2)
				mTheme2Btn.setSelected(true);
			else if (prev_setThemeColor == THEME_3)
				mTheme3Btn.setSelected(true);			
			else if (prev_setThemeColor == THEME_4)
				mTheme4Btn.setSelected(true);
			else if (prev_setThemeColor == THEME_5)
				mTheme5Btn.setSelected(true);
			else if (prev_setThemeColor == THEME_6)
				mTheme6Btn.setSelected(true);			
			else if (prev_setThemeColor == THEME_7)
				mTheme7Btn.setSelected(true);	
	
				
			mOrientation = getApplicationContext().getResources().getConfiguration().orientation;

			// The eraser is fixed at size 30 and type 1 on every start; its settings are not
			// restored from preferences.
			SpenSettingRemoverInfo cutterInfo = mCanvasView.getRemoverSettingInfo();
			cutterInfo.size = 30.0f;
			cutterInfo.type = 1;
			mCanvasView.setRemoverSettingInfo(cutterInfo);
			// Runs before setPageDoc below, which hands mPageDoc to the canvas.
			initPage();
			mCanvasView.setToolTypeAction(1, 2);
			mCanvasView.setToolTypeAction(2, 2);
			mCanvasView.setToolTypeAction(3, 2);
			mCanvasView.setToolTypeAction(4, 4);
			mCanvasView.setOnTouchListener(penTouchListener);
			mCanvasView.setOnHoverListener(penHoverListener);
			mCanvasView.setScrollBarEnabled(true);
			mCanvasView.setZoomable(false);
			mCanvasView.setPageDoc(mPageDoc, false);
			// Selection callbacks. onCreated locks the selected strokes and starts recognition,
			// and onClosed unlocks them again.
			mCanvasView.setControlListener(new SpenControlListener() {
				
				// Makes selected strokes movable again when the selection closes, undoing the lock
				// applied in onCreated. Returning false leaves the close handling to the canvas.
				public boolean onClosed(ArrayList<SpenObjectBase> objList) {
					
					final int listsize = objList.size();
					for (int Idx = 0; Idx < listsize; Idx++) {
						// type 1: stroke objects
						if (objList.get(Idx).getType() == SpenObjectBase.TYPE_STROKE) {
							objList.get(Idx).setMovable(true);
						}
					}
					return false;
				}
				
				public boolean onMenuSelected(ArrayList<SpenObjectBase> objList, int itemId) {
					return false;
				}
				
				public void onObjectChanged(ArrayList<SpenObjectBase> objList) {
					
				}
				
				public void onRectChanged(RectF rect, SpenObjectBase obj) {
					
				}
				
				public void onRotationChanged(float angle, SpenObjectBase obj) {
					
				}
				
				public boolean onCreated(ArrayList<SpenObjectBase> objList,
						ArrayList<Rect> curRectList,
						ArrayList<SpenContextMenuItemInfo> contextMenuList,
						ArrayList<Integer> disabledMenuList,
						int type, PointF longPressPoint) {
						// Any running recognition is cancelled before a new one starts. Without a
						// recognition manager, the selection is accepted with no recognition and
						// no link list.
						if (mRecogManager != null) {
							mRecogManager.cancelRecognition();
							mRecognitionFailed = false;

							// The language is read from the system setting on every selection, so
							// a change takes effect on the next selection without restarting.
							String language = Settings.System
									.getString(mContext.getContentResolver(),
											"handwriting_language");
							mRecogManager.setLanguage(language);

							if (objList.size() > 0)
							{
								selectedList = new ArrayList<SpenObjectBase>();
								mFakeRecognizingList = new ArrayList<SpenObjectBase>();
								final int listsize = objList.size();
								for (int Idx = 0; Idx < listsize; Idx++)
								{
									// Only strokes are recognised; other object types stay in the
									// selection but are not sent, locked or copied.
									if (objList.get(Idx).getType() == SpenObjectBase.TYPE_STROKE)
									{
										selectedList.add(objList.get(Idx));
										// Locked in place while recognition runs on them; onClosed
										// makes them movable again.
										objList.get(Idx).setMovable(false);
		
										SpenObjectStroke fakeRecognizingStroke = new SpenObjectStroke();
										// Copies the stroke into a new object, so later changes to
										// the original selection do not affect the copy.
										fakeRecognizingStroke.copy(objList.get(Idx));
										mFakeRecognizingList.add(fakeRecognizingStroke);
										
									}
								}
							
								// Overwrites the first entry of the caller's disabled-menu list
								// with 2.
								disabledMenuList.set(0,2);
								// A selection holding no strokes sends nothing and shows no link
								// list.
								if(selectedList.size() > 0){
									mRecognizingFinish = false;
									mRecognizing = true;
									mQuickMemoActionID = Action_None;
									mRecogManager.request(selectedList);
									// An empty RectF is replaced outright by the first union, so
									// the result is the bounding box of the selected strokes. For
									// example, (100,200,300,260) and then (50,240,120,320) give
									// (50,200,300,320), so sx is 175 and sy is 320.
									RectF r = new RectF(0, 0, 0, 0);
								
									for (SpenObjectBase obj : selectedList) {
										r.union(obj.getRect());
									}
									
									float sx = r.centerX();
									float sy = r.bottom;
									final PointF r_pan = mCanvasView.getPan();

									float paddingX, paddingY; 
									float itemWidth;
									int linkAppListLayoutH, toolbarH;
									int enablebg_marginX, enablebg_marginY;
									
									// all link buttons shown; reduced for each unavailable app
									int appListItemCount = 7;
									
									if(!isAvailableGoogleMaps( mContext ))
									{  
										if ("CN".equals(SystemProperties.get("ro.csc.countryiso_code"))) 
										{ 
											if(! isAvailableBaiduMaps(mContext ) && !isAvailableMaps (mContext ))
											{ 
												mMapBtn.setVisibility( View.GONE ); 
												appListItemCount--;
											}
										}
										else
										{
											mMapBtn.setVisibility( View.GONE ); 
											appListItemCount--;
										}
									}
									 
									if(!isAvailablePhone(mContext )) 
									{
										mCallBtn.setVisibility( View.GONE ); 
										appListItemCount--;
									}
									if(!isAvailableMessage(mContext )) 
									{
										mMsgBtn.setVisibility( View.GONE ); 
										appListItemCount--;
									}
								
									// The window's own width and height bound the link list, so
									// the list is placed in window coordinates.
									WindowManager.LayoutParams wl = getAttributes(); 					
									
									paddingX =getResources().getInteger(R.integer.link_applist_default_left_margin);
									itemWidth =getResources().getInteger(R.integer.link_applist_default_item_width);
									// Fewer items make the list narrower, so the left offset
									// shrinks by half an item per missing item. For example, with
									// an item width of 60, 4 items subtract 90, 5 subtract 60, 6
									// subtract 30, and 7 leave it unchanged.
									switch (appListItemCount) {
									case 4:
										mLayoutLinkableApplistView.setBackgroundResource(R.drawable.snote_selectbar_right_no_arrow_4);
										paddingX -= (itemWidth/2*3);
										break;
									case 5:
										mLayoutLinkableApplistView.setBackgroundResource(R.drawable.snote_selectbar_right_no_arrow_5);
										paddingX -= (itemWidth/2*2);
										break;						
									case 6:
										mLayoutLinkableApplistView.setBackgroundResource(R.drawable.snote_selectbar_right_no_arrow_6);
										paddingX -= (itemWidth/2);
										break;
									default:
										break;
									}
									// The list sits 9 units below the selection's bottom edge,
									// corrected by the canvas pan.
									paddingY = 9.0f + sy - r_pan.y;
									linkAppListLayoutH =getResources().getInteger(R.integer.link_applist_layout_height);
									toolbarH =getResources().getInteger(R.integer.toolbar_height);
									enablebg_marginX =getResources().getInteger(R.integer.link_applist_enablebg_marginX);
									enablebg_marginY =getResources().getInteger(R.integer.link_applist_enablebg_marginY);
								
									// Centres the list under sx while keeping it inside the
									// window. For example, with width 720, paddingX 200 and
									// marginX 20: sx 100 gives 0; sx 600 exceeds 500 and gives
									// 300; sx 360 gives 160.
									if(sx < paddingX)
										paddingX = 0;
									else if (sx > (wl.width-paddingX-enablebg_marginX))
										paddingX = (wl.width - 2*paddingX-enablebg_marginX);
									else
										paddingX = (sx-paddingX);
									
									// When the space above the toolbar cannot fit the list plus
									// its margin, the list is pinned just above the toolbar. For
									// example, with height 1280, toolbar 100, list 150 and marginY
									// 20, a paddingY of 1050 leaves 130, which is at most 170, so
									// paddingY becomes 1010.
									if((wl.height-toolbarH - paddingY)<=(linkAppListLayoutH+enablebg_marginY))
										paddingY = (wl.height-toolbarH - linkAppListLayoutH-enablebg_marginY);

									// The computed offsets are applied as margins of the parent
									// link layout, and a relayout is requested so the move shows
									// at once.
									RelativeLayout.LayoutParams pos_params = (RelativeLayout.LayoutParams) mLayoutParentLink.getLayoutParams() ;
									pos_params.leftMargin =(int) paddingX;
									pos_params.topMargin =(int) paddingY;
									mLayoutParentLink.setLayoutParams(pos_params);
									mLayoutParentLink.requestLayout();
									
										// The list fades in over one second from fully
										// transparent, but only if mRecognitionFailed is still
										// false at this point.
										if (!mRecognitionFailed) {
											mLayoutLinkableApplistView
													.setVisibility(View.VISIBLE);
											mLayoutLinkableApplistView.setAlpha(0f);
											mLayoutLinkableApplistView.animate()
													.alpha(1f).setDuration(1000)
													.setListener(new AnimatorListenerAdapter() {
													});
										}
									}
							}
						}
						// Always returns true, whether or not recognition ran.
						return true;
					}
				
			}); // end controlListener
			// Indeterminate and impossible to dismiss by back press or outside touch, so code that
			// shows it must also dismiss it.
			mProgressDialog = new ProgressDialog(getContext());
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);					
			mMiniTitle = (TextView)findViewById(R.id.mini_penmemo_title);
			// Changes the pen hover icon over the title only on devices reporting the hovering-UI
			// feature. Elsewhere it returns false so hover events are not consumed.
			mMiniTitle.setOnHoverListener(new View.OnHoverListener() {
			
				@Override
				public boolean onHover(View v, MotionEvent event) {
					boolean result = false;

					if (getContext().getPackageManager().hasSystemFeature("com.sec.feature.hovering_ui")) {
						result = true;
							if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
								Log.d("QuickSNote", "QuickSNote_ACTION_HOVER_ENTER ");
								v.setPointerIcon(PointerIcon.getSystemIcon(getContext(), PointerIcon.TYPE_GRAB));
							} else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
								Log.d("QuickSNote", "QuickSNote_ACTION_HOVER_EXIT ");
								v.setPointerIcon(PointerIcon.getSystemIcon(getContext(), PointerIcon.TYPE_ARROW));
							}
					}
					return result;
				}
			
			});
		}

	} // end initView()


    /**
     * Returns false only for reasons outside 1 to 6, after dispose and the base onClose have run;
     * every other path returns true. For any reason other than 5 and 6, nothing happens while a
     * save, a scale save, a recognition or an earlier close is in progress.
     */
    @Override
    protected boolean onClose(int nCloseReason) {
        boolean result = true;
        mCloseReason = nCloseReason;

        // reasons 5 and 6 minimize the window instead of closing it
        if(nCloseReason != 5 && nCloseReason != 6) {
            if(!mSavingFinish && !mScaleSaving && !mRecognizing && !mClosing) {
                // Set before any branch so that another close request during the dialog or the
                // posted message is ignored; reasons 2 and 4 also leave it set.
                mClosing = true;
                
                // Call mode is turned off and the message bind service stopped before the close
                // goes on.
                if(isCallMode()) {
                    setCallMode(false);
                    stopMessageBindService();
                }
                
                if(null != mLayoutLinkableApplistView) {
                    if (mLayoutLinkableApplistView.getVisibility() == View.VISIBLE) {
                        mLayoutLinkableApplistView.setVisibility(View.GONE);
                    }
                }
                
                switch (nCloseReason) {
                    case 1:
                    case 3:
                        // An existing memo with no changes, or a new memo with nothing on it, has
                        // nothing to lose, so message 1004 is posted without asking.
                        if((mFromQuickMemo && !isModifyMemo())
                                || (!mFromQuickMemo && isEmptyMemo())) {
                            mMessageHandler.sendEmptyMessage(MSG_CLOSE_SERVICE);
                        } else {
                            if(!misClosingService) {
                                // Only one dialog is built at a time. If one is already showing,
                                // this request does nothing more, and mClosing stays set until the
                                // user answers it.
                                if (discardDlg == null || (!discardDlg.isShowing())) {
                                    final String msg = getString(R.string.action_memo_not_saved_discard);
                                    discardDlg = new AlertDialog.Builder(getContext())
                                            .setTitle(R.string.cancel)
                                            .setIcon(0)
                                            .setMessage(msg)
                                            .setPositiveButton(R.string.ok,
                                                    new DialogInterface.OnClickListener() {
                                                        // Confirming the discard posts the same message 1004
                                                        // as the no-changes path.
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            mMessageHandler.sendEmptyMessage(MSG_CLOSE_SERVICE);
                                                        }
                                                    })
                                            .setNeutralButton(R.string.cancel,
                                                    new DialogInterface.OnClickListener() {
                                                        // Clearing the flag lets a later close request start
                                                        // over.
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            mClosing = false;
                                                        }
                                                    })
                                            .setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialogInterface) {
                                                    mClosing = false;
                                                }
                                            }).create();
                                    // The dialog is tied to this window's token as an attached
                                    // dialog. It is shown only if that token exists and its binder
                                    // is alive; otherwise it is built but not shown, and the flag
                                    // is cleared so that a later close request starts over.
                                    WindowManager.LayoutParams lp = discardDlg.getWindow().getAttributes();
                                    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                                    lp.token = getWindowToken();
                                    if (lp.token != null && lp.token.isBinderAlive()) {
                                        discardDlg.show();
                                    } else {
                                        mClosing = false;
                                    }
                                }
                            }
                        }
                        break;
                        
                    case 2:
                    case 4:
                        break;
                    // Any reason other than 1 to 6 disposes of everything at once and passes the
                    // reason on to the base class.
                    default:
                        dispose();
                        super.onClose(nCloseReason);
                        result = false;
                        break;
                }
            }
        } else if(!mIsMiniMode) {
            // The flag is set before the animation starts, so a repeated minimize during the 200
            // ms run is ignored.
            mIsMiniMode = true;
            hide();
            // The window stays hidden for a 200 ms accelerating animation; the resize happens in
            // onAnimationEnd.
            anim = ValueAnimator.ofInt(0, 200);
            anim.setDuration(200);

            anim.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.accelerate_interpolator));                  
            anim.addListener(new android.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Switches to layout 100002, shows the window again and restores the mini view
                    // to full opacity.
                    changeSizeLayout(REQUEST_BY_CHANGE_SIZE);
                    show();
                    if(mChangeSizeMini != null) {
                        mChangeSizeMini.setAlpha(1.0f);
                    }
                    
                }
                
                @Override
                public void onAnimationCancel(Animator animation) {
                    
                }

                @Override
                public void onAnimationRepeat(Animator animation) {                        
                
                }
            });
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                }

            });
            anim.start();
        }
        return result;
    }
    
    /**
     * Releases everything after the base onDestroy: receiver, recognition manager, call mode,
     * sound pool, dialogs, capture page, canvas and note. Each reference is checked for null, so
     * fields already nulled by dispose are skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if(mRecogManager != null) {
            mRecogManager.destroy();
            mRecogManager = null;
        }
        if(isCallMode()) {
            setCallMode(false);
        }
        if(mSound_pool != null) {
            mSound_pool.release();            
        }
        if(discardDlg != null) {
            // Dismiss failures are swallowed so that one failing dialog does not stop the rest of
            // the teardown.
            try {
                discardDlg.dismiss();
            } catch (Exception e) {
                
            }            
        }
        
        if(mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                
            }
        }
        
        mScaleSaving = false;
        
        // The capture page drops its page before it is closed, ahead of the note below that owns
        // that page.
        if(mCapturePage != null) {
            mCapturePage.setPageDoc(null);
            mCapturePage.close();
            mCapturePage = null;
        }
        
        // Control is closed and the page detached before the view closes, all before the note
        // itself is released.
        if(mCanvasView != null) {
            mCanvasView.closeControl();
            mCanvasView.setPageDoc(null, false);
            mCanvasView.close();
            mCanvasView = null;
        }

        try {
            if(mNoteDoc != null) {
                if(1 == mCloseReason || 3 == mCloseReason) {
                    mNoteDoc.discard();
                } else {
                    mNoteDoc.close();
                }
                mNoteDoc = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the orientation really changes and the window is not minimized. The width is
     * raised to at least MINI_NORMAL_MODE_WIDTH and x to at least start_default_x. In landscape
     * the height is cut so the bottom edge stays on screen: y 300 with height 900 on a
     * 1080-pixel-high display gives height 780.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        
        if(mOrientation != config.orientation) {
            mOrientation = config.orientation;
            if(!mIsMiniMode) {
                WindowManager.LayoutParams wl = getAttributes();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                if (wl.width < MINI_NORMAL_MODE_WIDTH) wl.width = MINI_NORMAL_MODE_WIDTH;
                if (wl.x < getResources().getInteger(R.integer.start_default_x)) wl.x = getResources().getInteger(R.integer.start_default_x);
                if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (wl.height + wl.y > dm.heightPixels) wl.height = dm.heightPixels - wl.y;
                }
                setAttributes(wl);
                
                // If the linkable app list is open, control is closed, object list 1 is selected
                // and redrawn, and both recognition flags are cleared so a new recognition can
                // start.
                if(null != mLayoutLinkableApplistView) {
                    if (mLayoutLinkableApplistView.getVisibility() == View.VISIBLE) {
                        mCanvasView.closeControl();
                        mPageDoc.selectObject(mPageDoc.getObjectList(SpenObjectBase.TYPE_STROKE));
                        mCanvasView.update();
                        
                        mRecognizingFinish = false;
                        mRecognizing = false;
                    }
                }
            }
        }
    }

    private void recognition() {
    }
    
    /**
     * Splits the text box contents into the fields that later handling reads, then posts message
     * 1006. Every result field is reset first, except mRecognizedTempNumber while
     * mIsFakeRecognizing is true.
     */
    private void handleResult(final SpenObjectTextBox data) {
        String requestStrMultiLine = "";
        String requestStrOneLine = "";

        mRecognizedText = "";
        mRecognizedTextForDial = "";
        mRecognizedTextWithSpace = "";
        mRecognizedPhoneNumber = "";
        mRecognizedEmailaddress = "";
        mRecognizedURL = "";
        if(!mIsFakeRecognizing) {
            mRecognizedTempNumber = "";
        }

        if(mRecognizedTask == null) {
            mRecognizedTask = new ArrayList<String>();
        } else {
            mRecognizedTask.clear();
        }

        // StringTokenizer treats each character of the delimiter string as a delimiter, so CR and
        // LF split the text into lines, and blank lines yield no token: "a\n\nb" gives [a, b].
        StringTokenizer token = new StringTokenizer(data.getText(), "\r\n");
        while (token.hasMoreTokens()) {
            mRecognizedTask.add(token.nextToken());
        }

        requestStrMultiLine = data.getText();
        // The one-line form drops line breaks and spaces, so "12 3\n45" becomes "12345"; the
        // multi-line form below keeps the breaks and drops only the spaces.
        requestStrOneLine = data.getText().replaceAll("[\r\n]", "")
                                          .replaceAll(" ", "");
        requestStrMultiLine = requestStrMultiLine.replaceAll(" ", "");

        // Phone numbers come from the one-line parse, so digits split across lines join up. Email
        // and URL come from the multi-line parse. Only the first hit of each is kept.
        SmartParser parserMultiLine = new SmartParser(requestStrMultiLine, mContext, -1);
        SmartParser parserOneLine = new SmartParser(requestStrOneLine, mContext, -1);

        SmartParsingData dataMultiLine = parserMultiLine.getTotalData();
        SmartParsingData dataOneLine = parserOneLine.getTotalData();
        // Info kinds 3, 4 and 5 are read into the phone, email and URL fields in that order.
        ArrayList<String> phonenumberResult = dataOneLine.getInfo(3);
        ArrayList<String> emailResult = dataMultiLine.getInfo(4);
        ArrayList<String> urlResult = dataMultiLine.getInfo(5);
        if (phonenumberResult.size() > 0) {
            mRecognizedPhoneNumber = phonenumberResult.get(0);
        }

        if (emailResult.size() > 0) {
            mRecognizedEmailaddress = emailResult.get(0);
            // The line breaks kept by the multi-line parse are stripped from the email address.
            mRecognizedEmailaddress = mRecognizedEmailaddress.replaceAll("[\r\n]", "");
        }

        if (urlResult.size() > 0) {
            mRecognizedURL = urlResult.get(0);
        }
        // For "ab c\nd", mRecognizedText and mRecognizedTextForDial are both "abcd", while
        // mRecognizedTextWithSpace is "ab c d".
        mRecognizedText = requestStrMultiLine.replaceAll("[\r\n]", "");
        mRecognizedTextForDial = data.getText().replaceAll("[\r\n]", "").replaceAll(" ", "");
        mRecognizedTextWithSpace = data.getText().replaceAll("[\r\n]", " ");
        if(mRecognizedTokenForRestore == null) {
            mRecognizedTokenForRestore = new ArrayList<String>();
        } else {
            mRecognizedTokenForRestore.clear();
        }
        // Splits on spaces only, so "ab c d" gives [ab, c, d].
        StringTokenizer tokenForRestore = new StringTokenizer(mRecognizedTextWithSpace, " ");
        while(tokenForRestore.hasMoreTokens()) {
            mRecognizedTokenForRestore.add(tokenForRestore.nextToken());
        }

        // An empty result shows a toast, but message 1006 is still posted.
        if (mRecognizedText != null) {
            if (mRecognizedText.length() == 0) {
                Toast.makeText(mContext, "No Recognized Text", Toast.LENGTH_LONG).show();
            }
        }

        mMessageHandler.sendEmptyMessage(MSG_RECOGNIZING_FINISH);
    }
    
    /**
     * Returns null when the canvas has no text settings; otherwise it returns a rect from the
     * origin, four times the size of the whole string measured in the current font, style and
     * size. mCanvasView must be non-null.
     */
    private Rect getTextBounds(String str) {
        Paint paint = new Paint();
        Rect bound = new Rect();
        Typeface typeface = null;
        float lineSpacing;
        SpenSettingTextInfo textInfo = mCanvasView.getTextSettingInfo();
        if (textInfo == null) {
            bound = null;
        } else {
            typeface = Typeface.create(textInfo.font, textInfo.style);
            lineSpacing = textInfo.lineSpacing;
    
            paint.setTypeface(typeface);
            paint.setTextSize(textInfo.size);
            
            int lineStartIndex;
            int lineEndIndex = 0;
            int lineCount = 0;
            int newLineCount = 0;
            int width = 0;
            int height = 0;
            int length = str.length();
            
            // The loop runs once per character, so lineStartIndex ends at 0 and lineEndIndex at
            // the string length, and the whole string is measured as one run.
            for (; lineEndIndex < length; lineEndIndex++) {
                lineCount++;
            }
            lineStartIndex = lineEndIndex - lineCount;
            paint.getTextBounds(str, lineStartIndex, lineEndIndex, bound);
            if (width < (bound.right - bound.left)) {
                width = (bound.right - bound.left);
            }
            // With newLineCount at 0, height is (size + bound.bottom) * 4: size 20 and bottom 5
            // give 100, and a run 30 pixels wide gives width 120.
            width = width * 4;
            height = (int) (textInfo.size + bound.bottom) * 4;
            height += (height + lineSpacing) * newLineCount;
            bound.set(0, 0, width, height);
            Log.e("QuickSNote", "width = " + width + ", height = " + height);
        
        }
        return bound;
    }
    
    /**
     * Tears down the receiver, canvas and note the same way onDestroy does and requests a garbage
     * collection. It then stops this service with an explicit intent for the mini-mode action
     * naming this class. Fields nulled here are skipped if onDestroy runs afterwards.
     */
    public void dispose() {
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if(mCanvasView != null) {
            mCanvasView.closeControl();
            mCanvasView.setPageDoc(null, false);
            mCanvasView.close();
            mCanvasView = null;
        }
        try {
            if(mNoteDoc != null) {
                if(1 == mCloseReason || 3 == mCloseReason) {
                    mNoteDoc.discard();
                } else {
                    mNoteDoc.close();
                }
                mNoteDoc = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();

        ComponentName component = new ComponentName("com.samsung.android.quickmemo", "com.samsung.android.quickmemo.QuickMemo_Service");
        stopService(new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(component));
    }

    /**
     * Builds the page for the window. The layout fields, nThemeID, mContext and pref must already
     * be set. Any exception, including a theme index outside 0 to 6, is caught and printed, which
     * can leave the page only partly set up.
     */
    void initPage() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            String path = "";
            // Theme images are read from the app's files directory as that path plus
            // "/bg_h_0N.jpg".
            path = mContext.getFilesDir().getPath();

            Rect rect = new Rect();
            display.getRectSize(rect);
            mScreenWidth = DOCUMENT_WIDTH;
            mScreenHeight = DOCUMENT_HEIGHT;
            setTitleTheme(nThemeID);
            
            if(mFromQuickMemo) {
                loadQuickMemo(mQuickMemoID);
                // The thumbnail is cropped from the top left to DOCUMENT_WIDTH by a reduced
                // height: document height 1000, mini height 600 and memo height 450 give 1000 -
                // (600 - 450) = 850. A memo taller than the mini height keeps the whole image.
                int imageHeight = Math.min(DOCUMENT_HEIGHT, DOCUMENT_HEIGHT - (MINI_NORMAL_MODE_HEIGHT - mQuickMemoHeight));
              
                Drawable bgcolor = new BitmapDrawable(cropBitmapImage(loadThumbMemo(mQuickMemoID), 0, 0, DOCUMENT_WIDTH, imageHeight));
                mCanvasLayout.setBackgroundDrawable(bgcolor);
                    
                // A loaded note reuses its page 0. If no note was loaded, a fresh note is built
                // exactly as in the new-memo branch.
                if (mNoteDoc != null) {
                    mPageDoc = mNoteDoc.getPage(0);
                } else {
                    mNoteDoc = new SpenNoteDoc(mContext, mScreenWidth, mScreenHeight);
                    mPageDoc = mNoteDoc.appendPage();
                    mPageDoc.setBackgroundColor(0xFFD6E6F5);
                    mPageDoc.setBackgroundImageMode(1);
                    // If the image file is rejected, isSuccessBg is saved as false,
                    // makeThemeResources is called and the same path is tried once more; a second
                    // failure falls to the outer catch.
                    try {
                        mPageDoc.setBackgroundImage(path + ThemeBG_ResourcePath[nThemeID]);
                    } catch (IllegalArgumentException e) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("isSuccessBg", false);
                        editor.commit();

                        makeThemeResources();
                        mPageDoc.setBackgroundImage(path + ThemeBG_ResourcePath[nThemeID]);
                    }
                    // Clearing the history keeps the background setup out of the undo history.
                    mPageDoc.clearHistory();
                }
            } else {
                // A new memo uses the drawable resource for the layout background and the jpg file
                // for the page.
                mCanvasLayout.setBackgroundResource(ThemeBG_ResourceIdx[nThemeID]);

                mNoteDoc = new SpenNoteDoc(mContext, mScreenWidth, mScreenHeight);
                mPageDoc = mNoteDoc.appendPage();
                mPageDoc.setBackgroundColor(0xFFD6E6F5);
                mPageDoc.setBackgroundImageMode(1);
                try {
                    mPageDoc.setBackgroundImage(path + ThemeBG_ResourcePath[nThemeID]);
                } catch (IllegalArgumentException e) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("isSuccessBg", false);
                    editor.commit();

                    makeThemeResources();
                    mPageDoc.setBackgroundImage(path + ThemeBG_ResourcePath[nThemeID]);
                }
                mPageDoc.clearHistory();
            }
            mCanvasLayout.setVisibility(View.VISIBLE);
            // The container gets the same theme drawable as the canvas layout.
            mLayoutContainer.setBackgroundResource(ThemeBG_ResourceIdx[nThemeID]);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title background uses bg_h_01 to bg_h_07 for IDs 0 to 6 and bg_h_01 for any other ID.
     * The three array lookups below have no such fallback and index by nThemeID directly, so the
     * ID must lie within those arrays.
     */
    public void setTitleTheme(int nThemeID) {
        switch(nThemeID) {
        case THEME_1:
            
            mLayoutTitle.setBackgroundResource(R.drawable.bg_h_01);
            break;
        case THEME_2 : 
            
            mLayoutTitle.setBackgroundResource(R.drawable.bg_h_02);
            
            break;
        case THEME_3 :
            
            mLayoutTitle.setBackgroundResource(R.drawable.bg_h_03);
            break;
        case THEME_4 :
            
            mLayoutTitle.setBackgroundResource(R.drawable.bg_h_04);
            
            break;
        case THEME_5 :
            
            mLayoutTitle.setBackgroundResource(R.drawable.bg_h_05);
            
            break;
        case THEME_6 :
            
            mLayoutTitle.setBackgroundResource(R.drawable.bg_h_06);
            
            break;
        case THEME_7 :
            
            mLayoutTitle.setBackgroundResource(R.drawable.bg_h_07);
            
            break;
        default : 
            
            mLayoutTitle.setBackgroundResource(R.drawable.bg_h_01);
            break;
        }
        setBackgroundTheme(TitleSelector_ResourceIdx[nThemeID]);
        setBackgroundTopTheme(TitleSelector_ResourceIdx[nThemeID]);
        setBackgroundMiniBtnTheme(MinimizeIcon_ResourceIdx[nThemeID]);
        
        if(mIsToolBarClosed) {
            mToolBarCloseBtn.setImageResource(ToolbarOpen_ResourceIdx);
        } else {
            mToolBarCloseBtn.setImageResource(ToolbarClose_ResourceIdx);
        }        
    }

    /**
     * All bottom toolbar buttons share the same background resource.
     */
    public void setBackgroundTheme(int nresId) {       
        mPenBtn.setBackgroundResource(nresId);        
        mEraserBtn.setBackgroundResource(nresId);        
        mSelectBtn.setBackgroundResource(nresId);       
        mThemeBtn.setBackgroundResource(nresId);
        mChangeSizeBtnReduce.setBackgroundResource(nresId);
    }
 
    /**
     * The scale, done and close buttons on the title bar share the same background resource.
     */
    public void setBackgroundTopTheme(int nresId) {
        mScaleBtn.setBackgroundResource(nresId);
        mDoneBtn.setBackgroundResource(nresId);
        mCloseBtn.setBackgroundResource(nresId);
    }
    
    /**
     * The mini view may not exist, so it is checked for null first.
     */
    public void setBackgroundMiniBtnTheme(int nresId) {
        if(mChangeSizeMini != null) {
            mChangeSizeMini.setBackgroundResource(nresId);
        }
    }
    
    /**
     * Queries the provider for the row with the given _id and returns its QuickMemo_Path from the
     * first match. It returns null when no cursor or no row comes back, and the cursor is always
     * closed.
     */
    public String getCurMemoPath(long nmemoID) {
        String curpath = null;
        String[] projection =
            new String[] {
                "_id",
                "QuickMemo_Path"
            };
        Cursor cursor = getContentResolver().query(QuickMemo.CONTENT_URI, projection, "_id='" + nmemoID+"'", null, null);
        if (cursor != null
        ) {
            try
            {                
                if (cursor.moveToFirst())
                {
                    curpath = cursor.getString(cursor
                            .getColumnIndex("QuickMemo_Path"));                    
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }        
        return curpath;        
    }

    /**
     * When no path is found, mNoteDoc is left unchanged, so if it was still null initPage goes on
     * to build a fresh note.
     */
    public void loadQuickMemo(long nmemoID) {
        String path = getCurMemoPath(nmemoID);

        if(path != null) {
            mNoteDoc = loadNote(mContext, path);
        }
    }


	public Bitmap loadQuickMemo(long nmemoID, BitmapFactory.Options inSampleSize) {

		Bitmap mem_image = null;
		String[] query = { "_id",
				"QuickMemo_Thumb",
				"QuickMemo_Path" };
		// Selects the row of nmemoID and decodes the blob in column 1, the QuickMemo_Thumb
		// column.
		Cursor c = getContentResolver().query(QuickMemo.CONTENT_URI, query,
				"_id" + "='" + nmemoID + "'", null,
				null);

		try {
			if (c != null) {
				if (c.moveToFirst()) {
					byte[] imgByte = c.getBlob(1);
					int attempts = 0;
					BitmapFactory.Options options = new BitmapFactory.Options();
					// retry decoding up to RETRY_ATTEMPTS times, at half the size after each
					// OutOfMemoryError
					options.inSampleSize = 1;
					do {
						try {
							options.inJustDecodeBounds = false;
							options.inInputShareable = true;
							options.inPurgeable = true;
							options.inScaled = false;

							mem_image = BitmapFactory.decodeByteArray(imgByte,
									0, imgByte.length, options);
							attempts++;
						} catch (OutOfMemoryError oome) {
							options.inSampleSize *= 2;
							attempts++;
						} catch (Exception e) {
							Log.i("[Popup note]", "Out of Memory");
							attempts++;
						}
					} while (mem_image == null && attempts < RETRY_ATTEMPTS);
				}
			}
		} finally {
			// The cursor is closed on every path, including when decoding throws an Error that is
			// not caught here.
			if (c != null)
				c.close();
		}

		return mem_image;
	}

	public Bitmap loadThumbMemo(long nmemoID) {

		Bitmap mem_thumb = null;
		String[] query = { "_id",
				"QuickMemo_Thumb",
				"QuickMemo_Image_Path" };
		// Also keyed on nmemoID; the bitmap is decoded straight from the file path stored in
		// QuickMemo_Image_Path.
		Cursor c = getContentResolver().query(QuickMemo.CONTENT_URI, query,
				"_id" + "='" + nmemoID + "'", null,
				null);

		try {
			if (c != null) {
				if (c.moveToFirst()) {
					
					String thumb_path =c.getString(c
							.getColumnIndex("QuickMemo_Image_Path"));
					
					int attempts = 0;

					do {
						try {
							mem_thumb = BitmapFactory.decodeFile(thumb_path);
							attempts++;
						} catch (OutOfMemoryError oome) {
							attempts++;
						} catch (Exception e) {
							Log.i("[Popup note]", "Out of Memory");
							attempts++;
						}
					} while (mem_thumb == null && attempts < RETRY_ATTEMPTS);
				}
			}
		} finally {
			if (c != null)
				c.close();
		}

		return mem_thumb;
	}

	public Bitmap cropBitmapImage(Bitmap image, int x, int y, int width,
			int height) {
		// Bitmap.createBitmap throws IllegalArgumentException when the offset plus the size goes
		// past the source bitmap's bounds.
		return Bitmap.createBitmap(image, x, y, width, height);
	}

	public void deleteQuickMemo(long nmemoID, Uri nmemouri) {
		String[] query = { "_id",
				"QuickMemo_Path",
				"QuickMemo_Image_Path" };
		// The cursor is obtained before the provider row is deleted through nmemouri; the file
		// paths are then read from this cursor.
		Cursor c = getContentResolver().query(QuickMemo.CONTENT_URI, query,
				"_id" + "='" + nmemoID + "'", null,
				null);
		if (nmemouri != null) {
			try {
				getContentResolver().delete(nmemouri, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			if (c != null && c.moveToFirst()) {
				String QuickMemopath = c.getString(c
						.getColumnIndex("QuickMemo_Path"));
				// A missing file is skipped quietly; only a failed delete of an existing file is
				// logged.
				File QuickMemoFile = new File(QuickMemopath);

				if (QuickMemoFile.exists() == true) {
					if (!QuickMemoFile.delete())
						Log.e("QuickMemo", "Can not Delete");
				}

				// delete ImageFile
				String Imagepath = c.getString(c
						.getColumnIndex("QuickMemo_Image_Path"));
				// Ink-search rows whose photo column equals the image path are removed before the
				// image file is deleted.
				getContentResolver().delete(
						QuickMemo.INKSEARCH_CONTENT_URI,
						"photo" + "=?",
						new String[] { Imagepath });
				File ImageFile = new File(Imagepath);

				if (ImageFile.exists() == true) {
					if (!ImageFile.delete())
						Log.e("QuickMemo", "Can not Delete");
				}
			}
		} finally {
			if (c != null)
				c.close();
		}
	}

	public void deleteThumbMemo(long nmemoID, Uri nmemouri) {

		String[] query = { "_id",
				"QuickMemo_Image_Path" };
		// Removes only the image: its ink-search rows and the file. The provider row and the memo
		// file are left in place.
		Cursor c = getContentResolver().query(QuickMemo.CONTENT_URI, query,
				"_id" + "='" + nmemoID + "'", null, null);

		try {
			if (c != null) {
				if (c.moveToFirst()) {

					String Imagepath = c
							.getString(c
									.getColumnIndex("QuickMemo_Image_Path"));
					getContentResolver().delete(
							QuickMemo.INKSEARCH_CONTENT_URI,
							"photo" + "=?",
							new String[] { Imagepath });
					File ImageFile = new File(Imagepath);

					if (ImageFile.exists() == true) {
						if (!ImageFile.delete())
							Log.e("QuickMemo", "Can not Delete");
					}
				}
			}
		} finally {
			if (c != null)
				c.close();
		}

	}

	private static SpenNoteDoc loadNote(Context context, String filePath) {
		SpenNoteDoc noteDoc = null;
		try {
			// Any exception is swallowed and null is returned, so callers must check the result
			// for null.
			noteDoc = new SpenNoteDoc(context, filePath, mScreenWidth,
					MODE_WRITABLE);
		} catch (Exception e) {

		}

		return noteDoc;

	}

	private void autoResize(int CanvasY, int RawY) {
		int nScreenHeight;

		WindowManager.LayoutParams wl = getAttributes();

		boolean isLand = getApplicationContext().getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true
				: false;

		final int startvalue = wl.height;
		// Example: window y=100, height=500, screen 1280, check area 50, expansion 200. The bottom
		// edge is 600, which is below 1280. A touch at RawY>550, with the document not yet near
		// its end, sets the height to 700. If the bottom edge were at 1250, past 1230, the height
		// would grow by only the 30 pixels left, to 1280.
		nScreenHeight = isLand ? SCREEN_WIDTH : SCREEN_HEIGHT;
		// The pan offset turns the on-screen CanvasY into a document coordinate, so it can be
		// compared with DOCUMENT_HEIGHT.
		float scrollsize=mCanvasView.getPan().y;


		if (wl.y + wl.height < nScreenHeight) {
			if (RawY > wl.y + wl.height - MINI_CHECK_EXPANDABLE_AREA
					&&CanvasY+scrollsize < DOCUMENT_HEIGHT- MINI_CHECK_EXPANDABLE_AREA) {

				wl.height += (wl.y + wl.height <= nScreenHeight
						- MINI_CHECK_EXPANDABLE_AREA ? MINI_EXPANDABLE_HEIGHT
						: nScreenHeight - (wl.y + wl.height));
			}
		}

		// The animator runs from the old height to the new one even when no growth was applied; in
		// that case start and end are equal.
		anim = ValueAnimator.ofInt(startvalue, wl.height);
		anim.setDuration(2000);
		anim.setFrameDelay(100);
		anim.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.overshoot_interpolator));

		Log.d("QuickMemo", "MotionEvent___ autoResize__START ");
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Log.d("QuickMemo",
						"MotionEvent___ autoResize__autoResize__autoResize ");
				// Each frame reads the current window attributes and writes back only the height.
				WindowManager.LayoutParams wl = getAttributes();
				wl.height = (Integer) animation.getAnimatedValue();
				setAttributes(wl);
			}
		});
		anim.start();
	}

	private int getBottomOfPage(SpenPageDoc pageDoc) {
		int ObjectCount = 0;
		int objectBottom = 0;
		int bottomLimit = 0;

		// Returns the largest rect bottom among the page's objects, or 0 when the page has none.
		ObjectCount = pageDoc.getObjectCount(true);
		for (int i = 0; i < ObjectCount; i++) {
			objectBottom = (int) pageDoc.getObject(i).getRect().bottom;
			if (bottomLimit < objectBottom)
				bottomLimit = objectBottom;
		}
		return bottomLimit;
	}
	 // copies the theme background images from the assets into the files dir once
	 public void makeThemeResources() {
	    	
	        String dir = mContext.getFilesDir().getPath();
	        // The preference flag makes the copy happen once. It is written after the try block,
	        // and not when an exception was caught inside it, so a failed copy is tried again.
	        mIsSuccessBgImage = pref.getBoolean("isSuccessBg", false);
	        
	        if (!mIsSuccessBgImage) 
	        {
	        	AssetManager assetmanager = getResources().getAssets();
	        	InputStream in = null;
	        	FileOutputStream out=null;
	        	long filesize;
	        	int len;
	        	
	        	try{
	        		for (int bgcolor = THEME_1; bgcolor <= THEME_7; bgcolor++) 
	        		{
	        			File ofile = new File(
	        					dir + ThemeBG_ResourcePath[bgcolor]);
	        			ofile.delete();   //기존 이미지 제거
	        			
	        			
	        			in = assetmanager.open("quickmemo_bg" + ThemeBG_ResourcePath[bgcolor],
	        					AssetManager.ACCESS_BUFFER);
	        			// Each asset is read in a single read() of available() bytes and written
	        			// only when that read returns data.
	        			if(in ==null) continue;
	        			filesize = in.available();
	        			
	        			if (ofile.length() <= 0) {
	        				byte[] tmpbyte = new byte[(int) filesize];
	        				len = in.read(tmpbyte);
	        				if (len > 0) {
	        					ofile.createNewFile();
	        					out = new FileOutputStream(ofile);
	        					
	        					if (out != null) {
	        						out.write(tmpbyte);
	        						out.close();
	        					}
	        				}
	        			}
	        			in.close();
	        			in =null;
	        		}
	        	}
	        	catch(RuntimeException e)
        		{
	        		 e.printStackTrace();	
	        		 return;
        		}
	        	catch(Exception e) 
	        	{
					e.printStackTrace();
					return;
				}
        		 finally 
        		 {
						try 
						{
							if (in != null)
								in.close();
							if(out != null)
								out.close();
									
		        		}
		                catch (IOException e) {
		        			e.printStackTrace();

		        		}
        		}
	        	
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putBoolean("isSuccessBg", true);
	    editor.commit();
	    
			}
	}
	
	 public static void saveBitmapToFileCache(Bitmap bitmap, String strFilePath) 
	 {
		 File file = new File(strFilePath);
		 OutputStream out = null;
		 // An existing file is never overwritten. Paths ending in .jpg are written as JPEG and all
		 // others as PNG, both at quality 100.
		 if (!file.exists()) {
			 boolean isSuccess = false;
			 try {
				 isSuccess = file.createNewFile();
				 
				 if (isSuccess) {
					 out = new FileOutputStream(file);
					 if (strFilePath.endsWith(".jpg") || strFilePath.endsWith(".jpg") ) {
						 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					 } else {
						 bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							}
				 	} 
			 } catch (Exception e) {
				 e.printStackTrace();
			 } 
			 finally {
				 try {
					 if (out != null) 
						 out.close();
				 } catch (IOException e) {
					 e.printStackTrace();
				 }
			 }
		 }
	 }
	 
	 private void stopMessageBindService() {
			// The flag keeps unbindService from being called for a connection that is not bound;
			// calling it then throws IllegalArgumentException.
			if (mSvcConnected) {
				getApplicationContext().unbindService(mServiceConn);
				mSvcConnected = false;
			}

	}
	 
	 private void sendIntentToMsg(Intent intent, int nAppId, int nMsgType) {

			// The intent is forwarded only for app id 1945, and only while the binder is set; any
			// other id is ignored.
			switch (nAppId) {
			case APP_ID_QUICKMEMO:
				try {
					if (mServiceBinder != null) {
						mServiceBinder.sendMessage(nAppId, nMsgType, intent);
					}
				} catch (RemoteException e) {
					
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	 
	 private void startSendMessage() {
			Thread th = new Thread(new Runnable() {
				public void run() {
									
					// The flag is raised before capturing so that createImg proceeds. It is
					// cleared once the work ends, whether or not a Uri was produced.
					isThreadRunning = true;
					Uri nImgUri = createImg();
					if (nImgUri == null) {
						isThreadRunning = false;
					}
					else {
					
						Message msg = handler.obtainMessage();
						Bundle b = new Bundle();
						// The handler receives "sendmessage"=true and "content" set to the string
						// form of the file Uri.
						b.putBoolean("sendmessage", true);
						b.putString("content", nImgUri.toString());
						msg.setData(b);
						if (isThreadRunning) {
							handler.sendMessage(msg);
						}
						isThreadRunning = false;
					}
				}
			});
			th.start();
		}
	 
	 private Uri createImg() {
			File folder = new File(exportFolderName);

			// Proceeds when the folder already exists or can be created. A capture failure is
			// printed and null is returned, as it is when the image cannot be saved.
			if (folder.exists() || folder.mkdirs()) {

				File canvas = new File(exportCanvasName);
				
				if (isThreadRunning) {
					try {
						Bitmap canvas_bmp = mCanvasView.capturePage(1f);
						if (saveImage(canvas_bmp, canvas, Bitmap.CompressFormat.JPEG) == SAVE_SUCCESS)
							return Uri.fromFile(canvas);
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
	 public static int saveImage(Bitmap bmp, File file, Bitmap.CompressFormat format) {
			// Returns 101 when nothing fails and 103 for a null bitmap or a failed compress. It
			// returns 102 when the exception message equals "No space left on device", 103 for any
			// other exception, and 103 when the world-readable or world-writable permission cannot
			// be set.
			int iRet=SAVE_SUCCESS;
			if(bmp == null)
				iRet = SAVE_FAIL;
			else
			{
				
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file);
					if (!bmp.compress(format, 100, fos))
						iRet = SAVE_FAIL;
				}catch (Exception e) {
					if(e.getMessage().equals("No space left on device"))	
						iRet = SAVE_FAIL_MEMORY_FULL;
					else	
						iRet = SAVE_FAIL;
					e.printStackTrace();
				}finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
				}
			
				// The permissions are changed even after a failed compress, and such a failure can
				// replace an earlier 102 with 103.
				if (file.setWritable(true, false) == false)
					iRet = SAVE_FAIL;
				if ( file.setReadable(true, false) == false)
					iRet = SAVE_FAIL;
			}
			return iRet;
		}
	 
	 private void updateModeState(View typeView) {	
		 
		 	// Clears all four tool buttons, then selects only typeView, so exactly one button
		 	// appears selected.
		 	mEraserBtn.setSelected(false);
			mPenBtn.setSelected(false);
			mThemeBtn.setSelected(false);
			mSelectBtn.setSelected(false);
			typeView.setSelected(true);

		}

    /*
     * Drives the floating quick memo's toolbar and its pop-up setting panels, and sends collected pen
     * objects for recognition. updateToolBarState collapses or expands the toolbar, and which buttons
     * appear depends on whether the keyguard is locked. Each show…SettingView method toggles one
     * panel's views and, except for the select panel, its own flag. showCurrentSettingView reads those
     * flags to reopen a panel. doFakeRecognition reads mPageDoc and mFakeRecognizingList, which must
     * be ready before it runs, and marks mIsFakeRecognizing just before handing the list to the
     * recognition manager.
     */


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
                mSelectBtnSeparator.setVisibility(View.GONE);
            }
            mThemeBtn.setVisibility(View.GONE);
            mThemeBtnSeparator.setVisibility(View.GONE);
            mChangeSizeBtnReduce.setVisibility(View.GONE);
            mChangeSizeBtnSeparator.setVisibility(View.GONE);

            mToolBarCloseBtn
                    .setImageResource(ToolbarOpen_ResourceIdx);
            mToolBarCloseBtn.setContentDescription(getResources().getText(
                    R.string.toolbar_show_btn));
        } else {
            if (keyguardManager.isKeyguardLocked()) {
                mSelectBtn.setVisibility(View.GONE);
                mSelectBtnSeparator.setVisibility(View.GONE);
                mChangeSizeBtnReduce.setVisibility(View.GONE);
            } else {
                mSelectBtn.setVisibility(View.VISIBLE);
                mSelectBtnSeparator.setVisibility(View.VISIBLE);
                mChangeSizeBtnReduce.setVisibility(View.VISIBLE);
                mChangeSizeBtnSeparator.setVisibility(View.VISIBLE);
            }
            mThemeBtn.setVisibility(View.VISIBLE);
            mThemeBtnSeparator.setVisibility(View.VISIBLE);

            mToolBarCloseBtn
                    .setImageResource(ToolbarClose_ResourceIdx);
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

            RelativeLayout.LayoutParams arrow_params = (RelativeLayout.LayoutParams) mLayoutChangeThemeViewArrow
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

            mLayoutChangeThemeViewArrow.setVisibility(View.VISIBLE);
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

            mLayoutChangeThemeViewArrow.setVisibility(View.GONE);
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
    private void setEnableLinkAppList(boolean isEnabled) {
        mCallBtn.setEnabled(isEnabled);
        mContactBtn.setEnabled(isEnabled);
        mMsgBtn.setEnabled(isEnabled);
        mEmailBtn.setEnabled(isEnabled);
        mWebBtn.setEnabled(isEnabled);
        mMapBtn.setEnabled(isEnabled);
        mTaskBtn.setEnabled(isEnabled);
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
        Stroker stroker = ConvertData.convertSpenPageDocToStroker(mPageDoc, mContext);

        if (stroker != null)
            tempDegree = StrokeControl.getAverageDegree(stroker);

        fake_container.setRotation((float) tempDegree);

        mIsFakeRecognizing = true;
        // The list itself is sent for recognition; the rotation applies to the container holding
        // those objects.
        mRecogManager.request(mFakeRecognizingList);
    }


	/**
	 * Dispatches on actionId: 1 dial, 2 new contact, 3 message, 4 email, 5 web page or search, 6
	 * map, 7 task. Any other value launches nothing but still takes the success path and collapses
	 * to mini mode.
	 */
	private void doLinkAction(int actionId) {
		if (mRecognizingFinish) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			Intent callIntent = null;
			Intent emailIntent = null;
			// Cleared before dispatch, so the early returns in the dial branch also leave it
			// false.
			mRecognizingFinish = false;
			Intent webSearch = null;
			Boolean isLinkSuccess = true;
			if (actionId == Action_Call) {
				if (mRecognizedTextForDial != "") {
					String numberCheck = "0123456789";
					Boolean isContainNumber = false;

					// Looks for any ASCII digit; for "call 5" the loop stops at index 5 with
					// isContainNumber true.
					for (int i = 0; i < mRecognizedTextForDial.length(); i++) {
						if (numberCheck.indexOf(mRecognizedTextForDial.charAt(i)) != -1) {
							isContainNumber = true;
							break;
						}
					}
					callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					// With digits present, an extracted phone number is dialed at once. Otherwise
					// the first pass stores the text without spaces and returns, and the second
					// pass dials that stored number and clears it.
					if (isContainNumber) {
						if (mRecognizedPhoneNumber != "") {
							callIntent.setData(Uri.parse("tel:"
									+ mRecognizedPhoneNumber.replaceAll(" ", "")));
						} else if (!mIsFakeRecognizing) {
							// For example, "555 12 34" is stored as "5551234" for the second pass.
							mRecognizedTempNumber = mRecognizedTextForDial.replaceAll(" ", "");
							doFakeRecognition();
							return;
						} else {
							callIntent.setData(Uri.parse("tel:" + mRecognizedTempNumber));
							mRecognizedTempNumber = "";
						}
						if (callIntent.resolveActivity(getPackageManager()) != null) {
							mContext.startActivity(callIntent);
						} else {
							QuickMemo_Service.showDisableAppDialog(mContext, APP_PACKAGE_NAME_PHONE);
						}
					} else {
						// With no digits, the first pass only runs doFakeRecognition; the second
						// pass opens an empty dialer and shows the invalid-number toast.
						if (!mIsFakeRecognizing) {
							doFakeRecognition();
							return;
						} else {
							callIntent.setData(Uri.parse("tel:"));
							mContext.startActivity(callIntent);
							Toast.makeText(mContext, R.string.actionlink_invalid_phone_number,
									Toast.LENGTH_LONG).show();
						}
					}
					// Reset so the next dial press starts again with the first pass.
					if (mIsFakeRecognizing)
						mIsFakeRecognizing = false;
				}
			} else if (actionId == Action_Contact) {
				if (mRecognizedText != "") {
					callIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
					callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					// The phone number is stripped from the text that becomes the contact name.
					// "+", "(" and ")" are escaped so that replaceAll matches them literally; "+1
					// (555)" becomes the pattern "[+]1 \(555\)".
					if (mRecognizedPhoneNumber != "" && mRecognizedEmailaddress == "") {
						mRecognizedText = mRecognizedText.replaceAll(mRecognizedPhoneNumber.replace("+", "[+]")
								.replace("(", "\\(").replace(")", "\\)"), "");
						callIntent.putExtra("phone", mRecognizedPhoneNumber);
					} else if (mRecognizedPhoneNumber == "" && mRecognizedEmailaddress != "") {
						mRecognizedText = mRecognizedText.replace(mRecognizedEmailaddress, "");
						callIntent.putExtra("email", mRecognizedEmailaddress);
					} else if (mRecognizedPhoneNumber != "" && mRecognizedEmailaddress != "") {
						mRecognizedText = mRecognizedText.replaceAll(mRecognizedPhoneNumber.replace("+", "[+]")
								.replace("(", "\\(").replace(")", "\\)"), "");
						mRecognizedText = mRecognizedText.replace(mRecognizedEmailaddress, "");
						callIntent.putExtra("phone", mRecognizedPhoneNumber);
						callIntent.putExtra("email", mRecognizedEmailaddress);
					} else if ("CN".equals(SystemProperties.get("ro.csc.countryiso_code"))) {
						if ("10086".equals(mRecognizedText)) {
							callIntent.putExtra("phone", mRecognizedText);
							mRecognizedText = mRecognizedText.replaceAll("10086", "");
						} else if ("10010".equals(mRecognizedText)) {
							callIntent.putExtra("phone", mRecognizedText);
							mRecognizedText = mRecognizedText.replaceAll("10010", "");
						} else if ("10000".equals(mRecognizedText)) {
							callIntent.putExtra("phone", mRecognizedText);
							mRecognizedText = mRecognizedText.replaceAll("10000", "");
						}
					}
					// The URL goes both into a website data row under "data" and into its own
					// extra, and is removed from the name.
					if (!"".equals(mRecognizedURL)) {
						ContentValues value = new ContentValues();
						value.put("mimetype", "vnd.android.cursor.item/website");
						value.put("data1", mRecognizedURL);
						ArrayList<ContentValues> values = new ArrayList<ContentValues>();
						values.add(value);
						callIntent.putParcelableArrayListExtra("data", values);
						callIntent.putExtra("vnd.android.cursor.item/website", mRecognizedURL);

						mRecognizedText = mRecognizedText.replace(mRecognizedURL, "");

					}

					// Puts spaces back: every stored token still found in the remaining text gets
					// a space after it. temp drops each token once it is matched; tokens
					// ["John","Smith"] turn "JohnSmith" into "John Smith ", and the trailing space
					// is trimmed below.
					String temp = mRecognizedText;
					int spaceNum = mRecognizedTokenForRestore.size();
					for (int i = 0; i < spaceNum; i++) {
						if (temp.contains(mRecognizedTokenForRestore.get(i))) {
							mRecognizedText = mRecognizedText.replace(mRecognizedTokenForRestore.get(i),
									mRecognizedTokenForRestore.get(i) + ' ');
							temp = temp.replace(mRecognizedTokenForRestore.get(i), "");
						}
					}

					// The trailing space is trimmed only when the text is longer than one
					// character, so a lone " " stays as it is.
					if (mRecognizedText.length() > 1
							&& mRecognizedText.substring(mRecognizedText.length() - 1).equals(" "))
						mRecognizedText = mRecognizedText.substring(0, mRecognizedText.length() - 1);

					callIntent.putExtra("name", mRecognizedText);
					if (callIntent.resolveActivity(getPackageManager()) != null) {
						mContext.startActivity(callIntent);
					} else {
						QuickMemo_Service.showDisableAppDialog(mContext, APP_PACKAGE_NAME_CONTACT);
					}
				}
			} else if (actionId == Action_Web) {
				if (!"".equals(mRecognizedTextWithSpace)) {
					if (!"".equals(mRecognizedURL)) {
						String packageName = getPackageName();
						if (!mRecognizedURL.startsWith("http://")
								&& !mRecognizedURL.startsWith("https://")) {
							mRecognizedURL = "http://" + mRecognizedURL;
						}
						Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mRecognizedURL));
						webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						webIntent.addCategory("android.intent.category.BROWSABLE");
						webIntent.putExtra("com.android.browser.application_id", packageName);

						if (webIntent.resolveActivity(getPackageManager()) != null) {
							mContext.startActivity(webIntent);
						} else {
							isLinkSuccess = false;
						}

					} else {
						// Without a URL, the spaced text is sent as a web search query instead.
						webSearch = new Intent(Intent.ACTION_WEB_SEARCH);
						webSearch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						webSearch.putExtra("query", mRecognizedTextWithSpace);
						if (webSearch.resolveActivity(getPackageManager()) != null) {
							mContext.startActivity(webSearch);
						} else {
							QuickMemo_Service.showDisableAppDialog(mContext,
									APP_PACKAGE_NAME_GOOGLESEARCH);
						}
					}
				}
			} else if (actionId == Action_Email) {
				if (!"".equals(mRecognizedText)) {
					// The recipient is the extracted email address, or else the whole recognized
					// text; if nothing handles the Intent, the mini-mode collapse is skipped.
					emailIntent = new Intent(Intent.ACTION_SENDTO);
					emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (!"".equals(mRecognizedEmailaddress)) {
						emailIntent.setData(Uri.parse("mailto:" + mRecognizedEmailaddress));
					} else {
						emailIntent.setData(Uri.parse("mailto:" + mRecognizedText));
					}
					if (emailIntent.resolveActivity(getPackageManager()) != null) {
						mContext.startActivity(emailIntent);
					} else {
						isLinkSuccess = false;
					}
				}
			} else if (actionId == Action_Map) {
				if (!"".equals(mRecognizedTextWithSpace)) {
					// Changes the field itself, so "main street" gives the query
					// "geo:0,0?q=main+street".
					mRecognizedTextWithSpace = mRecognizedTextWithSpace.replace(' ', '+');
					Intent mapIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("geo:" + "0,0" + "?" + "q="
									+ Uri.encode(mRecognizedTextWithSpace, "+")));
					mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (mapIntent.resolveActivity(getPackageManager()) != null) {
						mContext.startActivity(mapIntent);
					} else {
						// When no app handles the map Intent and the country code is "CN", the
						// disabled-app dialog appears only if isAvailableBaiduMaps is true;
						// otherwise a failure toast is shown.
						if ("CN".equals(SystemProperties.get("ro.csc.countryiso_code"))) {
							if (isAvailableBaiduMaps(mContext)) {
								QuickMemo_Service.showDisableAppDialog(mContext,
										APP_PACKAGE_NAME_BAIDU_MAP);
							} else {
								Toast.makeText(mContext, R.string.failed, Toast.LENGTH_LONG)
										.show();
							}
						} else {
							QuickMemo_Service.showDisableAppDialog(mContext, APP_PACKAGE_NAME_MAP);
						}
					}
				}
			} else if (actionId == Action_Msg) {
				if (!"".equals(mRecognizedText)) {
					Intent msgIntent = new Intent(Intent.ACTION_SENDTO);
					msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Recipient priority: phone number, then email address, then the whole text
					// sent with the recipient extras.
					if (!"".equals(mRecognizedPhoneNumber)) {
						msgIntent.setData(Uri.parse("smsto:" + mRecognizedPhoneNumber));
					} else if (!"".equals(mRecognizedEmailaddress)) {
						msgIntent.setData(Uri.parse("smsto:" + mRecognizedEmailaddress));
					} else {
						msgIntent.setData(Uri.parse("smsto:" + mRecognizedText));
						msgIntent.putExtra("recipient_type_string", true);
						msgIntent.putExtra("recipients", mRecognizedText);
					}
					if (msgIntent.resolveActivity(getPackageManager()) != null) {
						mContext.startActivity(msgIntent);
					} else {
						QuickMemo_Service.showDisableAppDialog(mContext, APP_PACKAGE_NAME_MMS);
					}
				}
			} else if (actionId == Action_Task) {
				if (!"".equals(mRecognizedText)) {
					Intent taskIntent = null;
					// One task opens an event editor with it as the title. Several tasks are each
					// inserted into the calendar syncTasks provider, and then the task list is
					// opened. An empty list leaves taskIntent null, so nothing is launched.
					if (mRecognizedTask.size() == 1) {
						taskIntent = new Intent(Intent.ACTION_EDIT);
						taskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						taskIntent.setType("vnd.android.cursor.item/event");
						taskIntent.putExtra("title", mRecognizedTask.get(0));
						taskIntent.putExtra("task", true);
					} else if (mRecognizedTask.size() > 1) {
						int taskNum = mRecognizedTask.size();
						// A single ContentValues is reused; each pass overwrites "subject" before
						// its insert.
						ContentValues value = new ContentValues();
						for (int i = 0; i < taskNum; i++) {
							value.put("subject", mRecognizedTask.get(i));
							value.put("accountKey", 0);
							value.put("accountName", "My task");
							Uri taskUri = Uri.parse("content://com.android.calendar/syncTasks");
							getContentResolver().insert(taskUri, value);
						}

						taskIntent = new Intent(Intent.ACTION_VIEW);
						taskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						taskIntent.setClassName("com.android.calendar", "com.android.calendar.AllInOneActivity");
						// setFlags replaces the flags set two lines earlier rather than adding to
						// them.
						taskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						taskIntent.putExtra("VIEW", "TASK");
					}
					if (taskIntent != null) {
						// mContext is swapped for getContext() here, and later uses of the field
						// see that context.
						mContext = null;
						if (mContext == null) {
							mContext = getContext();
						}
						if (taskIntent.resolveActivity(getPackageManager()) != null) {
							mContext.startActivity(taskIntent);
						} else {
							QuickMemo_Service.showDisableAppDialog(mContext, APP_PACKAGE_NAME_TASK);
						}
					}
				}
			}
			// Reset whatever branch ran.
			mQuickMemoActionID = Action_None;
			// On failure only the link list is closed. On success the window is also hidden, set
			// to mini mode, and shown again after the animation.
			if (!isLinkSuccess) {
				if (mLayoutLinkableApplistView.getVisibility() == View.VISIBLE) {
					mLayoutLinkableApplistView.setVisibility(View.GONE);
					mCanvasView.closeControl();
					mRecognizingFinish = false;
					mRecognizing = false;
				}
			} else {
				if (mLayoutLinkableApplistView.getVisibility() == View.VISIBLE) {
					mLayoutLinkableApplistView.setVisibility(View.GONE);
					mCanvasView.closeControl();
					mRecognizingFinish = false;
					mRecognizing = false;
				}
				mIsMiniMode = true;
				hide();
				// The animator only serves as a 200 ms delay; the work runs in onAnimationEnd.
				anim = ValueAnimator.ofInt(0, 200);
				anim.setDuration(200);
				anim.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
						android.R.anim.accelerate_interpolator));
				anim.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					};

					@Override
					public void onAnimationRepeat(Animator animation) {
					};

					@Override
					public void onAnimationEnd(Animator animation) {
						// Resizes to layout code 100002 before showing the window again, then
						// makes mChangeSizeMini fully opaque.
						changeSizeLayout(REQUEST_BY_CHANGE_SIZE);
						show();
						if (mChangeSizeMini != null) {
							mChangeSizeMini.setAlpha(1.f);
						}
					};

					@Override
					public void onAnimationCancel(Animator animation) {
					};
				});
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {

					}
				});
				anim.start();
			}
		}
	}

	/**
	 * Picks the message to post. If no save is needed, reasons 0, 1, 2, 3, 5, 8 and 9 post 1004
	 * and reasons 4, 10 and 11 post 1001. Any other reason, or a needed save, posts 1005.
	 */
	private void doSave(int reason) {
		mCloseReason = reason;
		boolean needToSave = false;
		if (mFromQuickMemo) {
			if (isModifyMemo()) {
				needToSave = true;
			} else {
				needToSave = false;
			}
		} else {
			if (!isEmptyMemo()) {
				needToSave = true;
			} else {
				needToSave = false;
			}
		}

		// The link list is closed and recognition marked unfinished before any message is posted.
		if (mLayoutLinkableApplistView != null
				&& mLayoutLinkableApplistView.getVisibility() == View.VISIBLE) {
			mLayoutLinkableApplistView.setVisibility(View.GONE);
			mCanvasView.closeControl();
			mRecognizingFinish = false;
		}

		if (!needToSave) {
			if (reason == 1
					|| reason == 3
					|| reason == CLOSE_REASON_NONE
					|| reason == CLOSE_REASON_DONE_BUTTON_CLICKED
					|| reason == CLOSE_REASON_SEND_MESSAGE
					|| reason == 5
					|| reason == 2) {
				mMessageHandler.sendEmptyMessage(MSG_CLOSE_SERVICE);
				return;
			} else if (reason == 4
					|| reason == CLOSE_REASON_LOAD_MEMO
					|| reason == CLOSE_REASON_ADDPAGE_MEMO) {
				mMessageHandler.sendEmptyMessage(MSG_SAVE_COMPLETE);
				return;
			}
		}
		// any other close reason falls through to saving
		mMessageHandler.sendEmptyMessage(MSG_START_SAVE);
	}

	/**
	 * Overwrites the file at pathToSave with mNoteDoc. A write error is printed and posts 1002,
	 * so the user is told that the save failed; close errors are ignored.
	 */
	protected void saveNote(String pathToSave) {
		FileOutputStream fos = null;
		try {
			try {
				fos = new FileOutputStream(pathToSave, false);
				mNoteDoc.save(fos);
			} catch (Exception e) {
				e.printStackTrace();
				mMessageHandler.sendEmptyMessage(MSG_SAVE_FAILED);
			}
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (Exception e) {
				}
		}
	}

	/**
	 * Posts 1002 when there is no canvas view, the image write throws, or the provider throws
	 * SQLiteDiskIOException, and posts 1001 after a successful insert or update. Other exceptions
	 * from the provider are not caught.
	 */
	protected void saveFileDB(final String pathToSave, final String saveThumbName,
			final String saveImageName, final long createTime) {

		// Stays 0 and is stored as QuickMemo_FileSize.
		int nBlobSize = 0;

		if(mCanvasView==null){
			mMessageHandler.sendEmptyMessage(MSG_SAVE_FAILED);
		}else{
		Bitmap Pageimage = null;
		try {
			// A capture exception is followed only by System.gc(), and the save goes on with
			// Pageimage still null.
			Pageimage = capturePage(0, 0, DOCUMENT_WIDTH, DOCUMENT_HEIGHT);
		} catch (Exception e) {
			System.gc();
		}

		ContentValues values = new ContentValues();
		values.clear();

		// The created time is written only for new rows, so an update keeps the row's original
		// created time.
		if (mQuickMemoUri == null || mFromQuickMemo == false) {
			values.put("QuickMemo_CreatedTime", createTime);
		}

		values.put("QuickMemo_UpdatedTime", createTime);
		values.put("QuickMemo_Path", pathToSave);

		File canvasImg = new File(saveImageName);

		try {
			QuickMemo_Service.saveImage(Pageimage, canvasImg, Bitmap.CompressFormat.JPEG);
		} catch (Exception e) {
			e.printStackTrace();
			mMessageHandler.sendEmptyMessage(MSG_SAVE_FAILED);
			return;
		}

		values.put("QuickMemo_Image_Path", saveImageName);

		// The current window layout width and height are stored with the memo; in mini mode
		// wl holds the collapsed size, so the size saved on collapsing is stored instead.
		WindowManager.LayoutParams wl = getAttributes();

		values.put("QuickMemo_FileSize", nBlobSize);
		values.put("QuickMemo_Theme", nThemeID);
		values.put("QuickMemo_Title", getString(R.string.memo));
		values.put("QuickMemo_Width", mIsMiniMode ? prev_width : wl.width);
		values.put("QuickMemo_Height", mIsMiniMode ? prev_height : wl.height);

		try {
			// An existing memo has deleteThumbMemo called before its row is updated; a new memo is
			// inserted with isTemp false.
			if (mFromQuickMemo == true) {
				deleteThumbMemo(mQuickMemoID, mQuickMemoUri);
				getContentResolver().update(mQuickMemoUri, values, null, null);
			} else {
				values.put("QuickMemo_isTemp", false);
				getContentResolver().insert(QuickMemo.CONTENT_URI, values);
			}
			mMessageHandler.sendEmptyMessage(MSG_SAVE_COMPLETE);
		} catch (SQLiteDiskIOException e) {
			Log.d("QuickSNote", "SQLiteDiskIOException ");
			mMessageHandler.sendEmptyMessage(MSG_SAVE_FAILED);
		}
		}
	}

	/**
	 * Capture a rectangle of the current page as a bitmap.
	 * 
	 * @param left
	 *            Left edge of area
	 * @param top
	 *            Top edge of area
	 * @param right
	 *            Right edge of area
	 * @param bottom
	 *            Bottom edge of area
	 * @see SpenCapturePage
	 */
	protected Bitmap capturePage(float left, float top, float right, float bottom) {
		// Created once and reused. The page doc is set again on every call, so the capture always
		// shows the current mPageDoc.
		if (mCapturePage == null)
			mCapturePage = new SpenCapturePage(mContext);

		mCapturePage.setPageDoc(mPageDoc);
		return mCapturePage.captureRect(new RectF(left, top, right, bottom));
	}

	/**
	 * Creates the folder if needed and writes the canvas capture at scale 1 as a JPEG under a
	 * unique "image" name. Returns false if the folder can't be created or the write throws.
	 */
	private boolean saveCanvasImage(boolean bSaveOnlyForegroundImage) {

		boolean flag = false;
		if (mFolder.exists() || mFolder.mkdirs()) {// QuickMemo folder
			String savePath = mFolder.getPath() + '/'
					+ getUniqueFilename(mFolder, "image", "jpg");

			File canvasImg = new File(savePath);

			try {
				QuickMemo_Service.saveImage(mCanvasView.capturePage(1.f), canvasImg,
						Bitmap.CompressFormat.JPEG);
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * Replaces each of nine characters not allowed in file names with '_' and keeps the length, so
	 * "a/b:c" gives "a_b_c". A null str throws at str.length().
	 */
	public static String stringCheck(String str) {
		final char WRONG_STR1 = '\\';
		final char WRONG_STR2 = '/';
		final char WRONG_STR3 = ':';

		final char WRONG_STR4 = '*';
		final char WRONG_STR5 = '?';
		final char WRONG_STR6 = '"';

		final char WRONG_STR7 = '<';
		final char WRONG_STR8 = '>';
		final char WRONG_STR9 = '|';

		StringBuilder strbuilder = new StringBuilder();
		int size = str.length();
		for (int i = 0; i < size; i++) {
			char curChar = str.charAt(i);
			if (curChar == WRONG_STR1 || curChar == WRONG_STR2 || curChar == WRONG_STR3
					|| curChar == WRONG_STR4 || curChar == WRONG_STR5 || curChar == WRONG_STR6
					|| curChar == WRONG_STR7 || curChar == WRONG_STR8 || curChar == WRONG_STR9) {
				strbuilder.append('_'); // replace wrong string
			} else {
				strbuilder.append(curChar);
			}
		}
		return strbuilder.toString();
	}

	/**
	 * Returns only the file name, not a full path, and returns null for a null folder or filename.
	 */
	public static String getUniqueFilename(File folder, String filename, String ext) {
		if (folder == null || filename == null)
			return null;

		int i;
		String curFileName;
		File curFile;
		// Names longer than 20 characters are cut to their first 19 characters.
		if (filename.length() > 20)
			filename = filename.substring(0, 19);

		filename = stringCheck(filename);
		// Counts up from 1 and returns the first name not yet on disk; if "image_01.jpg" exists,
		// "image" and "jpg" give "image_02.jpg". %02d pads only to two digits, so 100 gives
		// "_100".
		for (i = 1;; i++) {
			curFileName = String.format("%s_%02d.%s", filename, i, ext);


			curFile = new File(folder, curFileName);

			if (!curFile.exists())
				return curFileName;
		}
	}


    /*
     * Runs a floating memo window hosting a pen canvas, and switches it between a small collapsed
     * state and an expanded drawing state. changeSizeLayout does the switching. When it collapses the
     * window it saves the expanded size in prev_width and prev_height, and a later restore request
     * reads those fields back. Handwriting in the page document is recognized off the main thread by
     * StrokeMgrAsyncTask, which stores the words and their regions as ink-search rows and then
     * broadcasts a refresh. Static helpers split message recipients and set call mode, count linkable
     * apps from the installed packages, and read the country code.
     */
    /**
     * Window geometry is read through getAttributes and written through setAttributes, and
     * changeSizeLayout always writes its result back at the end.
     */


	/**
	 * Rebuilds the window layout from mIsMiniMode and requestType. The mini branch hides the
	 * canvas and shrinks the window, and the other branch re-shows the controls and then picks a
	 * size per request type. Request 100001 then overrides position and size and animates in the
	 * canvas. Nothing happens until mCanvasView exists.
	 */
	private void changeSizeLayout(int requestType) {
		boolean isLand;
		
		if(mCanvasView == null) {
			return;
		} 
		
		if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLand = true;
		} else {
			isLand = false;
		}

		WindowManager.LayoutParams wl = getAttributes();
		final int default_x = getResources().getInteger(R.integer.minimize_default_x);

		enableBg(true);
		if(mIsMiniMode) {
			if(mLayoutLinkableApplistView != null){
				if (mLayoutLinkableApplistView.getVisibility() == View.VISIBLE) {
					mLayoutLinkableApplistView.setVisibility(View.GONE);
					mCanvasView.closeControl();
					mRecognizingFinish = false;
					mRecognizing = false;
				}
			}

			mLayoutActionGuide.setVisibility(View.GONE);
			enableBg(false);
			
			enableResizeHandler(false);
			setDimAmount(0.0f);
			mBottomHandler.setVisibility(View.GONE);
			
			// Collapsing moves the window right by default_x, and the 100002 restore subtracts the
			// same offset again.
			wl.x += default_x;
			// The size is saved before width and height are overwritten with the collapsed size,
			// because the restore path reads it back.
			prev_width = wl.width;
			prev_height = wl.height;
			wl.width = getResources().getInteger(R.integer.minimize_default_width);
			wl.height = getResources().getInteger(R.integer.minimize_default_height);

			mLayoutTitle.setVisibility(View.GONE);
			mChangeSizeMini.setVisibility(View.VISIBLE);
			mAddPageBtn.setVisibility(View.GONE);
			
			mCanvasView.setVisibility(View.GONE);
			// The send button is toggled only outside JP and only while call mode is on.
			if(!"JP".equals(SystemProperties.get("ro.csc.country_code"))) {
				if(isCallMode()) mSendmessageBtn.setVisibility(View.GONE);				
			}
			
			mLayoutContainer.setBackground(null);
			if (isColorSettingView()) {
				mLayoutColorSelectViewArrow.setVisibility(View.GONE);
				mLayoutColorSelectView.setVisibility(View.GONE);
			}		
		} else {
			enableResizeHandler(true);
			
			if (RESOLUTION_TYPE == RESOLUTION_TYPE_TABLET)
				setDimAmount(0.0f);
			else
				setDimAmount(0.2f);
			
			mBottomHandler.setVisibility(View.VISIBLE);

			if (isColorSettingView()) {
				mLayoutColorSelectViewArrow.setVisibility(View.VISIBLE);
				mLayoutColorSelectView.setVisibility(View.VISIBLE);
			}
			if(requestType == REQUEST_BY_CHANGE_SIZE) {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				if(isLand) {
					// shift back by the minimize offset, keeping the window inside the screen
					wl.x = (wl.x - default_x < 0) ? 0
							: (wl.x - default_x + prev_width > SCREEN_HEIGHT) ? SCREEN_HEIGHT - prev_width
							: wl.x - default_x;
					// In landscape y is bounded by SCREEN_WIDTH. If the saved height would push y
					// to zero or below, y becomes 25 times the truncated density; for example,
					// density 2.625 gives 25*2 = 50.
					if(wl.y + prev_height > SCREEN_WIDTH) {
						wl.y = SCREEN_WIDTH - prev_height;
						if(wl.y <= 0) {
							float d = getResources().getDisplayMetrics().density;
							wl.y = 25*(int)d;
						}
					}
					// If the window still overflows, the saved height shrinks to fit below y. For
					// example, heightPixels 1080 and y 50 give a height of 1030.
					if(wl.y + prev_height > SCREEN_WIDTH) {
						prev_height = dm.heightPixels - wl.y;
						wl.y = SCREEN_WIDTH - prev_height;
					}
				} else {
					wl.x = getResources().getInteger(R.integer.start_default_x);
					if(wl.y + prev_height > SCREEN_HEIGHT)
						wl.y = SCREEN_HEIGHT - prev_height;
				}
				wl.width = prev_width;
				wl.height = prev_height;
				
				if(mAMSMode || keyguardManager.isKeyguardLocked())
					mScaleBtn.setVisibility(View.GONE);
				else
					mScaleBtn.setVisibility(View.VISIBLE);
				
				mLayoutTitle.setVisibility(View.VISIBLE);
				mChangeSizeMini.setVisibility(View.GONE);
				mAddPageBtn.setVisibility(View.VISIBLE);
				mCanvasView.setVisibility(View.VISIBLE);
				if(!"JP".equals(SystemProperties.get("ro.csc.country_code"))) {
					if(isCallMode()) mSendmessageBtn.setVisibility(View.VISIBLE);				
				}
			} else if(requestType != REQUEST_BY_CHANGE_DIRECTION) {
				if(isLand) {
					wl.width = MINI_NORMAL_MODE_WIDTH;
					wl.height = MINI_NORMAL_MODE_HEIGHT;
				} else {
					wl.width = MINI_NORMAL_MODE_WIDTH;
					wl.height = MINI_NORMAL_MODE_HEIGHT;
	            }
			} else {
				// Request 100003 keeps the current size but enforces the minimum width and the
				// left start position.
				if(wl.width < MINI_NORMAL_MODE_WIDTH) {
					wl.width = MINI_NORMAL_MODE_WIDTH;
				}
				if(wl.x < getResources().getInteger(R.integer.start_default_x)) {
					wl.x = getResources().getInteger(R.integer.start_default_x);
				}
			}

			// Every expanded path keeps the window top at or below the status bar height.
			if (wl.y < STATUS_BAR_HEIGHT) {
				wl.y = STATUS_BAR_HEIGHT;
			}

			mLayoutContainer
						.setBackgroundResource(ThemeBG_ResourceIdx[nThemeID]);
		}
		
		// Request 100001 sets position and size from resources, which replaces whatever the
		// branches above computed.
		if(requestType == REQUEST_BY_START) {
			Rect lastMaxPos = getAppManager().getLastPosition();
			if(lastMaxPos != null) {
				// A remembered size that matches either expand size is reset to the normal size,
				// so a later launch does not reopen expanded.
				if( (lastMaxPos.width() == MINI_EXPAND_MODE_WIDTH && lastMaxPos.height() == MINI_EXPAND_MODE_HEIGHT)
						|| (lastMaxPos.width() == MINI_EXPAND_MODE_WIDTH_LAND && lastMaxPos.height() == MINI_EXPAND_MODE_HEIGHT_LAND) ) {
					getAppManager().setLastSize(MINI_NORMAL_MODE_WIDTH, MINI_NORMAL_MODE_HEIGHT);
				}
			}

			if(isLand) {
				wl.x = getResources().getInteger(R.integer.start_default_x_land);
				wl.y = getResources().getInteger(R.integer.start_default_y_land);
				if(mFromQuickMemo)
				{
					wl.width = MINI_NORMAL_MODE_WIDTH;
					wl.height = ((mQuickMemoHeight < MINI_NORMAL_MODE_HEIGHT_LAND) ? mQuickMemoHeight : MINI_NORMAL_MODE_HEIGHT_LAND );
				}else{
					wl.width = MINI_NORMAL_MODE_WIDTH;
					wl.height = MINI_NORMAL_MODE_HEIGHT_LAND;
				}
			} else {
				wl.x = getResources().getInteger(R.integer.start_default_x);
				wl.y = getResources().getInteger(R.integer.start_default_y);
				if(mFromQuickMemo)
				{
					wl.width = MINI_NORMAL_MODE_WIDTH;
					wl.height = mQuickMemoHeight;
				}else{
					wl.width = MINI_NORMAL_MODE_WIDTH;
					wl.height = MINI_NORMAL_MODE_HEIGHT;
				}
			}

			// The selection guide appears only when the device is unlocked and the isChecked
			// preference is still false.
			if (!keyguardManager.isKeyguardLocked()
					&& pref.getBoolean("isChecked", false) == false) {
				mLayoutSelectViewGuide.setVisibility(View.VISIBLE);
				mLayoutSelectViewGuideArrow.setVisibility(View.VISIBLE);
			}
			// The update listener does nothing, and the window size is applied immediately by the
			// setAttributes call below. The 400 ms animation therefore only delays the moment the
			// canvas is attached in onAnimationEnd.
			anim = ValueAnimator.ofInt(prev_height, wl.height);
			anim.setDuration(400);
			anim.setInterpolator(AnimationUtils.loadInterpolator(this,
					android.R.anim.accelerate_interpolator));
			anim.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					// Reapplies whatever attributes the window holds when the animation finishes.
					WindowManager.LayoutParams wl = getAttributes();
					setAttributes(wl);
					
					if (mCanvasLayout != null) {
						mCanvasLayout.setBackground(null);
						if(mCanvasView != null) {
							// The canvas view is attached to the layout only here, after which
							// text recognition setup starts on a new thread.
							mCanvasLayout.addView(mCanvasView);
							new Thread(TextRecognitionInit).start();
						}						
					}			
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
				}
			});
			anim.start();
		}
		// A single write applies the geometry from all paths above.
		setAttributes(wl);
	}

	/**
	 * Strips separators and splits on commas, skipping blank pieces. For example, "111,,222" gives
	 * {"111","222"} and turns call mode on.
	 */
	private String[] parseRecipient(String recipient) {
		int parIndex = 0, arrCount = 0;
		ArrayList<String> recipientList = new ArrayList<String>();

		String phoneNumber = PhoneNumberUtils.stripSeparators(recipient);
		if (phoneNumber != null) {
			while (parIndex != -1) {
				parIndex = phoneNumber.indexOf(',');
				if (parIndex != -1) {
					String recs = phoneNumber.substring(0, parIndex);
					phoneNumber = phoneNumber.substring(parIndex + 1);
					if (!isNull(recs)) {
						recipientList.add(recs);
						arrCount++;
					}
				} else {
					if (!isNull(phoneNumber)) {
						recipientList.add(phoneNumber);
						arrCount++;
					}
					break;
				}
			}

			// When no usable recipient remains, call mode is cleared and null is returned. A null
			// stripped number returns null without changing call mode.
			if (arrCount < 1) {
				setCallMode(false);
				return null;
			}

			mRecipients = new String[arrCount];
			for (int i = 0; i < arrCount; i++)
				mRecipients[i] = recipientList.get(i);

			setCallMode(true);
			return mRecipients;
		}

		return null;
	}

	/**
	 * A missing page document counts as empty; otherwise the memo is empty exactly when the page
	 * holds zero objects.
	 */
	private boolean isEmptyMemo() { 
		boolean bIsEmpty=true;		
		if (mPageDoc == null) { 			
			return bIsEmpty; 		
		} else { 			
			int ObjectCount = mPageDoc.getObjectCount(true); 			
			if (0 == ObjectCount) { 				
				bIsEmpty = true; 			
			} else { 				
				bIsEmpty = false; 			
			} 		
		} 
		return bIsEmpty; 
	}

	/**
	 * Always false unless the memo was opened from QuickMemo. In that case it is true when the
	 * page has no objects, when the document changed, or when the height differs from
	 * mQuickMemoHeight.
	 */
	private boolean isModifyMemo() {
		boolean bIsModify = false;

		if (mPageDoc == null) {
			return bIsModify;
		}

		if (mFromQuickMemo) {
			int ObjectCount = mPageDoc.getObjectCount(true);

			if (0 == ObjectCount) {
				bIsModify = true;
			} else {
				WindowManager.LayoutParams wl = getAttributes();

				// In mini mode wl.height holds the collapsed height, so the saved expanded height
				// is compared instead.
				if ( mPageDoc.isChanged() || 
						( !mIsMiniMode && wl.height != mQuickMemoHeight ) ||
						( mIsMiniMode && prev_height != mQuickMemoHeight ) ) {
					bIsModify = true;
				} else {
					bIsModify = false;
				}
			}
		}

		return bIsModify;
	}

	/**
	 * Starts from seven entries and removes one per missing map, phone or message capability. For
	 * example, outside CN with no Google Maps and no voice support, the count is 5.
	 */
	private static int getappListItemCount(Context context) {
		int appListItemCount = 7;

		if(!isAvailableGoogleMaps(context)){
			// In CN a missing Google Maps lowers the count only if neither Baidu Maps nor any geo
			// handler is available.
			if("CN".equals(SystemProperties.get("ro.csc.countryiso_code"))) {
				if(!isAvailableBaiduMaps(context) && !isAvailableMaps(context))
					appListItemCount--;
			} else {
				appListItemCount--;
			}
		}

		if (!isAvailablePhone(context))
			appListItemCount--;

		if (!isAvailableMessage(context))
			appListItemCount--;

		return appListItemCount;
	}

	private static boolean isAvailableGoogleMaps(Context context) {
		boolean result = false;

		try {
			context.getPackageManager()
					.getPackageInfo(APP_PACKAGE_NAME_MAP, 0);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}

		return result;
	}

	private static boolean isAvailableBaiduMaps(Context context){
		boolean result = false;

		try {
			context.getPackageManager()
					.getPackageInfo(APP_PACKAGE_NAME_BAIDU_MAP, 0);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}

		return result;
	}

	/**
	 * True when any installed activity resolves a geo view intent.
	 */
	private static boolean isAvailableMaps(Context context){
		Intent mapIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:0,0?q="));
		return (mapIntent.resolveActivity(context.getPackageManager()) != null);
	}

	/**
	 * Reads the platform voice-capable flag rather than checking for a dialer package.
	 */
	private static boolean isAvailablePhone(Context context) {
		return context.getResources().getBoolean(
				com.android.internal.R.bool.config_voice_capable);
	}

	private static boolean isAvailableMessage(Context context) {
		boolean result = false;

		try {
			context.getPackageManager()
					.getPackageInfo(APP_PACKAGE_NAME_MMS, 0);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}

		return result;
	}

	/**
	 * Does nothing when context is null; otherwise launches the popup receiver with the package
	 * name as an extra.
	 */
	public static void showDisableAppDialog(Context context,
			String disableAppPackageName) {
		if (context != null) {
			Intent disableAppIntent = new Intent();
			disableAppIntent.setClassName("com.sec.android.app.popupuireceiver",
					"com.sec.android.app.popupuireceiver.DisableApp");
			disableAppIntent.putExtra("app_package_name", disableAppPackageName);
			disableAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(disableAppIntent);
		}
	}

	/**
	 * Whitespace-only strings count as null here.
	 */
	private static boolean isNull(String value) {
		return ((value == null) || (value.trim().length() == 0));
	}

	public boolean isCallMode() {
		return isCallMode;
	}

	public void setCallMode(boolean bCall) {
		isCallMode = bCall;
	}

	private void playPopupNoteSound() {
		if(mSound_pool != null){
			mSound_pool.play(mSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
			Log.d("QuickSNote", "QuickMemo_Service - playPopupNoteSound()");
		}
	}

	public boolean isHideMode() {
		return isHideMode;
	}

	/**
	 * hide() runs whatever the argument is, so the flag only records the requested state.
	 */
	public void setHideMode(boolean bHide) {
		hide();
		isHideMode = bHide;
	}

	/**
	 * When the keyguard is locked and selection mode is active, all three tool types are switched
	 * back to action 2 and the pen mode is restored. The app list is also closed, before the
	 * window is shown.
	 */
	public void setShowMode() {		
		if (keyguardManager.isKeyguardLocked()) {
			if (mSelectBtn.isSelected()) {
				mCanvasView.setToolTypeAction(1, 2);
				mCanvasView.setToolTypeAction(2, 2);
				mCanvasView.setToolTypeAction(3, 2);

				updateModeState(mPenBtn);

				if (mLayoutLinkableApplistView.getVisibility() == View.VISIBLE) {
					mLayoutLinkableApplistView.setVisibility(View.GONE);
					mCanvasView.closeControl();
					mRecognizingFinish = false;
					mRecognizing = false;
				}
			}
		}
		show();
		isHideMode = false;
	}

	/**
	 * Initialization failures are printed and swallowed, so callers continue without knowing
	 * whether the SDK started.
	 */
	private void initSdk() {
		Spen spenSdk = new Spen();
		try {
			spenSdk.initialize(this);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Converts the page strokes when constructed, recognizes them in the background, and writes
	 * one ink-search row on the main thread.
	 */
	public class StrokeMgrAsyncTask extends AsyncTask<SpenPageDoc, Void, List<CandidateData>>
	{
		private Context mContext = null;
		private StrokeManager mStrokeMgr = null;
		private String mImageName = null;
		private Stroker mStroker = null;
		private long mCreateTime = 0;
		
		/**
		 * Stroke conversion happens on the constructing thread, and createTime is copied now, so
		 * later changes to it do not affect this task.
		 */
		public StrokeMgrAsyncTask(Context context, SpenPageDoc pageDoc, String imageName)
		{
			mContext = context;
			mStrokeMgr = new StrokeManager(context);
			mStroker = ConvertData.convertSpenPageDocToStroker(pageDoc, context);
			mImageName = imageName;
			mCreateTime = createTime;
		}
		
		@Override
		protected List<CandidateData> doInBackground(SpenPageDoc... arg0) {
			List<CandidateData> dataList = null;
			try
			{
				mStrokeMgr.setUserDictionary(com.samsung.android.quickmemo.R.array.dictionary_kr, "ko_KR");
				mStrokeMgr.setUserDictionary(com.samsung.android.quickmemo.R.array.dictionary_en, "en_GB");
				mStrokeMgr.setUserDictionary(com.samsung.android.quickmemo.R.array.dictionary_en, "en_US");
				
				dataList = mStrokeMgr.startRecognize(mStroker);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return dataList;
		}
		
		@Override
		protected void onPostExecute(List<CandidateData> dataList)
		{
			// A null or empty result inserts nothing and sends no broadcast.
			if(dataList != null && !dataList.isEmpty())
			{
				String inkSearchUri = "content://" + QuickMemo.AUTHORITY + "/" + "search_suggest_query" + '/' + mImageName;
				ContentValues values = new ContentValues();
				
				StringBuilder wordBuilder = new StringBuilder();
				StringBuilder regionBuilder = new StringBuilder();
				
				// Keeps the first candidate of each entry with a non-empty list, joined by spaces
				// alongside its region string. For example, "hello" and "world" become "hello
				// world".
				for(int i = 0; i < dataList.size(); i++)
				{
					if( !dataList.get(i).getCandidateList().isEmpty() )
					{
						if(regionBuilder.length() != 0)
						{
							wordBuilder.append(" ");
							regionBuilder.append(" ");
						}
						wordBuilder.append(dataList.get(i).getCandidateList().get(0));
						regionBuilder.append(dataList.get(i).getRectFString());
					}
				}
				
				values.put("word", wordBuilder.toString());
				values.put("region", regionBuilder.toString());
				values.put("photo", mImageName);
				values.put("updatetime", mCreateTime);
		        
				getContentResolver().insert(QuickMemo.INKSEARCH_CONTENT_URI, values);
				
				// The Handler binds to the thread that runs onPostExecute, and the refresh
				// broadcast fires 200 ms after the insert.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run()
					{
						mContext.sendBroadcast(new Intent(QUICKMEMO_REFRESH_BROADCAST));
					}
				}, 200);
			}
			// The recognizer is closed whether or not any words were found.
			if(mStrokeMgr != null)
				mStrokeMgr.close();
		}
	}
	
	// TW Only
	public static boolean IsTWModel() {
        return isCountryModel("TW");
    }

	/**
	 * Compares case-insensitively by upper-casing; a null country code never matches.
	 */
	private static boolean isCountryModel(String country) {
		String isocode = getCountryCode();
		return isocode != null && isocode.toUpperCase().equals(country);
	}
	
	/**
	 * Calls SystemProperties.get through reflection and returns null if the lookup fails.
	 */
	public static String getCountryCode() {
		String code = null;
		try {
			Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method method = systemPropertiesClass.getDeclaredMethod("get", new Class[] { String.class });
			code = (String) method.invoke(null, new Object[] { "ro.csc.countryiso_code" });
		} catch (Exception e) {
			Log.e("COMMON", "getCountryCode failed"+e);
		}
		return code;
	}
	// TW Only end
}
