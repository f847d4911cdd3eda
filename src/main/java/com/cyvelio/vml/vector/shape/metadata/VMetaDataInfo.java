/*
 * Immutable pairing of a string key with a VMetaDataBase object. Both references are fixed at
 * construction. The object is stored by reference and not copied, so later changes to it show
 * through getObject.
 */
package com.cyvelio.vml.vector.shape.metadata;

/**
 * Pairs a metadata key with its metadata object.
 * 
 */
public class VMetaDataInfo {
    
    // The key of this classes inherited of VMetaDataBase
    private final String mKey;
    // classes inherited of VMetaDataBase. 
    private final VMetaDataBase mObject;
    
    public VMetaDataInfo(final String key, final VMetaDataBase object) {
        mKey = key;
        mObject = object;
    }

    public String getKey() {
        return mKey;
    }

    public VMetaDataBase getObject() {
        return mObject;
    }
    
    @Override
    public String toString() {
        return "VMetaDataInfo [" +
            "mKey=" + mKey +
            ", mObject=" + mObject +
            "]";
    }
    
}
