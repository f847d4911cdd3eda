/*
 * Abstract base whose subclasses fill their members with defaults on request.
 */
package com.cyvelio.vml.vector.shape.metadata;

public abstract class VMetaDataBase {
    
    // setting all default memebers.
    public abstract void setDefaultMember();
    
}
