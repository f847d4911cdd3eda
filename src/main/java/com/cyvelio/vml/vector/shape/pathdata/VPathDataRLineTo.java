/*
 * Holds the points of a line path segment as x,y pairs. setList(String) parses plain numeric text
 * into mList at once. Text with an '@' is stored in mFullCmd and becomes points only when
 * makeListFromFullCmd is called with the adjust and computed values. setDefaultMember creates
 * mList and must run first.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataRLineTo extends VPathDataBase {

    private ArrayList<VCommonPoint> mList;
    private String mFullCmd;

    @Override
    public void setDefaultMember() {
        super.setDefaultMember();
        mList = new ArrayList<VCommonPoint>();
    }

    public ArrayList<VCommonPoint> getList() {
        return mList;
    }

    public void setList(ArrayList<VCommonPoint> list) {
        this.mList = list;
    }

    /**
     * Pairs values as x then y and appends them, so "5,0,0,5" adds (5,0) and (0,5). An odd count
     * throws NoSuchElementException from the second next(). Returns true if at least one point was
     * added, or whenever the text was stored as mFullCmd.
     */
    public boolean setList(String s) {
        boolean bSuccess = false;
        if ((s == null) || (s.length() == 0)) {
        } else if (s.matches(".*@.*")) {
            setFullCmd(s);
            bSuccess = true;
        } else {
            VPathDataParserHelper ph = new VPathDataParserHelper(s, -1);
            ArrayList<Float> dataL = ph.getIntegerList();
            Iterator<Float> iter = dataL.iterator();
            VCommonPoint p;
            while (iter.hasNext()) {
                p = new VCommonPoint();
                p.setSx(iter.next());
                p.setSy(iter.next());
                mList.add(p);
                bSuccess = true;
            }
        }
        return (bSuccess);
    }

    public String getFullCmd() {
        return mFullCmd;
    }

    public void setFullCmd(String fullCmd) {
        this.mFullCmd = fullCmd;
    }

    /**
     * Rebuilds mList from scratch from the stored formula text. With nothing stored, mList is left
     * as it is and false is returned.
     */
    public boolean makeListFromFullCmd(float[] adjA, float[] cValueA,
            VAttributeCore coreattr, VAttributeShape shapeattr) {
        boolean bSuccess = false;
        String s = getFullCmd();
        if ((s == null) || (s.length() == 0)) {
        } else {
            mList.clear();
            VPathDataParserHelper ph = new VPathDataParserHelper(s, -1);
            ArrayList<Float> dataL = ph.getFloatList(adjA, cValueA, coreattr,
                    shapeattr);
            Iterator<Float> iter = dataL.iterator();
            VCommonPoint p;
            while (iter.hasNext()) {
                p = new VCommonPoint();
                p.setSx(iter.next());
                p.setSy(iter.next());
                mList.add(p);
                bSuccess = true;
            }
        }
        return (bSuccess);
    }

    /**
     * Includes mFullCmd, so unresolved formula text is visible beside any parsed points.
     */
    @Override
    public String toString() {
        Iterator<VCommonPoint> iter = mList.iterator();
        String ret = "RLineTo [";
        while (iter.hasNext()) {
            ret += iter.next().toString() + "|";
        }
        ret += "mFullCmd = " + mFullCmd;
        ret += "]";
        return (ret);
    }
}
