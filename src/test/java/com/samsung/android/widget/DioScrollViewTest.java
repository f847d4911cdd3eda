package com.samsung.android.widget;

import static org.junit.Assert.assertEquals;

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
    final List<Integer> events = new ArrayList<>();

    static void layout(FrameLayout view, int width, int height, int childWidth, int childHeight) {
        view.addView(new View(view.getContext()), new FrameLayout.LayoutParams(childWidth, childHeight));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void verticalDragReportsStartMoveEnd() {
        DioScrollView view = new DioScrollView(context);
        layout(view, 100, 100, 100, 1000);
        view.setOnScrollingListener(events::add);
        drag(view, 50, 90, 50, 10);
        assertEquals(DioScrollView.SCROLL_START, (int) events.get(0));
        assertEquals(DioScrollView.SCROLL_ING, (int) events.get(1));
        assertEquals(DioScrollView.SCROLL_END, (int) events.get(events.size() - 1));
    }

    @Test
    public void verticalFlingEndsWithScrollEnd() {
        DioScrollView view = new DioScrollView(context);
        layout(view, 100, 100, 100, 1000);
        view.setOnScrollingListener(events::add);
        view.fling(5000);
        for (int i = 0; i < 500 && view.getScrollY() < 900; i++) {
            SystemClock.sleep(16);
            view.computeScroll();
        }
        assertEquals(DioScrollView.SCROLL_END, (int) events.get(events.size() - 1));
    }

    @Test
    public void horizontalDragReportsStartMoveEnd() {
        DioHScrollView view = new DioHScrollView(context);
        layout(view, 100, 100, 1000, 100);
        view.setOnScrollingListener(events::add);
        drag(view, 90, 50, 10, 50);
        assertEquals(Arrays.asList(DioHScrollView.SCROLL_START, DioHScrollView.SCROLL_ING), events.subList(0, 2));
        assertEquals(DioHScrollView.SCROLL_END, (int) events.get(events.size() - 1));
    }
}
