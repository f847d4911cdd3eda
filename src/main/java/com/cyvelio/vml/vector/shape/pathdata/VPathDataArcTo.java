/*
 * Holds the parameter groups of an arc-to path command, where each group is a left, top, right and
 * bottom box followed by a start point and an end point. The raw text is handed to
 * setList(String), which parses plain numbers immediately. If the text contains '@', it is kept in
 * mFullCmd and parsed later by makeListFromFullCmd against the adjust values, c values and core
 * and shape attributes. setDefaultMember creates the list that both paths append to and must
 * therefore be called before either of them.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <pre>
 *   Parameters: left top right bottom xstart ystart xend yend
 * </pre> 
 */
public class VPathDataArcTo extends VPathDataBase {

	/**
	 * Left null until setDefaultMember assigns a fresh list. setList(ArrayList) may later replace
	 * it with a shared caller list.
	 */
	private ArrayList<Data> mList;
    private String mFullCmd;
        
	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
		mList = new ArrayList<Data>();
	}

    public ArrayList<Data> getList() {
        return mList;
    }
    
    public void setList(ArrayList<Data> list) {
        this.mList = list;
    }
    
    /**
     * Null or empty text returns false. Otherwise the result is true if the text was deferred or
     * at least one eight-value group was added.
     */
    public boolean setList(String str) {
        boolean bSuccess = false;
        if(str == null || str.length() == 0) return bSuccess;
        
        if(str.matches(".*@.*")) {
            setFullCmd(str);
            bSuccess = true;
        } else {
            VPathDataParserHelper ph = new VPathDataParserHelper(str, -1);
            ArrayList<Float> dataL = ph.getIntegerList();
            
            // New groups are appended without clearing, so repeated calls accumulate entries. An
            // incomplete final group throws NoSuchElementException after the full groups were
            // added.
            Iterator<Float> iter = dataL.iterator();
            while(iter.hasNext()) {
                Data d = new Data();
                d.setLeft(iter.next());
                d.setTop(iter.next());
                d.setRight(iter.next());
                d.setBottom(iter.next());
                
                d.getStart().setSx(iter.next());
                d.getStart().setSy(iter.next());
                
                d.getEnd().setSx(iter.next());
                d.getEnd().setSy(iter.next());
                mList.add(d);
                bSuccess = true;
            }
        }
        
        return bSuccess;
    }
    
	public String getFullCmd() {
        return mFullCmd;
    }

    public void setFullCmd(String fullCmd) {
        this.mFullCmd = fullCmd;
    }
    
    /**
     * Rebuilds the list from the stored command. With no stored command it returns false and
     * leaves the list untouched.
     */
    public boolean makeListFromFullCmd(float[] adjustValues, float[] cValues, VAttributeCore coreattr, VAttributeShape shapeattr) {
        boolean bSuccess = false;
        String fullCmd = getFullCmd();
        if(fullCmd == null || fullCmd.length() == 0) return bSuccess;
        
        mList.clear();
        
        VPathDataParserHelper ph = new VPathDataParserHelper(fullCmd, -1);
        // The '@' references are resolved here with the supplied values, which is why this step
        // waits until those values exist.
        ArrayList<Float> dataL = ph.getFloatList(adjustValues, cValues, coreattr, shapeattr);
        
        Iterator<Float> iter = dataL.iterator();
        while(iter.hasNext()) {
            Data d = new Data();
            d.setLeft(iter.next());
            d.setTop(iter.next());
            d.setRight(iter.next());
            d.setBottom(iter.next());
            
            // Values five and six of each group are the start point, and seven and eight are the
            // end point.
            d.getStart().setSx(iter.next());
            d.getStart().setSy(iter.next());
            
            d.getEnd().setSx(iter.next());
            d.getEnd().setSy(iter.next());
            
            mList.add(d);
            bSuccess = true;
        }
        
        return bSuccess;
    }

    @Override
    public String toString() {
    	// Entries are joined with a trailing '|', so an empty list prints "ArcTo []".
    	Iterator<Data> iter = mList.iterator();
        String ret = "ArcTo [";
        while(iter.hasNext()) {
            ret = ret + iter.next().toString() + "|";
        }
        
        ret = ret + "]";
        return ret;
	}
	
    /**
     * As an inner class, each entry's toString includes the outer object's mFullCmd.
     */
    public class Data {
        private float mLeft;
        private float mTop;
        private float mRight;
        private float mBottom;
        
        private VCommonPoint mStart;
        private VCommonPoint mEnd;
        
        public Data() {
            mStart = new VCommonPoint();
            mEnd = new VCommonPoint();
        }
        public float getLeft() {
            return mLeft;
        }
        public void setLeft(float mLeft) {
            this.mLeft = mLeft;
        }
        public float getTop() {
            return mTop;
        }
        public void setTop(float mTop) {
            this.mTop = mTop;
        }
        public float getRight() {
            return mRight;
        }
        public void setRight(float mRight) {
            this.mRight = mRight;
        }
        public float getBottom() {
            return mBottom;
        }
        public void setBottom(float mBottom) {
            this.mBottom = mBottom;
        }
        public VCommonPoint getStart() {
            return mStart;
        }
        public void setStart(VCommonPoint mStart) {
            this.mStart = mStart;
        }
        public VCommonPoint getEnd() {
            return mEnd;
        }
        public void setEnd(VCommonPoint mEnd) {
            this.mEnd = mEnd;
        }
        @Override
    	public String toString() {
    		return "Data [mFullStr=" + mFullCmd + ", mLeft=" + mLeft 
    				+  ", mTop=" + mTop 
    				+  ", mRight=" + mRight 
    				+  ", mBottom=" + mBottom 
    				+  ", mStart=" + mStart 
    				+ ", mEnd=" + mEnd  + "]";
    	}
    }
}
