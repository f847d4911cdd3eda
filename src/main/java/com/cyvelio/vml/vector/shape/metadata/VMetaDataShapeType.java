/*
 * Holds the parsed data of a shapetype element: core and shape attributes, adjustment values, path
 * commands and child elements. It uses the same string conversions as VMetaDataShape but has no
 * type field. setAdj turns attribute text into floats, and setPathInfos stores entries built by
 * VPathDataCmd, raising the fill flag when a matching command appears. setDefaultMember creates
 * only the two attribute objects, so the other lists stay null until a setter or
 * makeAndGetElements runs.
 */
package com.cyvelio.vml.vector.shape.metadata;

import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.elements.VElementInfo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataCmd;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <v:shapetype/> element
 * 
 */
public class VMetaDataShapeType extends VMetaDataBase {
    
    public final static String NAME = "v:shapetype";
    
    private VAttributeCore  mCoreAttrs;     // core attributes
    private VAttributeShape mShapeAttrs;    // shape attributes
    private ArrayList<Float>             mAdj;
    
    private ArrayList<VPathDataInfo>     mPathInfos;
    /**
     * False on construction; only setPathInfos(String) or setPossibleFill change it.
     */
    private boolean                      mPossibleFill = false;
    
    private ArrayList<VElementInfo> mElements;
    
    @Override
    public void setDefaultMember() {
        mCoreAttrs = new VAttributeCore();
        mShapeAttrs = new VAttributeShape();
    }
    
    public VAttributeCore getCoreAttrs() {
        return mCoreAttrs;
    }

    public void setCoreAttrs(VAttributeCore coreAttrs) {
        mCoreAttrs = coreAttrs;
    }

    public VAttributeShape getShapeAttrs() {
        return mShapeAttrs;
    }

    public void setShapeAttrs(VAttributeShape shapeAttrs) {
        mShapeAttrs = shapeAttrs;
    }

    public ArrayList<Float> getAdj() {
        return mAdj;
    }

    public void setAdj(ArrayList<Float> adj) {
        mAdj = adj;
    }
    
    /**
     * Null input changes nothing; any other string replaces the whole adjustment list.
     */
    public void setAdj(String adj) {
        if (adj != null) {
            String v = adj;
            // "x,y" or Space parameter
            // ex) <v:shape... adj="10,20">, <v:shape...adj="20 30">
            Pattern p = Pattern.compile(".*,.*"); 
            Matcher m = p.matcher(v);
            if (m.matches()) {
                ArrayList<Float> list = new ArrayList<Float>();
                // Splits on commas and parses each piece with VUtilString.parseFloat in order, so
                // "10,20" yields two values. No piece is trimmed first, so "10, 20" passes " 20"
                // to the parser.
                String values[] = adj.split(",");
                for (String str : values) {
                    float f = VUtilString.parseFloat(str);
                    list.add(f);
                }
                setAdj(list);
                return;
            }
            p = Pattern.compile(".*[ ]*");
            m = p.matcher(v);
            if (m.matches()) {
                ArrayList<Float> list = new ArrayList<Float>();
                String values[] = adj.split(" ");
                for (String str : values) {
                    float f = VUtilString.parseFloat(str);
                    list.add(f);
                }
                setAdj(list);
                return;
            }
        }
    }
    
    public ArrayList<VPathDataInfo> getPathInfos() {
        return mPathInfos;
    }

    public void setPathInfos(ArrayList<VPathDataInfo> pathDataList) {
        mPathInfos = pathDataList;
    }
    
    public void setPathInfos(String path) {
        ArrayList<VPathDataInfo> pathlist = VPathDataCmd.makePathInfoList(path);
        // The list is stored before the null check, so a null result replaces earlier path data
        // without touching the fill flag.
        setPathInfos(pathlist);
        if (pathlist != null) {
            Iterator<VPathDataInfo> iter = pathlist.iterator();
            while(iter.hasNext()) {
                VPathDataInfo pathinfo = iter.next();
                String pathcmd = pathinfo.getPathCmd();
                // A case-insensitive match on "#007" anywhere in the list sets the flag; nothing
                // here clears it again.
                if ("#007".compareToIgnoreCase(pathcmd) == 0) {
                    setPossibleFill(true);
                }
            }
        }
    }
    
    public boolean getPossibleFill() {
        return mPossibleFill;
    }

    public void setPossibleFill(boolean pathFill) {
        mPossibleFill = pathFill;
    }
    
    public ArrayList<VElementInfo> getElements() {
        return mElements;
    }
    
    /**
     * Replaces any earlier list, so elements added to a previously returned list are no longer
     * reachable from this object.
     */
    public ArrayList<VElementInfo> makeAndGetElements() {
        mElements = new ArrayList<VElementInfo>();
        return mElements;
    }
    
    public void setElements(ArrayList<VElementInfo> elementlist) {
        mElements = elementlist;
    }
    
    @Override
    public String toString() {
        return "VShapeType [" +
            "mCoreAttrs=" + mCoreAttrs +
            ", mShapeAttrs=" + mShapeAttrs +
            ", mAdj=" + mAdj +
            ", mPathInfos=" + mPathInfos +
            ", mElements=" + mElements +
            "]";
    }
    
}
