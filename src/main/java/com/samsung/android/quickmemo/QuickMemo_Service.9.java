/*
 * Runs a floating memo window hosting a pen canvas, and switches it between a small collapsed
 * state and an expanded drawing state. changeSizeLayout does the switching. When it collapses the
 * window it saves the expanded size in prev_width and prev_height, and a later restore request
 * reads those fields back. Handwriting in the page document is recognized off the main thread by
 * StrokeMgrAsyncTask, which stores the words and their regions as ink-search rows and then
 * broadcasts a refresh. Static helpers split message recipients and set call mode, count linkable
 * apps from the installed packages, and read the country code.
 */
package com.samsung.android.quickmemo;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemProperties;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.strokemanager.StrokeManager;
import com.samsung.android.strokemanager.data.CandidateData;
import com.samsung.android.strokemanager.data.Stroker;
import com.samsung.android.strokemanager.util.ConvertData;
import com.samsung.android.widget.MonitoredMiniModeService;
import com.samsung.android.widget.PenColorBtn;
import com.sec.android.quickmemo.provider.QuickMemo;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Window geometry is read through getAttributes and written through setAttributes, and
 * changeSizeLayout always writes its result back at the end.
 */
public class QuickMemo_Service extends MonitoredMiniModeService {
	
	/** UI */
	private RelativeLayout mCanvasLayout;
	private SpenSurfaceView mCanvasView;
	private FrameLayout mLayoutContainer;
	private RelativeLayout mLayoutColorSelectViewArrow;

	private LinearLayout mLayoutTitle;
	private ImageView mChangeSizeMini, mBottemHandler;
	private ImageButton mAddPageBtn, mSelectBtn, mScaleBtn;
	private Button mSendmessageBtn;
	private PenColorBtn mPenBtn;
	private LinearLayout mLayoutColorSelectView, mLayoutLinkableApplistView, mLayoutSelectViewGuide, mLayoutActionGuide;
	private RelativeLayout mLayoutSelectViewGuideArrow;
	private ValueAnimator anim;
	
	/** Data */
	private SpenPageDoc mPageDoc;
	/**
	 * Each StrokeMgrAsyncTask copies this value when it is constructed and stores it as the
	 * updatetime column.
	 */
	long createTime;

	Context mContext;
	private SharedPreferences pref;
	private KeyguardManager keyguardManager;
	
	private static int SCREEN_WIDTH             = 0;
	private static int SCREEN_HEIGHT            = 0;
	private static int MINI_NORMAL_MODE_WIDTH   = 0;
	private static int MINI_EXPAND_MODE_WIDTH   = 0;
	private static int MINI_EXPAND_MODE_WIDTH_LAND   = 0;
	private static int MINI_NORMAL_MODE_HEIGHT  = 0;
	private static int MINI_NORMAL_MODE_HEIGHT_LAND = 0;
	private static int MINI_EXPAND_MODE_HEIGHT  = 0;
	private static int MINI_EXPAND_MODE_HEIGHT_LAND  = 0;
	private static int STATUS_BAR_HEIGHT        = 0;
	
	private boolean mRecognizingFinish = false;
	private boolean mRecognizing = false;

	private boolean mIsMiniMode = false;
	/**
	 * Hold the expanded window size saved when collapsing. The 100002 request restores them, the
	 * 100001 animation starts from prev_height, and isModifyMemo compares prev_height while in
	 * mini mode.
	 */
	private int prev_width = 0, prev_height = 0;
	private boolean mAMSMode = false;
	private boolean isCallMode = false;
	private boolean isHideMode = false;

	/** Sound */
	private SoundPool mSound_pool;
	private int mSoundID;

	private static int RESOLUTION_TYPE = 0;
	
	private boolean mFromQuickMemo = false;
	/**
	 * When mFromQuickMemo is set, the 100001 request uses this as the starting height, capped at
	 * MINI_NORMAL_MODE_HEIGHT_LAND in landscape.
	 */
	private int mQuickMemoHeight = 0;

	/**
	 * Indexed by nThemeID whenever the expanded background is applied, so nThemeID must stay
	 * within 0 to 6.
	 */
	private static final int ThemeBG_ResourceIdx[] = {
		R.drawable.bg_h_01, R.drawable.bg_h_02, R.drawable.bg_h_03,
		R.drawable.bg_h_04, R.drawable.bg_h_05, R.drawable.bg_h_06,
		R.drawable.bg_h_07
	};
	private int nThemeID;

	private boolean isColorSettingView = false;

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
			mBottemHandler.setVisibility(View.GONE);
			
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
			
			if (RESOLUTION_TYPE == 1)
				setDimAmount(0.0f);
			else
				setDimAmount(0.2f);
			
			mBottemHandler.setVisibility(View.VISIBLE);

			if (isColorSettingView()) {
				mLayoutColorSelectViewArrow.setVisibility(View.VISIBLE);
				mLayoutColorSelectView.setVisibility(View.VISIBLE);
			}
			if(requestType == 100002) {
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
			} else if(requestType != 100003) {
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
		if(requestType == 100001) {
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
				public void onAnimationUpdate(ValueAnimator animationSet) {
				}
			});
			anim.start();
		}
		// A single write applies the geometry from all paths above.
		setAttributes(wl);
	}

	String[] mRecipients;
	/**
	 * Strips separators and splits on commas, skipping blank pieces. For example, "111,,222" gives
	 * {"111","222"} and turns call mode on.
	 */
	private String[] parseRecipient(String recipient) {
		String[] ss = null;
		int parIndex = 0, arrCount = 0;
		ArrayList<String> mTemp = new ArrayList<String>();

		String phoneNumber = PhoneNumberUtils.stripSeparators(recipient);
		if (phoneNumber != null) {
			while (parIndex != -1) {
				parIndex = phoneNumber.indexOf(',');
				if (parIndex != -1) {
					String recs = phoneNumber.substring(0, parIndex);
					phoneNumber = phoneNumber.substring(parIndex + 1);
					if (!isNull(recs)) {
						mTemp.add(recs);
						arrCount++;
					}
				} else {
					if (!isNull(phoneNumber)) {
						mTemp.add(phoneNumber);
						arrCount++;
					}
					break;
				}
			}

			// When no usable recipient remains, call mode is cleared and null is returned. A null
			// stripped number returns null without changing call mode.
			if (arrCount < 1) {
				setCallMode(false);
				return ss;
			}

			mRecipients = new String[arrCount];
			for (int i = 0; i < arrCount; i++)
				mRecipients[i] = mTemp.get(i);

			setCallMode(true);
			return mRecipients;
		}

		return ss;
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
					.getPackageInfo("com.google.android.apps.maps", 0);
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
					.getPackageInfo("com.baidu.BaiduMap.samsung", 0);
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
					.getPackageInfo("com.android.mms", 0);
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
			disableAppIntent.setFlags(268435456);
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
	
	private Runnable TextRecognitionInit;
	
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
						if(i != 0)
						{
							wordBuilder.append(" ");
							regionBuilder.append(" ");
						}
						wordBuilder.append((String) dataList.get(i).getCandidateList().get(0));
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
						Intent nIntent = new Intent("com.android.quickmemo.REFRESH");
						mContext.sendBroadcast(nIntent);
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
			Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
			Method method = SystemProperties.getDeclaredMethod("get", new Class[] { String.class });
			code = (String) method.invoke(null, new Object[] { "ro.csc.countryiso_code" });
		} catch (Exception e) {
			Log.e("COMMON", "getCountryCode failed"+e);
		}
		return code;
	}
	// TW Only end
}
