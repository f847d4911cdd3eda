/*
 * Collects the pen strokes of a page and can filter them in two passes before search.
 * optimizeStroke clears each stroke's "optimized" int, lets exclude mark strokes with 1 and
 * analysis mark non-text strokes with 2, then keeps only strokes still at 0. Both passes call the
 * optimizer created at the start of optimizeStroke, so they must only run from there. The marks
 * are written onto the stroke objects themselves, so they stay on the page and the two-argument
 * getStrokeList can later return just the unmarked strokes.
 */
package com.samsung.android.strokesearch.app.sdk30;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;

import com.samsung.android.sdk.spen.model.ObjectBase;
import com.samsung.android.sdk.spen.model.ObjectStroke;
import com.samsung.android.sdk.spen.model.PageDoc;
import com.samsung.android.strokesearch.app.Log;
import com.samsung.android.strokesearch.app.StrokeSearchConfig;
import com.samsung.android.strokesearch.app.StrokeSearchOptimizer;

import java.util.ArrayList;

public class StrokeManager {
    private static final String TAG = StrokeManager.class.getSimpleName();
    private final Context mContext;
    /**
     * Recreated on every optimizeStroke call; exclude and analysis depend on it being set.
     */
    private StrokeSearchOptimizer mOptimizer;

    public StrokeManager(final Context context) {
        mContext = context;
    }

    /**
     * With wantOptimized false this returns every stroke object on the page; with true it returns
     * only strokes whose "optimized" mark is 0, that is, not marked by an earlier optimizeStroke
     * run. It returns null, not an empty list, when pageDoc is null.
     */
    public ArrayList<ObjectStroke> getStrokeList(final PageDoc pageDoc, final boolean wantOptimized) {
        ArrayList<ObjectStroke> strokeList = null;

        if (pageDoc == null) {
            Log.e(TAG, "getStrokeList(): pageDoc is null");
        } else {
            ArrayList<ObjectBase> originalList = pageDoc.getObjectList();

            strokeList = new ArrayList<ObjectStroke>();
            for (int i = 0; i < originalList.size(); i++) {
                ObjectBase object = originalList.get(i);
                if (object instanceof ObjectStroke) {
                    ObjectStroke stroke = (ObjectStroke) object;
                    int extraData = stroke.getExtraDataInt(StrokeSearchConfig.EXTRA_KEY_OPTIMIZED);
                    if (wantOptimized) {
                        Log.d(TAG, "getStrokeList() " + wantOptimized + "," + extraData);
                    }
                    if (!wantOptimized || (wantOptimized && (extraData == 0))) {
                        strokeList.add(stroke);
                    }
                }
            }
        }

        return strokeList;
    }

    public ArrayList<ObjectStroke> getStrokeList(final PageDoc pageDoc, final boolean bExclude, final boolean bAnalysis) {
        ArrayList<ObjectStroke> strokeList = null;

        if (pageDoc == null) {
            Log.e(TAG, "getStrokeList(): pageDoc is null");
        } else {
            // Starts from all strokes and ignores old marks, because optimizeStroke resets them
            // anyway.
            strokeList = getStrokeList(pageDoc, false);

            // optimize stroke
            if (bExclude || bAnalysis) {
                strokeList = optimizeStroke(strokeList, bExclude, bAnalysis);
            }
        }

        return strokeList;
    }

    private ArrayList<ObjectStroke> optimizeStroke(final ArrayList<ObjectStroke> strokeList, final boolean bExclude, final boolean bAnalysis) {
        Log.d(TAG, "optimizeStroke() start " + strokeList.size() + "," + SystemClock.currentThreadTimeMillis() + "ms");
        mOptimizer = new StrokeSearchOptimizer(mContext);
        ArrayList<ObjectStroke> optimizedStrokeList = new ArrayList<ObjectStroke>();

        // initialization
        for (ObjectStroke stroke : strokeList) {
            // Clears marks from any earlier run so the final filter sees only this run's results.
            stroke.removeExtraDataInt(StrokeSearchConfig.EXTRA_KEY_OPTIMIZED);
        }

        // mark strokes to be excluded (1)
        if (bExclude) {
            exclude(strokeList);
        }

        // mark non-text strokes (2)
        if (bAnalysis) {
            // Runs after exclude so that strokes already excluded reach the analyser only as
            // placeholders.
            analysis(strokeList);
        }

        // keep only unmarked strokes
        for (ObjectStroke stroke : strokeList) {
            if (stroke.getExtraDataInt(StrokeSearchConfig.EXTRA_KEY_OPTIMIZED) == 0) {
                optimizedStrokeList.add(stroke);
            }
        }

        Log.d(TAG, "optimizeStroke() done " + SystemClock.currentThreadTimeMillis() + "ms");
        return optimizedStrokeList;
    }

    private void exclude(final ArrayList<ObjectStroke> strokeList) {
        Log.d(TAG, "exclude start " + SystemClock.currentThreadTimeMillis() + "ms");

        int listSize = strokeList.size();

        // Each stroke is tested against the rectangles of all other strokes, including ones
        // already marked, so the cost grows with the square of the stroke count: 100 strokes build
        // 100 lists of 99 rectangles.
        for (int i = 0; i < listSize; i++) {
            ObjectStroke srcStroke = strokeList.get(i);
            RectF srcRect = srcStroke.getRect();
            ArrayList<RectF> dstRects = new ArrayList<>();
            for (int j = 0; j < listSize; j++) {
                if (j != i) {
                    dstRects.add(strokeList.get(j).getRect());
                }
            }

            boolean needToExclusion = mOptimizer.exclude(dstRects, srcRect);

            if (needToExclusion) {
                Log.i(TAG, "exclude skip " + i);
                strokeList.get(i).setExtraDataInt(StrokeSearchConfig.EXTRA_KEY_OPTIMIZED, StrokeSearchConfig.EXTRA_VALUE_EXCLUDED);
            }

            dstRects.clear();
        }

        Log.d(TAG, "exclude done " + SystemClock.currentThreadTimeMillis() + "ms");
    }

    private void analysis(final ArrayList<ObjectStroke> strokeList) {
        Log.d(TAG, "analysis start " + strokeList.size() + "," + SystemClock.currentThreadTimeMillis() + "ms");
        ArrayList<PointF[]> pointList = new ArrayList<PointF[]>();
        int listSize = strokeList.size();

        for (ObjectStroke stroke : strokeList) {
            if (stroke.getExtraDataInt(StrokeSearchConfig.EXTRA_KEY_OPTIMIZED) == 0) {
                pointList.add(stroke.getPoints());
            } else {
                // A one-point placeholder keeps pointList index-aligned with strokeList, since the
                // analyser returns positions in this list.
                PointF[] point = {new PointF()};
                pointList.add(point);
            }
        }

        // The language passed here is fixed and does not depend on any payload language.
        ArrayList<Integer> nonTextIndexList = mOptimizer.analysisIndex(pointList, "ko_KR");
        // Indices are turned into flags first; an index of 3 sets flag 3, and the loop below then
        // marks strokeList entry 3 with 2.
        boolean[] nonTextBooleanList = new boolean[listSize];

        for (Integer index: nonTextIndexList) {
            nonTextBooleanList[index] = true;
        }

        for (int i = 0; i < listSize; i++) {
            if (nonTextBooleanList[i]) {
                strokeList.get(i).setExtraDataInt(StrokeSearchConfig.EXTRA_KEY_OPTIMIZED, StrokeSearchConfig.EXTRA_VALUE_ANALYZED);
            }
        }

        Log.d(TAG, "analysis done ," + SystemClock.currentThreadTimeMillis() + "ms");
    }
}
