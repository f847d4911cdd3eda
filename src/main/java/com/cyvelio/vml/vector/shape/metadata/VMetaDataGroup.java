/*
 * Holds the data of a group element: its core attributes and an ordered list of key/object
 * metadata pairs. Both fields are null until setDefaultMember or the setters run. The getters
 * return the stored objects themselves, so callers fill them in place.
 */
package com.cyvelio.vml.vector.shape.metadata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;

import java.util.ArrayList;

/**
 * <v:group> element
 * 
 */
public class VMetaDataGroup extends VMetaDataBase {
    
    public final static String NAME = "v:group";
    
    private VAttributeCore          mCoreAttrs;     // core attributes
    
    private ArrayList<VMetaDataInfo> mMetaDataList; // array of Metadata elements.
    
    @Override
    public void setDefaultMember() {
        mCoreAttrs = new VAttributeCore();
        // Starts empty; callers append entries through the list returned by getMetaDataList.
        mMetaDataList = new ArrayList<VMetaDataInfo>();
    }
    
    public VAttributeCore getCoreAttrs() {
        return mCoreAttrs;
    }

    public void setCoreAttrs(VAttributeCore coreAttrs) {
        mCoreAttrs = coreAttrs;
    }

    public ArrayList<VMetaDataInfo> getMetaDataList() {
        return mMetaDataList;
    }

    public void setMetaDataList(ArrayList<VMetaDataInfo> metaDataList) {
        mMetaDataList = metaDataList;
    }
    
    @Override
    public String toString() {
        return "Group [" +
            "mCoreAttrs=" + mCoreAttrs +
            ", mMetaDataList=" + mMetaDataList +
            "]";
    }
    
}
