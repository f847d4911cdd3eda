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
package com.samsung.android.quickmemo;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDiskIOException;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemProperties;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.widget.MonitoredMiniModeService;
import com.sec.android.quickmemo.provider.QuickMemo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class QuickMemo_Service extends MonitoredMiniModeService {
	/**
	 * Together with DOCUMENT_HEIGHT, sets the right and bottom edges of the page capture in
	 * saveFileDB; the capture always starts at 0,0.
	 */
	private static int DOCUMENT_WIDTH;
	private static int DOCUMENT_HEIGHT;
	private Uri mQuickMemoUri;
	private int mQuickMemoID;
	Context mContext;
	/**
	 * When true, saving updates the existing row at mQuickMemoUri and only a modified memo is
	 * saved. When false, a new row is inserted and only a non-empty memo is saved.
	 */
	private boolean mFromQuickMemo;
	private Handler mMessageHandler;
	private LinearLayout mLayoutLinkableApplistView;
	private int nThemeID;
	private boolean mIsMiniMode;
	private String mRecognizedText;
	private ProgressDialog mProgressDialog;
	private ImageView mChangeSizeMini;
	private SpenNoteDoc mNoteDoc;
	private SpenPageDoc mPageDoc;
	private File mFolder;
	/**
	 * Gates doLinkAction: it acts only while this is true and clears it at once, so a repeated
	 * press does nothing until it is set again.
	 */
	private boolean mRecognizingFinish;
	private boolean mRecognizing;
	private int mQuickMemoActionID;
	private ValueAnimator anim;
	private String mRecognizedTextForDial;
	private String mRecognizedPhoneNumber;
	private ArrayList<String> mRecognizedTokenForRestore;
	private String mRecognizedEmailaddress;
	private String mRecognizedURL;
	private String mRecognizedTextWithSpace;
	private String mRecognizedTempNumber;
	/**
	 * Marks the second pass of the dial flow, after doFakeRecognition has run; the first pass
	 * defers and the second pass dials.
	 */
	private boolean mIsFakeRecognizing;
	private ArrayList<String> mRecognizedTask;
	/**
	 * Holds the last reason passed to doSave.
	 */
	private int mCloseReason;
	private SpenCapturePage mCapturePage;
	private SpenSurfaceView mCanvasView;

	/**
	 * Dispatches on btn: 1 dial, 2 new contact, 3 message, 4 email, 5 web page or search, 6 map, 7
	 * task. Any other value launches nothing but still takes the success path and collapses to
	 * mini mode.
	 */
	private void doLinkAction(int btn) {
		if (mRecognizingFinish) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			Intent callIntent = null;
			Intent emailntent = null;
			// Cleared before dispatch, so the early returns in the dial branch also leave it
			// false.
			mRecognizingFinish = false;
			int nBtnID = btn;
			Intent webSearch = null;
			Boolean isLinkSuccess = true;
			if (nBtnID == 1) {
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
							QuickMemo_Service.showDisableAppDialog(mContext, "com.android.phone");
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
			} else if (nBtnID == 2) {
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
						mRecognizedText = mRecognizedText.replaceAll(mRecognizedEmailaddress, "");
						callIntent.putExtra("email", mRecognizedEmailaddress);
					} else if (mRecognizedPhoneNumber != "" && mRecognizedEmailaddress != "") {
						mRecognizedText = mRecognizedText.replaceAll(mRecognizedPhoneNumber.replace("+", "[+]")
								.replace("(", "\\(").replace(")", "\\)"), "");
						mRecognizedText = mRecognizedText.replaceAll(mRecognizedEmailaddress, "");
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

						mRecognizedText = mRecognizedText.replaceAll(mRecognizedURL, "");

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
						QuickMemo_Service.showDisableAppDialog(mContext, "com.android.contacts");
					}
				}
			} else if (nBtnID == 5) {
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
									"com.google.android.googlequicksearchbox");
						}
					}
				}
			} else if (nBtnID == 4) {
				if (!"".equals(mRecognizedText)) {
					// The recipient is the extracted email address, or else the whole recognized
					// text; if nothing handles the Intent, the mini-mode collapse is skipped.
					emailntent = new Intent(Intent.ACTION_SENDTO);
					emailntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (!"".equals(mRecognizedEmailaddress)) {
						emailntent.setData(Uri.parse("mailto:" + mRecognizedEmailaddress));
					} else {
						emailntent.setData(Uri.parse("mailto:" + mRecognizedText));
					}
					if (emailntent.resolveActivity(getPackageManager()) != null) {
						mContext.startActivity(emailntent);
					} else {
						isLinkSuccess = false;
					}
				}
			} else if (nBtnID == 6) {
				if (!"".equals(mRecognizedTextWithSpace)) {
					// Changes the field itself, so "main street" gives the query
					// "geo:0,0?q=main+street".
					mRecognizedTextWithSpace = mRecognizedTextWithSpace.replace(' ', '+');
					Intent mapIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("geo:" + "0,0" + "?" + "q="
									+ mRecognizedTextWithSpace));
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
										"com.baidu.BaiduMap.samsung");
							} else {
								Toast.makeText(mContext, R.string.failed, Toast.LENGTH_LONG)
										.show();
							}
						} else {
							QuickMemo_Service.showDisableAppDialog(mContext, "com.google.android.apps.maps");
						}
					}
				}
			} else if (nBtnID == 3) {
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
						QuickMemo_Service.showDisableAppDialog(mContext, "com.android.mms");
					}
				}
			} else if (nBtnID == 7) {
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
							QuickMemo_Service.showDisableAppDialog(mContext, "com.android.calendar");
						}
					}
				}
			}
			// Reset whatever branch ran.
			mQuickMemoActionID = 0;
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
						changeSizeLayout(100002);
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
					|| reason == 0
					|| reason == 8
					|| reason == 9
					|| reason == 5
					|| reason == 2) {
				mMessageHandler.sendEmptyMessage(1004);
				return;
			} else if (reason == 4
					|| reason == 10
					|| reason == 11) {
				mMessageHandler.sendEmptyMessage(1001);
				return;
			}
		}
		// any other close reason falls through to saving
		mMessageHandler.sendEmptyMessage(1005);
	}

	/**
	 * Overwrites the file at pathToSave with mNoteDoc. Write and close errors are caught, so a
	 * failed save shows up only as a printed stack trace.
	 */
	protected void saveNote(String pathToSave) {
		FileOutputStream fos = null;
		try {
			try {
				fos = new FileOutputStream(pathToSave, false);
				mNoteDoc.save(fos);
			} catch (Exception e) {
				e.printStackTrace();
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
			mMessageHandler.sendEmptyMessage(1002);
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
			mMessageHandler.sendEmptyMessage(1002);
			return;
		}

		values.put("QuickMemo_Image_Path", saveImageName);

		// The current window layout width and height are stored with the memo.
		WindowManager.LayoutParams wl = getAttributes();

		values.put("QuickMemo_FileSize", nBlobSize);
		values.put("QuickMemo_Theme", nThemeID);
		values.put("QuickMemo_Title", getString(R.string.memo));
		values.put("QuickMemo_Width", wl.width);
		values.put("QuickMemo_Height", wl.height);

		try {
			// An existing memo has deleteThumbMemo called before its row is updated; a new memo is
			// inserted with isTemp false.
			if (mFromQuickMemo == true) {
				deleteThumbMemo(mQuickMemoID, mQuickMemoUri);
				getContentResolver().update(mQuickMemoUri, values, null, null);
			} else {
				values.put("isTemp", false);
				getContentResolver().insert(QuickMemo.CONTENT_URI, values);
			}
			mMessageHandler.sendEmptyMessage(1001);
		} catch (SQLiteDiskIOException e) {
			Log.d("QuickSNote", "SQLiteDiskIOException ");
			mMessageHandler.sendEmptyMessage(1002);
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
		Bitmap bm = mCapturePage.captureRect(new RectF(left, top, right, bottom));
		return bm;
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

}
