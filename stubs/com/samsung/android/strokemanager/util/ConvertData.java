/*
 * Stand-in for the stroke manager's converter from a pen page to its own ink data.
 */
package com.samsung.android.strokemanager.util;

import android.content.Context;
import android.graphics.PointF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.strokemanager.data.Stroker;

public class ConvertData {

    /**
     * Puts the points (copies, as getPoints gives them) of every stroke object (type 1) of the
     * page, in page order, into a new Stroker; other objects and strokes without points are left
     * out. Returns null for a null page or a page with no such stroke. The context is not needed
     * for the conversion.
     */
    public static Stroker convertSpenPageDocToStroker(SpenPageDoc pageDoc, Context context) {
        if (pageDoc == null) {
            return null;
        }
        Stroker stroker = new Stroker();
        for (SpenObjectBase object : pageDoc.getObjectList(SpenObjectBase.TYPE_STROKE)) {
            PointF[] points = ((SpenObjectStroke) object).getPoints();
            if (points.length > 0) {
                stroker.addStroke(points);
            }
        }
        return stroker.getStrokeCount() == 0 ? null : stroker;
    }
}
