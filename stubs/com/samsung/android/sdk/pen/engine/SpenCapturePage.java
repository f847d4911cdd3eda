/*
 * Stand-in for the pen SDK's page capture: captureRect draws a rect of a page (background colour,
 * background image, then every stroke as plain line segments) into a new bitmap. It also holds the
 * page drawing that SpenSurfaceView uses.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

/**
 * Rendering for a page's bitmap capture. captureRect translates the canvas by the rect's top-left,
 * so page coordinates fall inside the new bitmap, and it throws when either rounded side is zero.
 * drawPage fills the page with its background colour, draws the background image and then draws
 * the objects in list order. It recurses into containers and draws nothing for text boxes. A
 * one-point stroke becomes a dot, and longer strokes become round-capped segments.
 */
public class SpenCapturePage {
    private SpenPageDoc mPage;

    public SpenCapturePage(Context context) {
    }

    public void setPageDoc(SpenPageDoc page) {
        mPage = page;
    }

    /** The rect is in page coordinates; an empty rect gives IllegalArgumentException. */
    public Bitmap captureRect(RectF rect) {
        if (mPage == null)
            throw new IllegalStateException("no page");
        int width = Math.round(rect.width());
        int height = Math.round(rect.height());
        if (width <= 0 || height <= 0)
            throw new IllegalArgumentException("empty rect " + rect);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-rect.left, -rect.top);
        drawPage(canvas, mPage);
        return bitmap;
    }

    public void close() {
        mPage = null;
    }

    static void drawPage(Canvas canvas, SpenPageDoc page) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(page.getBackgroundColor());
        RectF bounds = new RectF(0, 0, page.getWidth(), page.getHeight());
        canvas.drawRect(bounds, paint);
        Bitmap image = page.getBackgroundImage();
        if (image != null) {
            if (page.getBackgroundImageMode() == 1)
                canvas.drawBitmap(image, null, bounds, null);
            else
                canvas.drawBitmap(image, 0, 0, null);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (int i = 0; i < page.getObjectCount(true); i++)
            drawObject(canvas, page.getObject(i), paint);
    }

    static void drawObject(Canvas canvas, SpenObjectBase object, Paint paint) {
        if (object instanceof SpenObjectContainer) {
            for (SpenObjectBase child : ((SpenObjectContainer) object).getObjectList())
                drawObject(canvas, child, paint);
        } else if (object instanceof SpenObjectStroke) {
            SpenObjectStroke stroke = (SpenObjectStroke) object;
            paint.setColor(stroke.getColor());
            paint.setStrokeWidth(stroke.getPenSize());
            PointF[] points = stroke.getPoints();
            if (points.length == 1)
                canvas.drawPoint(points[0].x, points[0].y, paint);
            for (int i = 1; i < points.length; i++)
                canvas.drawLine(points[i - 1].x, points[i - 1].y, points[i].x, points[i].y, paint);
        }
    }
}
