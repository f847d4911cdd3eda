/*
 * Holds the points of a quadratic Bezier path segment. setList(String) parses plain numbers into
 * points right away. Text containing '@' is kept whole in mFullCmd, and makeListFromFullCmd later
 * resolves its references against adjust and computed values. mList and mEnd are only created in
 * setDefaultMember, so it must run before either parser.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataQuadraticbezier extends VPathDataBase {

    private ArrayList<VCommonPoint> mList;
    private VCommonPoint mEnd;
    private String mFullCmd;

    @Override
    public void setDefaultMember() {
        super.setDefaultMember();
        mList = new ArrayList<VCommonPoint>();
        mEnd = new VCommonPoint();
    }

    public ArrayList<VCommonPoint> getList() {
        return mList;
    }

    public void setList(ArrayList<VCommonPoint> list) {
        this.mList = list;
    }

    /**
     * Returns false for null or empty text, and any '@' stores the string unparsed. Otherwise
     * values are taken as x,y pairs and appended without clearing mList, so "10,20,30,40" adds
     * (10,20) and (30,40). An odd count makes the second next() throw NoSuchElementException.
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
            int total = dataL.size();
            int count = 0;
            // bSuccess is set in the update clause, so it turns true only after a whole pair has
            // been stored.
            for (; iter.hasNext(); bSuccess = true) {
                p = new VCommonPoint();
                if (total - count == 0) {
                    setEnd(p);
                } else {
                    p.setSx(iter.next());
                    count++;
                    p.setSy(iter.next());
                    count++;
                    mList.add(p);
                }
            }
        }
        return (bSuccess);
    }

    public VCommonPoint getEnd() {
        return mEnd;
    }

    public void setEnd(VCommonPoint e) {
        this.mEnd = e;
    }

    public String getFullCmd() {
        return mFullCmd;
    }

    public void setFullCmd(String fullCmd) {
        this.mFullCmd = fullCmd;
    }

    /**
     * Clears mList first, so resolving again replaces the points instead of adding to them. With
     * no stored formula text it returns false and leaves mList as it was.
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
            int total = dataL.size();
            int count = 0;
            for (; iter.hasNext(); bSuccess = true) {
                p = new VCommonPoint();
                if (total - count == 0) {
                    setEnd(p);
                } else {
                    p.setSx(iter.next());
                    count++;
                    p.setSy(iter.next());
                    count++;
                    mList.add(p);
                }
            }
        }
        return (bSuccess);
    }

    /**
     * mFullCmd is printed after the points, so a segment still waiting to be resolved shows its
     * raw text.
     */
    @Override
    public String toString() {
        Iterator<VCommonPoint> iter = mList.iterator();
        String ret = "Quadraticbezier [";
        while (iter.hasNext()) {
            ret += iter.next().toString() + "|";
        }
        ret += "mFullCmd = " + mFullCmd;
        ret += "]";
        return (ret);
    }
}
