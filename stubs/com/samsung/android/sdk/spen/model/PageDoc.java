/* Stand-in for the older pen SDK's page: the objects drawn on it, in drawing order. */
package com.samsung.android.sdk.spen.model;

import java.util.ArrayList;

public class PageDoc {
    private final ArrayList<ObjectBase> mObjects = new ArrayList<ObjectBase>();

    public void appendObject(ObjectBase object) {
        mObjects.add(object);
    }

    /** A new list each call, so callers may change it without changing the page. */
    public ArrayList<ObjectBase> getObjectList() {
        return new ArrayList<ObjectBase>(mObjects);
    }
}
