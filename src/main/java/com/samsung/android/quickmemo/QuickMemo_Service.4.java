/*
 * Hosts a floating pen-memo window on a mini-mode service. initView wires the toolbar, palette,
 * theme, guide and link buttons to shared listener fields, and restores pen colour, theme index
 * and toolbar state from the preferences in pref. It then builds a SpenSurfaceView on a prepared
 * page. The canvas gets a control listener: when a selection is created, it sends the selected
 * strokes to the recognition manager and places the link-app list just below them. The selection
 * lists and recognition flags are state shared with code outside initView. pref and every listener
 * field must be assigned before initView runs.
 */
package com.samsung.android.quickmemo;

import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.samsung.android.recognition.IRecognitionManager;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlListener;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.widget.MonitoredMiniModeService;
import com.samsung.android.widget.PenColorBtn;
import com.sec.android.app.minimode.MiniModeService;
import java.util.ArrayList;

public class QuickMemo_Service extends MonitoredMiniModeService {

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
	 * Static, so it is shared by all instances. A value of 1 gives no window dimming and a toolbar
	 * open by default; any other value gives 0.2 dimming and a toolbar closed by default.
	 */
	private static int RESOLUTION_TYPE;
	Context mContext;
	/**
	 * initView passes the current value of each listener field to setOnClickListener or
	 * setOnTouchListener, so a field still null at that moment leaves its view without a listener.
	 */
	MiniModeService.TouchListener changesizeTouchListener;
	MiniModeService.TouchListener penTouchListener;
	View.OnHoverListener penHoverListener;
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
	private boolean isCallMode = false;
	/**
	 * Loaded from the "bgcolor" preference only when mFromQuickMemo is false; otherwise it keeps
	 * whatever value it was given before initView.
	 */
	private int nThemeID;
	private int mOrientation;
	private PenColorBtn mPenBtn;
	private ImageButton mEraserBtn, mCloseBtn;
	private ImageButton mDoneBtn;
	private Button mSendmessageBtn, mClearallBtn, mSelectallBtn;
	private ImageButton mScaleBtn;
	private ImageButton mThemeBtn, mTheme1Btn, mTheme2Btn, mTheme3Btn,
			mTheme4Btn, mTheme5Btn, mTheme6Btn, mTheme7Btn;
	private ImageButton mSelectBtn;
	private ImageButton mAddPageBtn;
	private ImageButton mPenColor1Btn, mPenColor2Btn, mPenColor3Btn,
			mPenColor4Btn, mPenColor5Btn, mPenColor6Btn, mPenColor7Btn;
	private ImageButton mEmailBtn, mCallBtn, mContactBtn, mWebBtn, mMapBtn,
			mMsgBtn, mTaskBtn;
	private ImageButton mChangeSizeBtnReduce, mChangeSizeBtnMini,
			mToolBarCloseBtn;
	private ImageView mChangeSizeMini, mChangeSizeBtnSeperator;
	private RelativeLayout mLayoutEraserViewArrow;
	private LinearLayout mLayoutSelectView, mLayoutChangeThemeView;
	private RelativeLayout mLayoutSelectViewArrow;
	private LinearLayout mLayoutTitle, mLayoutSelectViewGuide;
	private RelativeLayout mLayoutSelectViewGuideArrow;
	private LinearLayout mLayoutActionGuide;
	private Button mGuideOkBtn, mGuideHowtouseBtn;
	private CheckBox mGuideCheckBox;
	private Button mGuideActionOkBtn;
	private CheckBox mGuideActionCheckBox;
	private RelativeLayout mLayoutChangeThemeViewwArrow;
	private RelativeLayout mLayoutParentLink;
	private LinearLayout mLayoutLinkableApplistView;
	private ImageView mCreateguideimage;
	private RelativeLayout mCanvasLayout;
	/**
	 * Read from the "istoolbarclosed" preference, with a default that depends on RESOLUTION_TYPE,
	 * and then passed to updateToolBarState.
	 */
	private boolean mIsToolBarClosed;

	private RelativeLayout mLayoutColorSelectViewArrow;
	private LinearLayout mLayoutColorSelectView;
	private ImageView mSelectBtnSeperator;
	private ImageView mSendmessageBtnSeperator;
	private TextView mMiniTitle;
	private ImageView mThemeBtnSeperator;
	private ImageView mBottemHandler;

	private FrameLayout mLayoutContainer;

