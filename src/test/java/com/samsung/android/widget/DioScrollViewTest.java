/*
 * Checks that the vertical DioScrollView and the horizontal DioHScrollView report scroll states to
 * their listener. A drag reports start, moves and an end, and a fling reports moves and ends with
 * SCROLL_END after the last move. Each test lays the view out at 100 by 100 with a child ten times
 * longer along the scroll axis, then feeds it touch events or calls fling, and records every
 * reported state in events.
 */
package com.samsung.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DioScrollViewTest {

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * The states in the order they arrive; JUnit makes a new test instance for each test, so each
     * test starts with an empty list.
     */
    final List<Integer> events = new ArrayList<>();

    /** Lays the view out with one child of the given size; the child keeps that size when measured. */
    static void layout(FrameLayout view, int width, int height, int childWidth, int childHeight) {
        View child = new View(view.getContext());
        child.setMinimumWidth(childWidth);
        child.setMinimumHeight(childHeight);
        view.addView(child, new FrameLayout.LayoutParams(childWidth, childHeight));
        // The EXACTLY specs fix the scroller itself at 100 by 100, so the 1000-long child
        // overflows it by 900.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Two moves 500 ms apart, first halfway and then to the end point, followed by an up event
        // at the final position.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Runs five seconds of the view's scroll animation, a frame at a time. */
    static void runFrames(View view) {
        for (int i = 0; i < 300; i++) {
            // Robolectric's SystemClock.sleep advances the test clock, so each computeScroll sees
            // 16 ms pass; 300 frames make about 4.8 seconds.
            SystemClock.sleep(16);
            view.computeScroll();
        }
    }

    /** The fling told its moves, then SCROLL_END only after the last move, where the view stopped. */
    void assertEndOnlyAtTheEnd() {
        // A fling is expected to start with SCROLL_ING, not SCROLL_START, and its first SCROLL_END
        // must come after its last SCROLL_ING, so an end reported mid-fling fails.
        assertEquals(DioScrollView.SCROLL_ING, (int) events.get(0));
        assertEquals(DioScrollView.SCROLL_END, (int) events.get(events.size() - 1));
        assertTrue(events.indexOf(DioScrollView.SCROLL_END) > events.lastIndexOf(DioScrollView.SCROLL_ING));
    }

    @Test
    public void verticalDragReportsStartMoveEnd() {
        DioScrollView view = new DioScrollView(context);
        layout(view, 100, 100, 100, 1000);
        view.setOnScrollingListener(events::add);
        // The finger moves up 80 px, so the content scrolls and scrollY grows.
        drag(view, 50, 90, 50, 10);
        assertTrue(view.getScrollY() > 0);
        assertEquals(DioScrollView.SCROLL_START, (int) events.get(0));
        assertEquals(DioScrollView.SCROLL_ING, (int) events.get(1));
        assertEquals(DioScrollView.SCROLL_END, (int) events.get(events.size() - 1));
    }

    @Test
    public void verticalFlingEndsWithScrollEnd() {
        DioScrollView view = new DioScrollView(context);
        layout(view, 100, 100, 100, 1000);
        view.setOnScrollingListener(events::add);
        // A positive velocity scrolls toward a larger scrollY; runFrames then drives the
        // animation.
        view.fling(2000);
        runFrames(view);
        assertTrue(view.getScrollY() > 0);
        assertEndOnlyAtTheEnd();
    }

    @Test
    public void horizontalDragReportsStartMoveEnd() {
        DioHScrollView view = new DioHScrollView(context);
        layout(view, 100, 100, 1000, 100);
        view.setOnScrollingListener(events::add);
        drag(view, 90, 50, 10, 50);
        assertTrue(view.getScrollX() > 0);
        // The same start-then-move order as in the vertical case, checked on the first two events.
        assertEquals(Arrays.asList(DioHScrollView.SCROLL_START, DioHScrollView.SCROLL_ING), events.subList(0, 2));
        assertEquals(DioHScrollView.SCROLL_END, (int) events.get(events.size() - 1));
    }

    @Test
    public void horizontalFlingEndsWithScrollEnd() {
        DioHScrollView view = new DioHScrollView(context);
        layout(view, 100, 100, 1000, 100);
        view.setOnScrollingListener(events::add);
        view.fling(2000);
        runFrames(view);
        assertTrue(view.getScrollX() > 0);
        assertEndOnlyAtTheEnd();
    }
}
