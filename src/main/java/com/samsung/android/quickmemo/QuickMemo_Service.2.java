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
package com.samsung.android.quickmemo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.mms.transaction.IMessageBackgroundSender;
import com.samsung.android.recognition.IRecognitionManager;
import com.samsung.android.recognition.TextRecognitionManager;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.widget.MonitoredMiniModeService;
import com.samsung.android.widget.PenColorBtn;
import com.sec.android.app.minimode.MiniModeService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class QuickMemo_Service extends MonitoredMiniModeService{
	/**
	 * Minimum drag, in raw pixels on both axes, before the minimized window starts following the
	 * finger; at 0 every ACTION_MOVE qualifies, because an absolute difference is always >= 0.
	 */
	private static int MOVE_PERMISSIBLE_RANGE = 0;
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	/**
	 * Parallel to ThemeBG_ResourcePath and indexed by nThemeID (0..6): this array gives the
	 * container's drawable and the other gives the file name under the app's files directory used
	 * as the page background, so a new theme needs an entry in both arrays and its own button.
	 */
	private static final int[] ThemeBG_ResourceIdx = {R.drawable.bg_h_01, R.drawable.bg_h_02, R.drawable.bg_h_03,
			R.drawable.bg_h_04, R.drawable.bg_h_05, R.drawable.bg_h_06, R.drawable.bg_h_07};
	private static final String[] ThemeBG_ResourcePath = {"/bg_h_01.jpg", "/bg_h_02.jpg", "/bg_h_03.jpg",
			"/bg_h_04.jpg", "/bg_h_05.jpg", "/bg_h_06.jpg", "/bg_h_07.jpg"};
	private Dialog discardDlg;
	private KeyguardManager keyguardManager;
	private ImageButton mAddPageBtn;
	private ImageButton mCallBtn;
	private RelativeLayout mCanvasLayout;
	private SpenSurfaceView mCanvasView;
	private Uri mChangeQuickMemoUri;
	private ImageButton mChangeSizeBtnMini;
	private ImageButton mChangeSizeBtnReduce;
	private ImageView mChangeSizeMini;
	/**
	 * Read by the 1001 case of mMessageHandler to decide what happens after a save finishes:
	 * close, send, load another memo or start a blank page.
	 */
	private int mCloseReason;
	private ImageButton mContactBtn;
	private ImageButton mEmailBtn;
	private ImageButton mEraserBtn;
	private CheckBox mGuideActionCheckBox;
	private CheckBox mGuideCheckBox;
	private LinearLayout mLayoutChangeThemeView;
	private FrameLayout mLayoutContainer;
	private LinearLayout mLayoutLinkableApplistView;
	private ImageButton mMapBtn;
	private ImageButton mMsgBtn;
	private SpenNoteDoc mNoteDoc;
	/**
	 * The page the canvas edits and every listener selects from or draws on; it is replaced by
	 * mNoteDoc.getPage(0) whenever another memo is loaded.
	 */
	private SpenPageDoc mPageDoc;
	private PenColorBtn mPenBtn;
	private ImageButton mPenColor1Btn;
	private ImageButton mPenColor2Btn;
	private ImageButton mPenColor3Btn;
	private ImageButton mPenColor4Btn;
	private ImageButton mPenColor5Btn;
	private ImageButton mPenColor6Btn;
	private ImageButton mPenColor7Btn;
	private ProgressDialog mProgressDialog;
	private Uri mQuickMemoUri;
	/**
	 * Sent as the "recipients" extra of the background message intent built in handler.
	 */
	String[] mRecipients;
	private ImageButton mScaleBtn;
	private ImageButton mSelectBtn;
	/**
	 * Set on a worker thread in onServiceConnected and cleared in onServiceDisconnected, so it can
	 * be read from the main thread while it is still being assigned.
	 */
	private IMessageBackgroundSender mServiceBinder;
	private SoundPool mSound_pool;
	private boolean mSvcConnected;
	private ImageButton mTaskBtn;
	private ImageButton mTheme1Btn;
	private ImageButton mTheme2Btn;
	private ImageButton mTheme3Btn;
	private ImageButton mTheme4Btn;
	private ImageButton mTheme5Btn;
	private ImageButton mTheme6Btn;
	private ImageButton mTheme7Btn;
	private ImageButton mThemeBtn;
	private ImageButton mToolBarCloseBtn;
	private ImageButton mWebBtn;
	private SharedPreferences pref;
	private Uri shareUri;
	private final int RESOLUTION_TYPE_NOTE;
	private final int RESOLUTION_TYPE_TABLET;
	private File mFolder;
	final String saveFolderName;
	final String saveThumbnailName;
	final String saveTextName;
	final String saveCanvasName;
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
	long createTime;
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
	Context mContext;
	/**
	 * Shared by every minimize path; penTouchListener cancels it when the user touches the canvas
	 * mid-animation.
	 */
	private ValueAnimator anim;
	private IRecognitionManager mRecogManager;
	ArrayList<SpenObjectBase> selectedList;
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
	private boolean mIsFakeRecognizing;
	private boolean mRecognizing;
	/**
	 * Set by the scale button before doSave(0): the 1001 case then takes the close path, and the
	 * 1004 case brings the memo list to the front.
	 */
	private boolean mScaleSaving;
	private boolean mClosing;
	private boolean misClosingService;
	private boolean mIsMiniMode;
	/**
	 * Starts true; the toolbar close button toggles it and persists it under "istoolbarclosed".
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
	 * Offset from the window origin to the finger at ACTION_DOWN, which keeps the window from
	 * jumping to the finger position when the drag starts.
	 */
	private int temp_x;
	private int temp_y;
	private int prev_position_x;
	private int prev_position_y;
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
	private String numbers;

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
		saveFolderName = SDCARD_PATH + ".ActionMemo/";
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
		mOrientation = 1;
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
					// the threshold must be met on both axes at once.
					if (mMoving || (Math.abs(wl.x - prev_position_x) >= MOVE_PERMISSIBLE_RANGE
							&& Math.abs(wl.y - prev_position_y) >= MOVE_PERMISSIBLE_RANGE)){
						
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
			public boolean onHover(View arg0, MotionEvent event) {
				int action = event.getAction();
				try {
					if (action == MotionEvent.ACTION_HOVER_ENTER) {
						Log.d("QuickSNote", "QuickSNote_penhover_ACTION_HOVER_ENTER ");
						PointerIcon.setHoveringSpenIcon(1, -1);

					} else if (action == MotionEvent.ACTION_HOVER_EXIT) {
						Log.d("QuickSNote", "QuickSNote_penhover_ACTION_HOVER_EXIT ");
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (RemoteException e) {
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
					int mRequestApp = 1;
					Intent intent = new Intent("com.android.mms.transaction.Send.BACKGROUND_MSG");
					intent.setType("image/jpeg");
					intent.putExtra("message", "");
					intent.putExtra("requestApp", mRequestApp);
					intent.putExtra(Intent.EXTRA_STREAM, shareUri);
					intent.putExtra("recipients", mRecipients);
					if (shareUri != null) {
						sendIntentToMsg(intent, 1945, 101);
					}
					mMessageHandler.sendEmptyMessage(1004);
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
						doSave(9);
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
							mMessageHandler.sendEmptyMessage(1004);
							return;
						}
					}
					mScaleSaving = false;
					doSave(8);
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
									mMessageHandler.sendEmptyMessage(1004);
									return;
								}
							}
							doSave(0);
						}
					} else if(nBtnID == mSelectBtn.getId()) {
						if (mRecogManager != null) {
							mRecognizingFinish = false;
							mCanvasView.closeControl();
							if (mPageDoc != null && pref.getBoolean("isCheckedOnAction", false) == true)
								mPageDoc.selectObject(mPageDoc.getObjectList(1));
							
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
										changeSizeLayout(100002); 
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
								public void onAnimationUpdate(ValueAnimator animationSet) {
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
										changeSizeLayout(100002);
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
								doSave(11);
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
					nThemeID = 0;
				} else if(nBtnID == mTheme2Btn.getId()) {
					nThemeID = 1;
				} else if(nBtnID == mTheme3Btn.getId()) {
					nThemeID = 2;
				} else if(nBtnID == mTheme4Btn.getId()) {
					nThemeID = 3;
				} else if(nBtnID == mTheme5Btn.getId()) {
					nThemeID = 4;
				} else if(nBtnID == mTheme6Btn.getId()) {
					nThemeID = 5;
				} else if(nBtnID == mTheme7Btn.getId()) {
					nThemeID = 6;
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
				final ArrayList<SpenObjectBase> objList = mNoteDoc.getPage(0).getObjectList(1);
				Iterator<SpenObjectBase> iterator = objList.iterator();
				while (iterator.hasNext()) {
					SpenObjectBase obj = (SpenObjectBase) iterator.next();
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
				mPageDoc.selectObject(mPageDoc.getObjectList(1));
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
							changeSizeLayout(100002); 
							show();
							if (mChangeSizeMini != null) mChangeSizeMini.setAlpha(1.f);
						}
						
						@Override
						public void onAnimationCancel(Animator arg0) {
						}
					});

					anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animationSet) {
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
				mPageDoc.selectObject(mPageDoc.getObjectList(1));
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
					case 1001:
						if (!mAMSMode && !mScaleSaving && 3 != mCloseReason && 1 != mCloseReason && 8 != mCloseReason) {
							if (9 == mCloseReason) {
								Toast.makeText(mContext, R.string.sending_message, Toast.LENGTH_LONG).show();
								mSavingFinish = false;
								mRecognizingFinish = false;
								startSendMessage();
							} else if (10 == mCloseReason) {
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
							} else if (11 == mCloseReason) {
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
							mMessageHandler.sendEmptyMessage(1004);
						}
						break;	
					// Sent by saveThread when the folder cannot be created; resetting the flags
					// lets the user try to save again.
					case 1002:
						Toast.makeText(mContext, R.string.failed, Toast.LENGTH_LONG).show();
						mSavingFinish = false;
						mRecognizingFinish = false;
						mScaleSaving = false;
						break;
					// Tear-down runs in this order: mark closing, hide the canvas, unregister the
					// receiver (already unregistered is tolerated), unbind the message service in
					// call mode, release sounds, dismiss dialogs, then stop this service through
					// an explicit component intent.
					case 1004:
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
				        Intent bi = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(component);
				        stopService(bi);
						break;
					// Starts the save pipeline on a new thread so file work stays off the main
					// thread.
					case 1005:
						new Thread(saveThread).start();
						break;
					case 1006:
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
						doSave(8);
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
				} else if (intent.getAction().equals("com.quicknote.PEN_INSERT")) {
					intent.getBooleanExtra("penInsert", true);
					needSaveMemo = false;
				} else if (intent.getAction().equals("com.android.server.smartclip.GAC_SELECTED")) {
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
								changeSizeLayout(100002); 
								show();
								if (mChangeSizeMini != null) mChangeSizeMini.setAlpha(1.f);
							}
							
							@Override
							public void onAnimationCancel(Animator arg0) {
							}
						});

						anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animationSet) {
							}
						});

						anim.start();
					}
				} else if (intent.getAction().equals("android.intent.action.USER_SWITCHED")) {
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
						doSave(8);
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
						mMessageHandler.sendEmptyMessage(1002);
					} else {
						pathToSave = saveFolderName;
						saveThumbName = saveFolderName;
						saveImageName = saveFolderName;
						Date date = new Date(System.currentTimeMillis());
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
						pathToSave += dateFormat.format(date) + "_QuickMemo";
						pathToSave += ".qspd"; 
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
					StrokeMgrAsyncTask StrokeMgr = new StrokeMgrAsyncTask(getApplicationContext(), mPageDoc, saveImageName);
					StrokeMgr.execute(mPageDoc);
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
}