	private boolean mFromQuickMemo;
	/**
	 * Reset to 0 each time a new recognition request is sent from the canvas selection callback.
	 */
	private int mQuickMemoActionID;
	private SpenSurfaceView mCanvasView;
	private SpenPageDoc mPageDoc;
	private SoundPool mSound_pool;
	/**
	 * Sound id returned by SoundPool.load for the popup note sound; it is valid only once loading
	 * has completed.
	 */
	private int mSoundID;
	private IRecognitionManager mRecogManager;
	/**
	 * Stroke objects from the latest selection that were sent to recognition. A new list replaces
	 * it on every selection that has objects, so older references stay unchanged.
	 */
	ArrayList<SpenObjectBase> selectedList;
	/**
	 * Stroke copies made in step with selectedList, one per selected stroke, in the same order.
	 */
	ArrayList<SpenObjectBase> mFakeRecognizingList;
	private boolean mRecognizingFinish;
	/**
	 * Set true and mRecognizingFinish set false when a request is sent; mRecognitionFailed is
	 * cleared first so the link list can show.
	 */
	private boolean mRecognizing;
	private boolean mRecognitionFailed;
	/**
	 * Read throughout initView with no null check, so it must be assigned before initView runs.
	 */
	private SharedPreferences pref;
	private ProgressDialog mProgressDialog;
	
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
		mSendmessageBtnSeperator = (ImageView) findViewById(R.id.sendmessage_btn_seperator);
		mSendmessageBtnSeperator.setVisibility(View.GONE);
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
		mThemeBtnSeperator = (ImageView) findViewById(R.id.theme_btn_seperator);
		mThemeBtnSeperator.setVisibility(View.GONE);
		mSelectBtn = (ImageButton) findViewById(R.id.selectBtn);
		mSelectBtn.setOnClickListener(mBtnClickListener);
		mSelectBtnSeperator = (ImageView) findViewById(R.id.select_btn_seperator);

		mAddPageBtn = (ImageButton) findViewById(R.id.add_page_btn);
		mAddPageBtn.setOnClickListener(mBtnClickListener);
		mChangeSizeBtnReduce = (ImageButton) findViewById(R.id.change_size_btn_reduce);
		mChangeSizeBtnReduce.setOnClickListener(mBtnClickListener);
		mChangeSizeBtnSeperator = (ImageView) findViewById(R.id.changesize_btn_seperator);
		mChangeSizeBtnSeperator.setVisibility(View.GONE);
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
		
		mBottemHandler = (ImageView) findViewById(R.id.bottom_handler);		
		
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
		mLayoutChangeThemeViewwArrow = (RelativeLayout) findViewById(R.id.layout_changethemeview_arrow);

		mLayoutParentLink = (RelativeLayout) findViewById(R.id.layout_parent_link);
		mLayoutLinkableApplistView = (LinearLayout) findViewById(R.id.layout_linkable_applist);

		// The preference default differs by resolution type, so a first launch starts with the
		// toolbar open when RESOLUTION_TYPE is 1 and closed otherwise.
		if(RESOLUTION_TYPE == 1) {
			setDimAmount(0);
			mIsToolBarClosed = pref.getBoolean("istoolbarclosed", false);
		}else {
			setDimAmount((float) 0.2);
			mIsToolBarClosed = pref.getBoolean("istoolbarclosed", true);
		}
		updateToolBarState(mIsToolBarClosed);


		// Built from mContext rather than getContext(), so mContext must already be set.
		this.mCanvasView = new SpenSurfaceView(mContext);

		if (mCanvasView != null) {
				
			// A launch flagged by mFromQuickMemo keeps its preset theme instead of the saved one.
			if(mFromQuickMemo == false)
				nThemeID = pref.getInt("bgcolor", 0);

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
			int prev_setThemeColor = pref.getInt("bgcolor", PEN_Color1);	
			if (prev_setThemeColor == 0)
				mTheme1Btn.setSelected(true);		
			else if (prev_setThemeColor == 1)
				mTheme2Btn.setSelected(true);
			else if (prev_setThemeColor == 2)
				mTheme3Btn.setSelected(true);			
			else if (prev_setThemeColor == 3)
				mTheme4Btn.setSelected(true);
			else if (prev_setThemeColor == 4)
				mTheme5Btn.setSelected(true);
			else if (prev_setThemeColor == 5)
				mTheme6Btn.setSelected(true);			
			else if (prev_setThemeColor == 6)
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
						if (objList.get(Idx).getType() == 1) {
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
									if (objList.get(Idx).getType() == 1)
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
									mQuickMemoActionID = 0;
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
									
									paddingX =(float)getResources().getInteger(R.integer.link_applist_default_left_margin);
									itemWidth =(float)getResources().getInteger(R.integer.link_applist_default_item_width);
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
									enablebg_marginX =(int)getResources().getInteger(R.integer.link_applist_enablebg_marginX);
									enablebg_marginY =(int)getResources().getInteger(R.integer.link_applist_enablebg_marginY);
								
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
						try {
							if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
								Log.d("QuickSNote", "QuickSNote_ACTION_HOVER_ENTER ");
								PointerIcon.setHoveringSpenIcon(5, -1);
							} else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
								Log.d("QuickSNote", "QuickSNote_ACTION_HOVER_EXIT ");
								PointerIcon.setHoveringSpenIcon(1, -1);
							}
						}
						catch (RemoteException e) {
						}
					}
					return result;
				}
			
			});
		}

	} // end initView()
	
}
