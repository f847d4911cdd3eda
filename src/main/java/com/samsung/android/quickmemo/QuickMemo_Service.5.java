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
package com.samsung.android.quickmemo;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.secutil.SmartParser;
import android.util.secutil.SmartParsingData;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.samsung.android.recognition.IRecognitionManager;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.widget.MonitoredMiniModeService;
import com.samsung.android.widget.PenColorBtn;
import com.sec.android.quickmemo.provider.QuickMemo;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class QuickMemo_Service extends MonitoredMiniModeService{
    Context mContext;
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
    private static int MINI_NORMAL_MODE_WIDTH = 0;
    private static int MINI_NORMAL_MODE_HEIGHT = 0;
    /**
     * Page size for new documents; DOCUMENT_WIDTH is also the crop width of a loaded memo
     * thumbnail.
     */
    private static int DOCUMENT_WIDTH = 0;
    private static int DOCUMENT_HEIGHT = 0;

    // painting theme resources index
    private static final int[] ThemeBG_ResourceIdx =
            {
                    R.drawable.bg_h_01,
                    R.drawable.bg_h_02,
                    R.drawable.bg_h_03,
                    R.drawable.bg_h_04,
                    R.drawable.bg_h_05,
                    R.drawable.bg_h_06,
                    R.drawable.bg_h_07,
            };

    // painting theme resources path
    private static final String[] ThemeBG_ResourcePath =
            {
                    "/bg_h_01.jpg",
                    "/bg_h_02.jpg",
                    "/bg_h_03.jpg",
                    "/bg_h_04.jpg",
                    "/bg_h_05.jpg",
                    "/bg_h_06.jpg",
                    "/bg_h_07.jpg",
            };

    /**
     * Detached from its page and closed in onDestroy before the note that owns that page is
     * closed.
     */
    private SpenCapturePage mCapturePage;
    private SpenSurfaceView mCanvasView;
    private RelativeLayout mCanvasLayout;
    private FrameLayout mLayoutContainer;
    private LinearLayout mLayoutTitle;

    /**
     * mNoteDoc owns mPageDoc. Both dispose and onDestroy discard it when mCloseReason is 1 or 3
     * and close it otherwise, then set it to null so a second teardown skips it.
     */
    private SpenNoteDoc mNoteDoc;
    private SpenPageDoc mPageDoc;
    
    private SharedPreferences pref;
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
     * The last reason passed to onClose; dispose and onDestroy read it to choose between
     * discarding and closing the note.
     */
    private int mCloseReason;

    /**
     * While true, onConfigurationChanged skips its window clamping and a second minimize request
     * is ignored.
     */
    private boolean mIsMiniMode;
    private ImageButton mCloseBtn;
    private ImageButton mToolBarCloseBtn;
    
    // View buttons on title
    private ImageButton mScaleBtn;
    private ImageButton mDoneBtn;
    
    // View buttons on bottom
    private PenColorBtn mPenBtn;
    private ImageButton mEraserBtn;
    private ImageButton mSelectBtn;
    private ImageButton mChangeSizeBtnReduce;
    /**
     * Chooses which toolbar icon setTitleTheme sets: the open icon while the toolbar is closed.
     */
    private boolean mIsToolBarClosed;
    private ImageView mChangeSizeMini;
    private ImageButton mThemeBtn;
    
    private ValueAnimator anim;
    private ProgressDialog mProgressDialog;

    private Dialog discardDlg;
    
    private SoundPool mSound_pool;
    /**
     * One entry for each non-empty line of the last recognized text; handleResult clears and
     * refills it.
     */
    private ArrayList<String> mRecognizedTask;
    /**
     * The space-separated words of mRecognizedTextWithSpace from the last result.
     */
    private ArrayList<String> mRecognizedTokenForRestore;
    private IRecognitionManager mRecogManager;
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
    private boolean mSavingFinish;
    private boolean mRecognizingFinish;
    private boolean mIsFakeRecognizing;
    private boolean mRecognizing;
    private boolean mScaleSaving;
    private boolean isCallMode;
    /**
     * When true, initPage loads the memo row mQuickMemoID, and onClose tests isModifyMemo instead
     * of isEmptyMemo.
     */
    private boolean mFromQuickMemo;
    private int mQuickMemoID;
    private int mQuickMemoHeight;
    private LinearLayout mLayoutLinkableApplistView;
    /**
     * Index into the theme arrays, so it must be 0 to 6 to match their seven entries.
     */
    private int nThemeID;
    
    /**
     * Last seen orientation, so onConfigurationChanged acts only on real rotations.
     */
    private int mOrientation;
    
    private BroadcastReceiver mReceiver;

    private Handler mMessageHandler;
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
                            mMessageHandler.sendEmptyMessage(1004);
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
                                                            mMessageHandler.sendEmptyMessage(1004);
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
                                    // is alive; otherwise it is built but not shown.
                                    WindowManager.LayoutParams lp = discardDlg.getWindow().getAttributes();
                                    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                                    lp.token = getWindowToken();
                                    if (lp.token != null && lp.token.isBinderAlive()) {
                                        discardDlg.show();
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
                    changeSizeLayout(100002);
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
                        mPageDoc.selectObject(mPageDoc.getObjectList(1));
                        mCanvasView.update();
                        
                        mRecognizingFinish = false;
                        mRecognizing = false;
                    }
                }
            }
        }
    }

    private void recongition() {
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

        // StringTokenizer treats each character of the delimiter string as a delimiter, so the
        // brackets split the text as well as CR and LF, and blank lines yield no token: "a\n\nb"
        // gives [a, b].
        StringTokenizer token = new StringTokenizer(data.getText(), "[\r\n]");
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
        SmartParser mParserMultiLine = new SmartParser(requestStrMultiLine, mContext, -1);
        SmartParser mParserOneLine = new SmartParser(requestStrOneLine, mContext, -1);

        SmartParsingData mDataMultiLine = mParserMultiLine.getTotalData();
        SmartParsingData mDataOneLine = mParserOneLine.getTotalData();
        // Info kinds 3, 4 and 5 are read into the phone, email and URL fields in that order.
        ArrayList<String> phonenumberResult = mDataOneLine.getInfo(3);
        ArrayList<String> emailResult = mDataMultiLine.getInfo(4);
        ArrayList<String> urlResult = mDataMultiLine.getInfo(5);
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

        mMessageHandler.sendEmptyMessage(1006);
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
            width = (int) (width) * 4;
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
        Intent bi = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(component);    
        stopService(bi);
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
                // (600 - 450) = 850.
                int imageHeight = DOCUMENT_HEIGHT - (MINI_NORMAL_MODE_HEIGHT - mQuickMemoHeight);
              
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
        case 0:
            
            mLayoutTitle.setBackgroundResource(R.drawable.bg_h_01);
            break;
        case 1 : 
            
            mLayoutTitle.setBackgroundResource(R.drawable.bg_h_02);
            
            break;
        case 2 :
            
            mLayoutTitle.setBackgroundResource(R.drawable.bg_h_03);
            break;
        case 3 :
            
            mLayoutTitle.setBackgroundResource(R.drawable.bg_h_04);
            
            break;
        case 4 :
            
            mLayoutTitle.setBackgroundResource(R.drawable.bg_h_05);
            
            break;
        case 5 :
            
            mLayoutTitle.setBackgroundResource(R.drawable.bg_h_06);
            
            break;
        case 6 :
            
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
            mToolBarCloseBtn.setImageResource(R.drawable.drawable_title_toolbaropen_theme_yellow_btn);
        } else {
            mToolBarCloseBtn.setImageResource(R.drawable.drawable_title_toolbarclose_theme_yellow_btn);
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
}
