/*
 * Holds the points of a move path segment as x,y pairs. Plain numeric text is parsed into mList by
 * setList(String). Text containing '@' waits in mFullCmd until makeListFromFullCmd resolves it
 * with the adjust and computed values. mList is created only by setDefaultMember, so it must be
 * called before parsing.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataRMoveTo extends VPathDataBase {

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
     * An empty token reads as 0, so ",7" gives the single point (0,7). Points are appended to
     * whatever mList already holds, and an odd value count throws NoSuchElementException. Text
     * with '@' is stored as it is and counts as success.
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
     * Clears mList before resolving, so repeated calls do not pile up points. Returns false
     * without touching mList when mFullCmd is null or empty.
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
     * Points are separated by "| " here, with a trailing space, then mFullCmd is appended.
     */
    @Override
    public String toString() {
        Iterator<VCommonPoint> iter = mList.iterator();
        String ret = "RMoveTo [";
        while (iter.hasNext()) {
            ret += iter.next().toString() + "| ";
        }
        ret += "mFullCmd = " + mFullCmd;
        ret += "]";
        return (ret);
    }
}
