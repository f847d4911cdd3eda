/*
 * Holds the parsed data of a shape element: core and shape attributes, a type reference,
 * adjustment values, path commands and child elements. The string setters convert raw attribute
 * text. setAdj splits it into floats, setPathInfos builds path entries through VPathDataCmd and
 * raises the fill flag, and setType drops a leading '#'. setDefaultMember creates only the two
 * attribute objects, so the adjustment, path and element lists stay null until set. The getters
 * return the stored objects without copying.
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
 * <v:shape>
 * 
 */
public class VMetaDataShape extends VMetaDataBase {
    
    public final static String NAME = "v:shape";
    
    private VAttributeCore  mCoreAttrs;     // core attributes
    private VAttributeShape mShapeAttrs;    // shape attributes
    private String          mType;
    private ArrayList<Float>             mAdj;
   
    private ArrayList<VPathDataInfo>     mPathInfos;
    /**
     * Starts false and is set to true only by setPathInfos(String) here; only setPossibleFill can
     * clear it.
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
     * A null argument leaves the current list untouched; any other string replaces it with a new
     * list.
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
                // Each comma-separated piece is passed through VUtilString.parseFloat and appended
                // in order, so "10,20" gives a two-entry list.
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
    
    /**
     * Stores whatever list VPathDataCmd returns, null included, before scanning it. A null result
     * therefore clears earlier path data but leaves the fill flag as it was.
     */
    public void setPathInfos(String path) {
        ArrayList<VPathDataInfo> pathlist = VPathDataCmd.makePathInfoList(path);
        setPathInfos(pathlist);
        if (pathlist != null) {
            Iterator<VPathDataInfo> iter = pathlist.iterator();
            while(iter.hasNext()) {
                VPathDataInfo pathinfo = iter.next();
                String pathcmd = pathinfo.getPathCmd();
                // Any command equal to "#007", ignoring case, sets the flag. The loop keeps going
                // after a match, and a path without such a command never resets a flag set
                // earlier.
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
     * Discards any previous element list and returns the new empty one for the caller to fill.
     */
    public ArrayList<VElementInfo> makeAndGetElements() {
        mElements = new ArrayList<VElementInfo>();
        return mElements;
    }
    
    public void setElements(ArrayList<VElementInfo> elementlist) {
        mElements = elementlist;
    }
    
    public String getType() {
        return mType;
    }
    
    /**
     * Strips a single leading '#', so "#abc" becomes "abc" and "#" becomes an empty string; null
     * leaves the old type in place.
     */
    public void setType(String id) {
        if (id != null) {
            String v = id; 
            if (v.startsWith("#")) { // # cut!
                v = v.substring(1, v.length());
            }
            mType = v;
        }
    }
    
    @Override
    public String toString() {
        return "VShape [" +
            "mCoreAttrs=" + mCoreAttrs +
            ", mShapeAttrs=" + mShapeAttrs +
            ", mType=" + mType +
            ", mAdj=" + mAdj +
            ", mPathInfos=" + mPathInfos +
            ", mElements=" + mElements +
            "]";
    }
    
}
