/*
 * Stand-in for the older pen SDK's stroke object: its points, its bounding box, and named int
 * extras kept on the stroke (an absent extra reads as 0).
 */
package com.samsung.android.sdk.spen.model;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.HashMap;

public class ObjectStroke extends ObjectBase {
    private final PointF[] mPoints;
    private final HashMap<String, Integer> mExtraInts = new HashMap<String, Integer>();

    public ObjectStroke(PointF[] points) {
        mPoints = points;
    }

    public PointF[] getPoints() {
        return mPoints;
    }

    /** The smallest box holding every point. */
    public RectF getRect() {
        RectF rect = new RectF(mPoints[0].x, mPoints[0].y, mPoints[0].x, mPoints[0].y);
        for (PointF point : mPoints) {
            rect.union(point.x, point.y);
        }
        return rect;
    }

    public int getExtraDataInt(String key) {
        Integer value = mExtraInts.get(key);
        return value == null ? 0 : value;
    }

    public void setExtraDataInt(String key, int value) {
        mExtraInts.put(key, value);
    }

    public void removeExtraDataInt(String key) {
        mExtraInts.remove(key);
    }
}
