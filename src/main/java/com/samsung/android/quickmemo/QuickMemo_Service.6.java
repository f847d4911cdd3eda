/*
 * Runs a floating memo window on a mini-mode service and keeps the files and provider rows behind
 * each memo. Memo images and thumbnails are read from, and deleted from, the QuickMemo content
 * provider and the paths stored in its rows. The window grows with an overshoot animation when a
 * touch nears its bottom edge. Theme backgrounds are copied once from the assets into the files
 * directory. The pen canvas can be captured to a JPEG on a worker thread, and a Bundle holding the
 * file's Uri is then posted to the handler.
 */
package com.samsung.android.quickmemo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.android.mms.transaction.IMessageBackgroundSender;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.widget.MonitoredMiniModeService;
import com.samsung.android.widget.PenColorBtn;
import com.sec.android.quickmemo.provider.QuickMemo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QuickMemo_Service extends MonitoredMiniModeService {
	/**
	 * Screen and expansion sizes used by autoResize; in landscape SCREEN_WIDTH serves as the
	 * screen height.
	 */
	private static int SCREEN_WIDTH = 0;
	private static int SCREEN_HEIGHT = 0;
	private static int MINI_CHECK_EXPANDABLE_AREA = 0;
	private static int MINI_EXPANDABLE_HEIGHT = 0;
	private static int DOCUMENT_HEIGHT=0;
	/**
	 * Page width handed to SpenNoteDoc by loadNote.
	 */
	static int mScreenWidth;
	private static int RETRY_ATTEMPTS = 0;
	private static int MODE_WRITALE =1;
	
	/**
	 * Seven names, each used twice: appended to "quickmemo_bg" to open the asset, and appended to
	 * the files directory to name the copy.
	 */
	private final static String ThemeBG_ResourcePath[] = { "/bg_h_01.jpg",
        "/bg_h_02.jpg",
        "/bg_h_03.jpg" ,
        "/bg_h_04.jpg" ,
        "/bg_h_05.jpg" ,
        "/bg_h_06.jpg" ,
        "/bg_h_07.jpg" };
	
	private SpenSurfaceView mCanvasView;
	
	private PenColorBtn mPenBtn;
	private ImageButton mEraserBtn, mSelectBtn, mThemeBtn;
	private IMessageBackgroundSender mServiceBinder;
	private boolean mSvcConnected;
	private SharedPreferences pref;
	Context mContext;
	private Handler handler;
	/**
	 * Target folder and file for createImg's canvas capture.
	 */
	final String exportFolderName;
	final String exportCanvasName;
	private ValueAnimator anim;
	private boolean mIsSuccessBgImage;
	/**
	 * Set by the worker thread in startSendMessage and read by createImg; when it is false, no
	 * capture is made and no message is posted.
	 */
	private boolean isThreadRunning;
	private int mQuickMemoID;
	ServiceConnection mServiceConn;

	public Bitmap loadQuickMemo(long nmemoID, BitmapFactory.Options inSampleSize) {

		Bitmap mem_image = null;
		String[] query = { "_id",
				"QuickMemo_Thumb",
				"QuickMemo_Path" };
		// Selects the row by the mQuickMemoID field, not by nmemoID, and decodes the blob in
		// column 1, the QuickMemo_Thumb column.
		Cursor c = getContentResolver().query(QuickMemo.CONTENT_URI, query,
				"_id" + "='" + mQuickMemoID + "'", null,
				null);

		try {
			if (c != null) {
				if (c.moveToFirst()) {
					byte[] imgByte = c.getBlob(1);
					int mCheckMemory = 0;
					BitmapFactory.Options mOption = new BitmapFactory.Options();
					// retry decoding up to RETRY_ATTEMPTS times
					do {
						try {
							mOption.inSampleSize = 1;
							mOption.inJustDecodeBounds = false;
							mOption.inInputShareable = true;
							mOption.inPurgeable = true;
							mOption.inScaled = false;

							mem_image = BitmapFactory.decodeByteArray(imgByte,
									0, imgByte.length, mOption);
							mCheckMemory++;
						} catch (OutOfMemoryError oome) {
							mOption.inSampleSize *= 2;
							mCheckMemory++;
						} catch (Exception e) {
							Log.i("[Popup note]", "Out of Memory");
							mCheckMemory++;
						}
					} while (mem_image == null && mCheckMemory < RETRY_ATTEMPTS);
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
		// Also keyed on mQuickMemoID; the bitmap is decoded straight from the file path stored in
		// QuickMemo_Image_Path.
		Cursor c = getContentResolver().query(QuickMemo.CONTENT_URI, query,
				"_id" + "='" + mQuickMemoID + "'", null,
				null);

		try {
			if (c != null) {
				if (c.moveToFirst()) {
					
					String thumb_path =c.getString(c
							.getColumnIndex("QuickMemo_Image_Path"));
					
					int mCheckMemory = 0;

					do {
						try {
							mem_thumb = BitmapFactory.decodeFile(thumb_path);
							mCheckMemory++;
						} catch (OutOfMemoryError oome) {
							mCheckMemory++;
						} catch (Exception e) {
							Log.i("[Popup note]", "Out of Memory");
							mCheckMemory++;
						}
					} while (mem_thumb == null && mCheckMemory < RETRY_ATTEMPTS);
				}
			}
		} finally {
			if (c != null)
				c.close();
		}

		return mem_thumb;
	}

	public Bitmap cropBitmapImage(Bitmap image, int offA, int offB, int width,
			int height) {
		// Bitmap.createBitmap throws IllegalArgumentException when the offset plus the size goes
		// past the source bitmap's bounds.
		return Bitmap.createBitmap(image, offA, offB, width, height);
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
		SpenNoteDoc mSpenNoteDoc = null;
		try {
			// Any exception is swallowed and null is returned, so callers must check the result
			// for null.
			mSpenNoteDoc = new SpenNoteDoc(context, filePath, mScreenWidth,
					MODE_WRITALE);
		} catch (Exception e) {

		}

		return mSpenNoteDoc;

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
			public void onAnimationUpdate(ValueAnimator animationSet) {
				Log.d("QuickMemo",
						"MotionEvent___ autoResize__autoResize__autoResize ");
				// Each frame reads the current window attributes and writes back only the height.
				WindowManager.LayoutParams wl = getAttributes();
				wl.height = (Integer) animationSet.getAnimatedValue();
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
	        // The preference flag makes the copy happen once. It is written after the try block
	        // even when an exception was caught inside it.
	        mIsSuccessBgImage = pref.getBoolean("isSuccessBg", false);
	        
	        if (!mIsSuccessBgImage) 
	        {
	        	AssetManager assetmanager = getResources().getAssets();
	        	InputStream in = null;
	        	FileOutputStream out=null;
	        	long filesize;
	        	int len;
	        	
	        	try{
	        		for (int bgcolor = 0; bgcolor <= 6; bgcolor++) 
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
        		}
	        	catch(Exception e) 
	        	{
					e.printStackTrace();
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
			 boolean isSucess = false;
			 try {
				 isSucess = file.createNewFile();
				 
				 if (isSucess) {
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
			case 1945:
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
			// printed and null is returned.
			if (folder.exists() || folder.mkdirs()) {

				File canvas = new File(exportCanvasName);
				
				if (isThreadRunning) {
					try {
						Bitmap canvas_bmp = mCanvasView.capturePage(1f);
						saveImage(canvas_bmp, canvas, Bitmap.CompressFormat.JPEG);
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
			// Returns 101 when nothing fails and 103 for a null bitmap. It returns 102 when the
			// exception message equals "No space left on device", 103 for any other exception, and
			// 103 when the world-readable or world-writable permission cannot be set.
			int iRet=101;
			if(bmp == null)
				iRet = 103;
			else
			{
				
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file);
					bmp.compress(format, 100, fos);
				}catch (Exception e) {
					if(e.getMessage().equals("No space left on device"))	
						iRet = 102;
					else	
						iRet = 103;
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
					iRet = 103;
				if ( file.setReadable(true, false) == false)
					iRet = 103;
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
}
