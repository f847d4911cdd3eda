/*
 * Holds the parameter groups of an angle-ellipse-to path command, where each group is a center, a
 * width and height, and a start and end angle. The raw text goes to setList(String). Text with '@'
 * is stored as mFullCmd and parsed only when makeListFromFullCmd is given the adjust values, c
 * values and attributes needed to resolve it. Any other text is parsed into Data entries
 * immediately. setDefaultMember must be called first, because it creates the list both parsing
 * paths write to.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;
import com.cyvelio.vml.vector.shape.common.VCommonSize;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <pre>
 *   Parameters: cx cy width height start end
 * </pre> 
 */
public class VPathDataAngleEllipseTo extends VPathDataBase {

	/**
	 * Null until setDefaultMember runs. setList(ArrayList) swaps in the caller's own list object.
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
    
    public boolean setList(String str) {
        boolean bSuccess = false;
        if(str == null || str.length() == 0) return bSuccess;
        
        // An '@' anywhere in the text defers parsing: nothing is added to mList, yet the call
        // still reports success.
        if(str.matches(".*@.*")) {
            setFullCmd(str);
            bSuccess = true;
        } else {
            VPathDataParserHelper ph = new VPathDataParserHelper(str, -1);
            ArrayList<Float> dataL = ph.getIntegerList();
            
            // Groups are taken six values at a time, in the order cx, cy, width, height, start,
            // end. A leftover tail shorter than six throws NoSuchElementException after the
            // complete groups were already added.
            Iterator<Float> iter = dataL.iterator();
            while(iter.hasNext()) {
                Data d = new Data();
                d.getCenter().setSx(iter.next());
                d.getCenter().setSy(iter.next());
                
                d.getSize().setWidth(iter.next());
                d.getSize().setHeight(iter.next());
                
                d.setStartAngle(iter.next());
                d.setEndAngle(iter.next());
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
     * Null or empty stored text returns false before the list is touched. Otherwise the old
     * entries are cleared first, so a failure during parsing leaves only the groups read so far.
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
            d.getCenter().setSx(iter.next());
            d.getCenter().setSy(iter.next());
            
            d.getSize().setWidth(iter.next());
            d.getSize().setHeight(iter.next());
            
            // Angles are kept exactly as returned, without the division by 65536 that
            // VPathDataAngleEllipse applies.
            d.setStartAngle(iter.next());
            d.setEndAngle(iter.next());
            
            mList.add(d);
            bSuccess = true;
        }
        
        return bSuccess;
    }

    @Override
    public String toString() {
    	Iterator<Data> iter = mList.iterator();
        String ret = "VAngleEllipseTo [";
        while(iter.hasNext()) {
            ret = ret + iter.next().toString() + "|";
        }
        
        ret = ret + "]";
        return ret;
	}
	
    /**
     * Inner class bound to its outer instance, whose mFullCmd appears in every entry's text.
     */
    public class Data {
        private VCommonPoint mCenter;
        private VCommonSize mSize;
        
        private float mStartAngle;
        private float mEndAngle;
        
        public Data() {
            mCenter = new VCommonPoint();
            mSize = new VCommonSize();
        }

        public VCommonPoint getCenter() {
            return mCenter;
        }
        public void setCenter(VCommonPoint mCenter) {
            this.mCenter = mCenter;
        }
        public VCommonSize getSize() {
            return mSize;
        }
        public void setSize(VCommonSize mSize) {
            this.mSize = mSize;
        }
        public float getStartAngle() {
            return mStartAngle;
        }
        public void setStartAngle(float mStartAngle) {
            this.mStartAngle = mStartAngle;
        }
        public float getEndAngle() {
            return mEndAngle;
        }
        public void setEndAngle(float mEndAngle) {
            this.mEndAngle = mEndAngle;
        }
        
        @Override
    	public String toString() {
    		return "Data [mFullStr=" + mFullCmd + ", mCenter=" + mCenter 
    				+  ", mSize=" + mSize 
    				+  ", mStartAngle=" + mStartAngle 
    				+ ", mEndAngle=" + mEndAngle  + "]";
    	}
    }
}
