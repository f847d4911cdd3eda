/*
 * Holds curve segments, each a Data made of two control points and an end point. setList(String)
 * parses plain numbers into Data entries at once. Text containing '@' is kept in mFullCmd for
 * makeListFromFullCmd to resolve later with adjust and computed values. mList exists only after
 * setDefaultMember has run.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataRCurveTo extends VPathDataBase {

    /**
     * Data is a non-static inner class, so each instance keeps a reference to its enclosing
     * VPathDataRCurveTo. The constructor gives it three fresh points, so the parsers can set
     * coordinates in place.
     */
    public class Data {

        private VCommonPoint mControl1;
        private VCommonPoint mControl2;
        private VCommonPoint mEnd;

        public Data() {
            mControl1 = new VCommonPoint();
            mControl2 = new VCommonPoint();
            mEnd = new VCommonPoint();
        }

        public VCommonPoint getControl1() {
            return mControl1;
        }

        public void setControl1(VCommonPoint control1) {
            this.mControl1 = control1;
        }

        public VCommonPoint getControl2() {
            return mControl2;
        }

        public void setControl2(VCommonPoint control2) {
            this.mControl2 = control2;
        }

        public VCommonPoint getEnd() {
            return mEnd;
        }

        public void setEnd(VCommonPoint end) {
            this.mEnd = end;
        }

        @Override
        public String toString() {
            return "Data [mControl1=" + mControl1 + ", mControl2=" + mControl2
                    + ", mEnd=" + mEnd + "]";
        }
    }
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
     * Values are used six at a time in the order control1, control2, end, each as x then y. For
     * example, "1,2,3,4,5,6" gives one Data with control1 (1,2), control2 (3,4) and end (5,6). A
     * count that is not a multiple of six makes next() throw NoSuchElementException partway
     * through a Data. Earlier Data entries stay in mList, which is appended to and not cleared.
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
            Data d;
            while (iter.hasNext()) {
                d = new Data();
                d.getControl1().setSx(iter.next());
                d.getControl1().setSy(iter.next());
                d.getControl2().setSx(iter.next());
                d.getControl2().setSy(iter.next());
                d.getEnd().setSx(iter.next());
                d.getEnd().setSy(iter.next());
                mList.add(d);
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
     * Uses the same six-value grouping as setList(String), but clears mList first and reads tokens
     * through getFloatList, so '@' references are resolved. Returns false when mFullCmd is null or
     * empty.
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
            Data d;
            while (iter.hasNext()) {
                d = new Data();
                d.getControl1().setSx(iter.next());
                d.getControl1().setSy(iter.next());
                d.getControl2().setSx(iter.next());
                d.getControl2().setSy(iter.next());
                d.getEnd().setSx(iter.next());
                d.getEnd().setSy(iter.next());
                mList.add(d);
                bSuccess = true;
            }
        }
        return (bSuccess);
    }

    /**
     * mFullCmd is left out, so a segment still waiting to be resolved prints as an empty list.
     */
    @Override
    public String toString() {
        Iterator<Data> iter = mList.iterator();
        String ret = "RCurveTo [";
        while (iter.hasNext()) {
            ret += iter.next().toString() + "|";
        }
        ret += "]";
        return (ret);
    }
}
