/*
 * Content-provider contract for quick memos: the authority, three content URIs and the column
 * names clients use for memo, memo-image and word rows. A memo row stores its type in KEY_TYPE and
 * keeps type-specific values in shared generic slots (textData1–4, longData1–4, blobData). The
 * nested type classes give those slots a meaning per type and carry a TYPE number that matches the
 * *_DATA constants. A reader must therefore check KEY_TYPE before interpreting any slot. The same
 * column can mean a file name, a URL or a caller name, depending on the row.
 */
package com.sec.android.quickmemo.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class QuickMemo {
	
	/**
	 * Not final, but the URIs below are built from it once when the class initializes, so
	 * reassigning it later does not change them.
	 */
	public static String AUTHORITY = "com.sec.android.quickmemo.provider.QuickMemoProvider";
	
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/QuickMemo");
    public static final Uri IMAGE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/QuickMemoImage");
    public static final Uri INKSEARCH_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/word");
	
	/**
	 * TYPE matches the *_DATA constant of the same kind, e.g. Video.TYPE and VIDEO_DATA are both
	 * 1.
	 */
	public class Video {
		public static final String FILENAME = "QuickMemo_textData1";
		public static final String TIME = "QuickMemo_longData1";
	    
	    public static final int TYPE = 1;
	}
	
	public class Gallery {
		/**
		 * Same column as Video.FILENAME; only the row's KEY_TYPE says which meaning applies.
		 */
		public static final String FILEPATH = "QuickMemo_textData1";
		
	    public static final int TYPE = 2;
	}
	
	public class EBook {
		
	    public static final int TYPE = 3;
		
	    /**
	     * EBook uses textData1 for its ID, the column Video and Gallery use for file data.
	     */
	    public static final String ID = "QuickMemo_textData1";
	    public static final String TITLE = "QuickMemo_textData2";
	    /**
	     * Same column as Memos.KEY_BLOB_DATA.
	     */
	    public static final String BOOK_DATA = "QuickMemo_blobData";
	}
	
	public class Email {
	    
	    public static final int TYPE = 4;
		
	    /**
	     * Email fills all four text slots, in order title, date, sender and message.
	     */
	    public static final String TITLE = "QuickMemo_textData1";
	    public static final String DATE = "QuickMemo_textData2";
	    public static final String SENDER = "QuickMemo_textData3";
	    public static final String MESSAGE = "QuickMemo_textData4";
	}

	public class Browser {
	    
	    public static final int TYPE = 5;
		
	    public static final String CURRENT_URL = "QuickMemo_textData1";
	}
	
	public class Calendar {
		
	    public static final int TYPE = 6;
		
	    /**
	     * Calendar starts its text values at textData2 and skips longData2, so those slots carry
	     * nothing named for this type.
	     */
	    public static final String TITLE = "QuickMemo_textData2";
	    public static final String DTSTART = "QuickMemo_longData1";
	    public static final String VIEW_ID = "QuickMemo_longData3";
	    public static final String EVENT_ID = "QuickMemo_longData4";
	}
	
	public class Call {

	    public static final int TYPE = 7;
		
	    public static final String CALLER_NAME = "QuickMemo_textData1";
	    public static final String CALLER_NUMBER = "QuickMemo_textData2";
	}
	
	/**
	 * Declared out of numeric order; 1 to 7 equal the nested classes' TYPE values, while
	 * OTHERS_DATA, 255, has no nested class of its own.
	 */
	public static final int VIDEO_DATA = 1;
    public static final int EBOOK_DATA = 3;
    public static final int BROWSER_DATA = 5;
    public static final int GALLERY_DATA = 2;
    public static final int OTHERS_DATA = 255;
    public static final int CALENDAR_DATA = 6;
    public static final int EMAIL_DATA = 4;
    public static final int CALL_DATA = 7;
    
    /**
     * Implementing BaseColumns adds the _ID and _COUNT column names to this set.
     */
    public static final class Word implements BaseColumns {
    	public static final String REGION = "region";
		
	    public static final String WORD = "word";
		
	    public static final String PHOTO = "photo";
		
		public static final String UPDATETIME = "updatetime";
	}
    
    /**
     * Complete memo column set; the numbered text and long slots below are the ones the nested
     * type classes reuse.
     */
    public static final class Memos implements BaseColumns {
		
        public static final String KEY_DOUBLE_DATA = "QuickMemo_doubleData";
    	
        public static final String KEY_SYNC_ID = "QuickMemo_sync";
    	
	    public static final String KEY_TITLE = "QuickMemo_Title";
	    
	    public static final String KEY_TITLE_PINYIN = "QuickMemo_Title_Pinyin";
	    
	    public static final String KEY_BLOB_DATA = "QuickMemo_blobData";
	    
        	public static final String KEY_BODY = "QuickMemo_Body";
        
	    public static final String KEY_COMPONENT_NAME = "QuickMemo_ComponentName";
    	
		public static final String KEY_CREATED_TIME = "QuickMemo_CreatedTime";
		
		public static final String KEY_UPDATED_TIME = "QuickMemo_UpdatedTime";
		
    	public static final String KEY_LONG_DATA1 = "QuickMemo_longData1"; 
    	
	    /**
	     * No nested type class names this slot.
	     */
	    public static final String KEY_LONG_DATA2 = "QuickMemo_longData2"; 
	    
	    public static final String KEY_TYPE = "QuickMemo_Type";
	    
	    public static final String KEY_LONG_DATA3 = "QuickMemo_longData3"; 
	    
	    public static final String KEY_LONG_DATA4 = "QuickMemo_longData4"; 
	    
	    public static final String KEY_TEXT_DATA1 = "QuickMemo_textData1"; 
	    
	    public static final String KEY_TEXT_DATA2 = "QuickMemo_textData2"; 
	    
	    public static final String KEY_TEXT_DATA3 = "QuickMemo_textData3"; 
	    
	    
	    public static final String KEY_TEXT_DATA4 = "QuickMemo_textData4"; 

        public static final String KEY_FILE_SIZE = "QuickMemo_FileSize";
        
        public static final String KEY_THEME_TYPE = "QuickMemo_Theme";
        
        /**
         * Two separate temporary-state columns, one for the regular and one for the mini form.
         */
        public static final String KEY_ISTEMP = "QuickMemo_isTemp";
    	
    	public static final String KEY_ISTEMP_MINI = "QuickMemo_isMiniTemp";

        public static final String KEY_THUMB = "QuickMemo_Thumb"; 
        public static final String KEY_QUICKMEMO_PATH = "QuickMemo_Path"; 
        
        public static final String KEY_QUICKMEMO_IMAGE_PATH = "QuickMemo_Image_Path";
        
        public static final String KEY_QUICKMEMO_THUMB_PATH = "QuickMemo_Thumb_Path";
        
        public static final String KEY_QUICKMEMO_WIDTH = "QuickMemo_Width";
        
        public static final String KEY_QUICKMEMO_HEIGHT = "QuickMemo_Height";
        
        public static final String KEY_DRAWING_DATA = "QuickMemo_Drawing";
    }
	
    /**
     * Unlike Memos, these names carry no QuickMemo_ prefix, so none of them coincides with a Memos
     * column.
     */
    public static final class MemoImages implements BaseColumns {
    	public static final String KEY_QUICKMEMO_ID = "QUICKMEMO_ID";
    	
    	public static final String KEY_IMAGE_DATA = "IMAGE_DATA";
    	
    	public static final String KEY_SPRITE_INDEX = "SPRITE_INDEX";
    	
    	public static final String KEY_XPOS = "XPOS";
    	
    	public static final String KEY_YPOS = "YPOS";
    }
}
