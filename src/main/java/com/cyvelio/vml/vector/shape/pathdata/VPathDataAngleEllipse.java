/*
 * Holds the parameter groups of an angle-ellipse path command, where each group is a center, a
 * size and a start and end angle stored in an inner Data object. A caller runs setDefaultMember
 * first to create the list, then passes the raw parameter text to setList(String). Plain numbers
 * are parsed right away, but text containing '@' is only kept in mFullCmd. That deferred text
 * becomes Data entries later, when makeListFromFullCmd resolves it against adjust values, c values
 * and the core and shape attributes and rebuilds the list.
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
public class VPathDataAngleEllipse extends VPathDataBase {
    /**
     * Created only in setDefaultMember, so that method must run before setList(String) or
     * makeListFromFullCmd add entries here.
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
     * Returns true when the text was kept as a deferred command or at least one group was parsed.
     * Null or empty text returns false and changes nothing.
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
            
            // Values are read six per group and appended to whatever mList already holds. If the
            // count is not a multiple of six, iter.next() throws NoSuchElementException inside the
            // last group, and the earlier groups stay appended.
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
            
            // angles are given in 16.16 fixed point
            d.setStartAngle(iter.next() / 65536);
            d.setEndAngle(iter.next() / 65536);
            
            mList.add(d);
            bSuccess = true;
        }
        
        return bSuccess;
    }

    @Override
    public String toString() {
    	// Each entry is followed by '|', so two entries print as "AngleEllipse [a|b|]" and an
    	// empty list prints as "AngleEllipse []".
    	Iterator<Data> iter = mList.iterator();
        String ret = "AngleEllipse [";
        while(iter.hasNext()) {
            ret = ret + iter.next().toString() + "|";
        }
        
        ret = ret + "]";
        return ret;
	}
    
    /**
     * A non-static inner class, so its toString reads the enclosing object's mFullCmd and every
     * entry shows the same command text.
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
