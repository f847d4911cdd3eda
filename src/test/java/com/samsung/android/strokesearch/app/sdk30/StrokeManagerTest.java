/*
 * Checks that StrokeManager leaves a large stroke that covers the others out of a page's stroke
 * list and marks it as excluded, and checks the StrokeSearchOptimizer rule behind that choice.
 * Each stroke is a two-point line, so its bounds are the two given corners.
 */
package com.samsung.android.strokesearch.app.sdk30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.spen.model.ObjectStroke;
import com.samsung.android.sdk.spen.model.PageDoc;
import com.samsung.android.strokesearch.app.StrokeSearchConfig;
import com.samsung.android.strokesearch.app.StrokeSearchOptimizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StrokeManagerTest {

    private static ObjectStroke stroke(float left, float top, float right, float bottom) {
        return new ObjectStroke(new PointF[] {new PointF(left, top), new PointF(right, bottom)});
    }

    @Test
    public void excludeMarksALargeStrokeCoveringOthersAndKeepsTheRest() {
        // The frame's 300 by 300 box contains both small boxes.
        ObjectStroke frame = stroke(0, 0, 300, 300), first = stroke(10, 10, 20, 20), second = stroke(50, 50, 60, 70);
        PageDoc page = new PageDoc();
        page.appendObject(frame);
        page.appendObject(first);
        page.appendObject(second);
        StrokeManager manager = new StrokeManager(RuntimeEnvironment.getApplication());

        assertEquals(Arrays.asList(first, second), manager.getStrokeList(page, true, false));
        // The mark is kept on the stroke itself as extra data.
        assertEquals(StrokeSearchConfig.EXTRA_VALUE_EXCLUDED, frame.getExtraDataInt(StrokeSearchConfig.EXTRA_KEY_OPTIMIZED));
        // The two-argument overload gives the same list once the frame is marked.
        assertEquals(Arrays.asList(first, second), manager.getStrokeList(page, true));
    }

    @Test
    public void excludeNeedsAnAreaAboveTheLimitAndHalfOfAnotherBox() {
        StrokeSearchOptimizer optimizer = new StrokeSearchOptimizer(RuntimeEnvironment.getApplication());
        RectF large = new RectF(0, 0, 200, 200);

        // The large box is 200 by 200. The other box shares x 100-200 and y 0-100 with it, which
        // is 10000 of its 20000 area, exactly half, and that counts. Moving it one unit right
        // leaves 9900 of 20000, below half, so it is rejected.
        assertTrue(optimizer.exclude(new ArrayList<RectF>(Arrays.asList(new RectF(100, 0, 300, 100))), large));
        assertFalse(optimizer.exclude(new ArrayList<RectF>(Arrays.asList(new RectF(101, 0, 301, 100))), large));
        // A 150 by 200 box (area 30000) contains the small box entirely yet is not excluded, so an
        // area of 30000 does not pass the limit.
        assertFalse(optimizer.exclude(new ArrayList<RectF>(Arrays.asList(new RectF(10, 10, 20, 20))), new RectF(0, 0, 150, 200)));
    }
}
