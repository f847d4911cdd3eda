/*
 * Stand-in for the stroke manager's ink data: the pen strokes of a page in page order, each as
 * its points. ConvertData builds it from a page; StrokeControl and StrokeManager read it.
 */
package com.samsung.android.strokemanager.data;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class Stroker {
    private final List<PointF[]> mStrokes = new ArrayList<>();

    public void addStroke(PointF[] points) {
        mStrokes.add(points);
    }

    public int getStrokeCount() {
        return mStrokes.size();
    }

    public PointF[] getPoints(int index) {
        return mStrokes.get(index);
    }

    /**
     * The smallest rectangle holding every point of strokes first to last (inclusive); one
     * stroke through (0,0) and (1,3) gives (0,0,1,3).
     */
    public RectF getBounds(int first, int last) {
        PointF start = mStrokes.get(first)[0];
        RectF bounds = new RectF(start.x, start.y, start.x, start.y);
        for (int i = first; i <= last; i++) {
            for (PointF point : mStrokes.get(i)) {
                bounds.union(point.x, point.y);
            }
        }
        return bounds;
    }
}
