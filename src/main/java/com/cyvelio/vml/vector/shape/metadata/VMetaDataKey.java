/*
 * String constants naming the metadata kinds: group, predefined shape, shape and shape type. The
 * class has no state or behavior.
 */
package com.cyvelio.vml.vector.shape.metadata;

/**
 * The key of VMetaData* classes
 * 
 */
public class VMetaDataKey {
    
    public final static String META_KEY_GROUP           = "group";
    public final static String META_KEY_PREDEFINEDSHAPE = "predefinedshape";
    public final static String META_KEY_SHAPE           = "shape";
    public final static String META_KEY_SHAPETYPE       = "shapetype";
    
}
