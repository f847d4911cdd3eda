/*
 * Holds the parameter groups of an arc path command, each group being a bounding box given by
 * left, top, right and bottom plus a start point and an end point. setList(String) either parses
 * plain numbers at once, eight per group, or keeps text containing '@' in mFullCmd.
 * makeListFromFullCmd parses that kept text later, using the supplied adjust values, c values and
 * core and shape attributes, and replaces the list with the result. Both parsing paths append to
 * the list that setDefaultMember creates, so that call must come first.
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
public class VPathDataArc extends VPathDataBase {

    /**
     * Created only by setDefaultMember. It stays null if that method is never called.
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
    
    /**
     * Keeps the given reference rather than copying it, so later edits through either handle
     * affect both.
     */
    public void setList(ArrayList<Data> list) {
        this.mList = list;
    }
    
    public boolean setList(String str) {
        boolean bSuccess = false;
        if(str == null || str.length() == 0) return bSuccess;
        
        // Deferred text is stored but not parsed, so mList keeps its previous contents and true is
        // returned.
        if(str.matches(".*@.*")) {
            setFullCmd(str);
            bSuccess = true;
        } else {
            VPathDataParserHelper ph = new VPathDataParserHelper(str, -1);
            ArrayList<Float> dataL = ph.getIntegerList();
            
            Iterator<Float> iter = dataL.iterator();
            // Each pass consumes exactly eight values. For example, "0,0,100,100,100,50,0,50"
            // yields one Data with box 0,0,100,100, start (100,50) and end (0,50). A count that is
            // not a multiple of eight throws NoSuchElementException partway through a group.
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
     * Clearing happens only after the null and empty check, so calling this without a stored
     * command keeps the existing entries and returns false.
     */
    public boolean makeListFromFullCmd(float[] adjustValues, float[] cValues, VAttributeCore coreattr, VAttributeShape shapeattr) {
        boolean bSuccess = false;
        String fullCmd = getFullCmd();
        if(fullCmd == null || fullCmd.length() == 0) return bSuccess;
        
        mList.clear();
        
        VPathDataParserHelper ph = new VPathDataParserHelper(fullCmd, -1);
        ArrayList<Float> dataL = ph.getFloatList(adjustValues, cValues, coreattr, shapeattr);
        
        Iterator<Float> iter = dataL.iterator();
        while(iter.hasNext()) {
            Data d = new Data();
            d.setLeft(iter.next());
            d.setTop(iter.next());
            d.setRight(iter.next());
            d.setBottom(iter.next());
            
            // The first four values set the box and the next two set the start point, so the order
            // here must match the parameter order in the class comment.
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
    	Iterator<Data> iter = mList.iterator();
        String ret = "Arc [";
        while(iter.hasNext()) {
            ret = ret + iter.next().toString() + "|";
        }
        
        ret = ret + "]";
        return ret;
	}
    
    /**
     * Non-static inner class; its toString prints the enclosing object's mFullCmd next to its own
     * fields.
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
