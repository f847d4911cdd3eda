/*
 * Stores a predefined shape as a key string plus a VPredefinedBase object, and forwards
 * element-list access to that object. setDefaultMember creates the object but leaves the key null,
 * so setKey or setAll must follow. The element methods dereference mObject, so setDefaultMember,
 * setObject or setAll must run before them.
 */
package com.cyvelio.vml.vector.shape.metadata;

import com.cyvelio.vml.vector.shape.elements.VElementInfo;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedBase;

import java.util.ArrayList;

/**
 * Storage of Predefined Shapes.
 * 
 */
public class VMetaDataPredefinedShape extends VMetaDataBase {
    
    /**
     * Kind names for predefined shapes; setKey and setAll take any string and do not check it
     * against these.
     */
    public final static String RECT         = "rect";
    public final static String ROUNDRECT    = "roundrect";
    public final static String OVAL         = "oval";
    public final static String LINE         = "line";
    public final static String POLYLINE     = "polyline";
    public final static String CURVE        = "curve";
    public final static String ARC          = "arc";
    public final static String IMAGE        = "image";
    
    private String          mKey;
    private VPredefinedBase mObject;
    
    @Override
    public void setDefaultMember() {
        mObject = new VPredefinedBase();
    }
    
    public String getKey() {
        return mKey;
    }
    
    public void setKey(String key) {
        mKey = key;
    }
    
    public VPredefinedBase getObject() {
        return mObject;
    }
    
    public void setObject(final VPredefinedBase object) {
        mObject = object;
    }
    
    public void setAll(final String key, final VPredefinedBase object) {
        mKey = key;
        mObject = object;
    }
    
    public ArrayList<VElementInfo> getElements() {
        return mObject.getElements();
    }
    
    /**
     * Replaces any existing element list on the object with a new empty one and returns it, so
     * callers append elements in place.
     */
    public ArrayList<VElementInfo> makeAndGetElements() {
        mObject.setElements(new ArrayList<VElementInfo>());
        return mObject.getElements();
    }
    
    public void setElements(ArrayList<VElementInfo> elements) {
        mObject.setElements(elements);
    }
    
    @Override
    public String toString() {
        return "VPredefinedShape [" +
            "mKey=" + mKey +
            ", mObject=" + mObject +
            "]";
    }
    
}
