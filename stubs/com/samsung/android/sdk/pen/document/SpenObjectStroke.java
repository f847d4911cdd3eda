/*
 * Stand-in for the pen SDK's stroke object: the points of one pen stroke (page coordinates), its
 * colour and pen width. Its rect is the points' bounds widened by half the pen width.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Stroke whose getPoints returns copies, so callers cannot move its points. Its copy rebuilds the
 * point list point by point. Its transform maps every point through the matrix and sets the pen
 * width with Matrix.mapRadius, so a scale of 2 doubles it. The file part is colour, width, point
 * count and then x,y pairs, and readBody reads them back in that order.
 */
public class SpenObjectStroke extends SpenObjectBase {
    private final ArrayList<PointF> mPoints = new ArrayList<PointF>();
    private int mColor = 0xFF000000;
    private float mPenSize = 1f;

    public SpenObjectStroke() {
        super(TYPE_STROKE);
    }

    public SpenObjectStroke(int color, float penSize) {
        this();
        mColor = color;
        mPenSize = penSize;
    }

    public void addPoint(float x, float y) {
        mPoints.add(new PointF(x, y));
    }

    /** Returns copies, so changing them leaves the stroke as it is. */
    public PointF[] getPoints() {
        PointF[] points = new PointF[mPoints.size()];
        for (int i = 0; i < points.length; i++)
            points[i] = new PointF(mPoints.get(i).x, mPoints.get(i).y);
        return points;
    }

    public int getColor() {
        return mColor;
    }

    public float getPenSize() {
        return mPenSize;
    }

    @Override
    public RectF getRect() {
        if (mPoints.isEmpty())
            return new RectF();
        PointF first = mPoints.get(0);
        RectF rect = new RectF(first.x, first.y, first.x, first.y);
        for (PointF p : mPoints)
            rect.union(p.x, p.y);
        rect.inset(-mPenSize / 2, -mPenSize / 2);
        return rect;
    }

    @Override
    public void copy(SpenObjectBase source) {
        super.copy(source);
        SpenObjectStroke stroke = (SpenObjectStroke) source;
        mPoints.clear();
        for (PointF p : stroke.mPoints)
            addPoint(p.x, p.y);
        mColor = stroke.mColor;
        mPenSize = stroke.mPenSize;
    }

    @Override
    void transform(Matrix matrix) {
        float[] xy = new float[2];
        for (PointF p : mPoints) {
            xy[0] = p.x;
            xy[1] = p.y;
            matrix.mapPoints(xy);
            p.set(xy[0], xy[1]);
        }
        mPenSize = matrix.mapRadius(mPenSize);
    }

    @Override
    void writeBody(DataOutputStream out) throws IOException {
        out.writeInt(mColor);
        out.writeFloat(mPenSize);
        out.writeInt(mPoints.size());
        for (PointF p : mPoints) {
            out.writeFloat(p.x);
            out.writeFloat(p.y);
        }
    }

    @Override
    void readBody(DataInputStream in) throws IOException {
        mColor = in.readInt();
        mPenSize = in.readFloat();
        for (int n = in.readInt(); n > 0; n--)
            addPoint(in.readFloat(), in.readFloat());
    }
}
