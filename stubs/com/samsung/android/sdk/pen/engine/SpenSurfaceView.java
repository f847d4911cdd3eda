/*
 * Stand-in for the pen SDK's canvas view. It draws its page (see SpenCapturePage) moved by the pan
 * and scaled by the zoom. Each tool type of MotionEvent (0 counts as a finger) has an action:
 * 2 pen: each touch down..up adds a stroke with the pen settings; 4 remover: a touch removes the
 * strokes it comes within half the remover size of; 6 selection: the rect dragged selects the
 * objects it meets. A selection, made so or with SpenPageDoc.selectObject and update(), is
 * reported to the SpenControlListener and framed. Two fingers pan (and zoom when zoomable).
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

public class SpenSurfaceView extends View {
    private static final int ACTION_PEN = 2;
    private static final int ACTION_REMOVER = 4;
    private static final int ACTION_SELECTION = 6;

    private final int[] mToolActions = new int[MotionEvent.TOOL_TYPE_ERASER + 1];
    private SpenSettingPenInfo mPenInfo = new SpenSettingPenInfo();
    private SpenSettingRemoverInfo mRemoverInfo = new SpenSettingRemoverInfo();
    private SpenSettingTextInfo mTextInfo = new SpenSettingTextInfo();
    private SpenPageDoc mPage;
    private SpenControlListener mControlListener;
    private final ArrayList<SpenObjectBase> mControl = new ArrayList<SpenObjectBase>();
    private final PointF mPan = new PointF();
    private float mZoom = 1f;
    private boolean mZoomable = true;
    private boolean mScrollBarEnabled;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // the gesture in progress
    private int mAction;
    private SpenObjectStroke mDrawing;
    private RectF mSelecting;
    private boolean mTwoFingers;
    private float mLastX, mLastY, mLastSpan;

    public SpenSurfaceView(Context context) {
        super(context);
        Spen.checkInitialized();
    }

    public void setToolTypeAction(int toolType, int action) {
        mToolActions[toolType] = action;
    }

    public int getToolTypeAction(int toolType) {
        return mToolActions[toolType];
    }

    public SpenSettingPenInfo getPenSettingInfo() {
        return new SpenSettingPenInfo(mPenInfo);
    }

    public void setPenSettingInfo(SpenSettingPenInfo info) {
        mPenInfo = new SpenSettingPenInfo(info);
    }

    public SpenSettingRemoverInfo getRemoverSettingInfo() {
        return new SpenSettingRemoverInfo(mRemoverInfo);
    }

    public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
        mRemoverInfo = new SpenSettingRemoverInfo(info);
    }

    public SpenSettingTextInfo getTextSettingInfo() {
        return new SpenSettingTextInfo(mTextInfo);
    }

    /**
     * The text settings are only kept and copied in this stub. No gesture here makes text, unlike
     * the pen SDK, where these settings style the text boxes it creates.
     */
    public void setTextSettingInfo(SpenSettingTextInfo info) {
        mTextInfo = new SpenSettingTextInfo(info);
    }

    public void setControlListener(SpenControlListener listener) {
        mControlListener = listener;
    }

    public void setScrollBarEnabled(boolean enabled) {
        mScrollBarEnabled = enabled;
        invalidate();
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        if (!zoomable)
            mZoom = 1f;
        invalidate();
    }

    /** The page point shown at the view's top left corner. */
    public PointF getPan() {
        return new PointF(mPan.x, mPan.y);
    }

    /** Closes any selection, shows page (null for none) from its top left, redraws if update. */
    public void setPageDoc(SpenPageDoc page, boolean update) {
        closeControl();
        mPage = page;
        mPan.set(0, 0);
        mDrawing = null;
        mSelecting = null;
        if (update)
            invalidate();
    }

    /** Opens a selection for the objects the page has selected, if none is open, and redraws. */
    public void update() {
        if (mPage != null && mControl.isEmpty())
            openControl(mPage.getSelectedObject());
        invalidate();
    }

    public void closeControl() {
        if (mControl.isEmpty())
            return;
        ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>(mControl);
        mControl.clear();
        if (mPage != null)
            mPage.selectObject(new ArrayList<SpenObjectBase>());
        if (mControlListener != null)
            mControlListener.onClosed(list);
        invalidate();
    }

    /**
     * This stub only drops its references and the open selection. It calls no listener and frees
     * nothing else, unlike the pen SDK's close, which also releases the view's engine resources.
     */
    public void close() {
        mControl.clear();
        mPage = null;
        mDrawing = null;
        mSelecting = null;
        mControlListener = null;
    }

    /** The whole page, without pan or selection, scaled by ratio. */
    public Bitmap capturePage(float ratio) {
        if (mPage == null)
            throw new IllegalStateException("no page");
        Bitmap bitmap = Bitmap.createBitmap(Math.round(mPage.getWidth() * ratio),
                Math.round(mPage.getHeight() * ratio), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(ratio, ratio);
        SpenCapturePage.drawPage(canvas, mPage);
        return bitmap;
    }

    private void openControl(ArrayList<SpenObjectBase> objects) {
        if (objects.isEmpty())
            return;
        mPage.selectObject(objects);
        ArrayList<Rect> rects = new ArrayList<Rect>();
        for (SpenObjectBase object : objects) {
            Rect rect = new Rect();
            object.getRect().roundOut(rect);
            rects.add(rect);
        }
        ArrayList<Integer> disabledMenu = new ArrayList<Integer>();
        disabledMenu.add(0);
        if (mControlListener != null && !mControlListener.onCreated(new ArrayList<SpenObjectBase>(objects),
                rects, new ArrayList<SpenContextMenuItemInfo>(), disabledMenu, 0, null)) {
            mPage.selectObject(new ArrayList<SpenObjectBase>());
            return;
        }
        mControl.addAll(objects);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPage == null)
            return false;
        int masked = event.getActionMasked();
        if (event.getPointerCount() > 1 || mTwoFingers) {
            panAndZoom(event, masked);
            return true;
        }
        if (masked == MotionEvent.ACTION_DOWN) {
            int tool = event.getToolType(0);
            mAction = getToolTypeAction(tool == MotionEvent.TOOL_TYPE_UNKNOWN ? MotionEvent.TOOL_TYPE_FINGER : tool);
            if (mAction != ACTION_PEN && mAction != ACTION_REMOVER && mAction != ACTION_SELECTION)
                return false;
            closeControl();
            if (mAction == ACTION_PEN)
                mDrawing = new SpenObjectStroke(mPenInfo.color, mPenInfo.size);
        }
        for (int h = 0; h < event.getHistorySize(); h++)
            touchAt(event.getHistoricalX(h) / mZoom + mPan.x, event.getHistoricalY(h) / mZoom + mPan.y);
        touchAt(event.getX() / mZoom + mPan.x, event.getY() / mZoom + mPan.y);
        if (masked == MotionEvent.ACTION_UP) {
            if (mDrawing != null)
                mPage.appendObject(mDrawing);
            if (mSelecting != null)
                openControl(objectsMeeting(mSelecting));
        }
        if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_CANCEL) {
            mDrawing = null;
            mSelecting = null;
        }
        invalidate();
        return true;
    }

    private void touchAt(float x, float y) {
        if (mAction == ACTION_PEN && mDrawing != null) {
            mDrawing.addPoint(x, y);
        } else if (mAction == ACTION_REMOVER) {
            for (SpenObjectBase object : mPage.getObjectList(SpenObjectBase.TYPE_STROKE)) {
                SpenObjectStroke stroke = (SpenObjectStroke) object;
                if (distance(stroke.getPoints(), x, y) <= (mRemoverInfo.size + stroke.getPenSize()) / 2)
                    mPage.removeObject(stroke);
            }
        } else if (mAction == ACTION_SELECTION) {
            if (mSelecting == null)
                mSelecting = new RectF(x, y, x, y);
            mSelecting.union(x, y);
        }
    }

    private ArrayList<SpenObjectBase> objectsMeeting(RectF rect) {
        ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
        for (int i = 0; i < mPage.getObjectCount(true); i++) {
            SpenObjectBase object = mPage.getObject(i);
            RectF r = object.getRect();
            if (!r.isEmpty() && r.left <= rect.right && rect.left <= r.right && r.top <= rect.bottom && rect.top <= r.bottom)
                list.add(object);
        }
        return list;
    }

    /** The distance from (x, y) to the nearest point of the line through points. */
    private static float distance(PointF[] points, float x, float y) {
        float best = Float.MAX_VALUE;
        for (int i = 0; i < points.length; i++) {
            PointF a = points[i];
            PointF b = points[Math.min(i + 1, points.length - 1)];
            float dx = b.x - a.x, dy = b.y - a.y;
            float len = dx * dx + dy * dy;
            float t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len));
            best = Math.min(best, (float) Math.hypot(x - a.x - t * dx, y - a.y - t * dy));
        }
        return best;
    }

    private void panAndZoom(MotionEvent event, int masked) {
        if (!mTwoFingers) {
            mTwoFingers = true;
            mDrawing = null;
            mSelecting = null;
            mLastSpan = 0;
        }
        if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_CANCEL) {
            mTwoFingers = false;
            return;
        }
        if (event.getPointerCount() < 2) {
            mLastSpan = 0;
            return;
        }
        float x = (event.getX(0) + event.getX(1)) / 2, y = (event.getY(0) + event.getY(1)) / 2;
        float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        if (masked == MotionEvent.ACTION_MOVE && mLastSpan > 0) {
            if (mZoomable && span > 0)
                mZoom = Math.max(1f, Math.min(4f, mZoom * span / mLastSpan));
            mPan.offset((mLastX - x) / mZoom, (mLastY - y) / mZoom);
            clampPan();
            invalidate();
        }
        mLastX = x;
        mLastY = y;
        mLastSpan = masked == MotionEvent.ACTION_POINTER_UP ? 0 : span;
    }

    private void clampPan() {
        mPan.x = Math.max(0, Math.min(mPan.x, mPage.getWidth() - getWidth() / mZoom));
        mPan.y = Math.max(0, Math.min(mPan.y, mPage.getHeight() - getHeight() / mZoom));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mPage != null)
            clampPan();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPage == null)
            return;
        canvas.save();
        canvas.scale(mZoom, mZoom);
        canvas.translate(-mPan.x, -mPan.y);
        SpenCapturePage.drawPage(canvas, mPage);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        if (mDrawing != null)
            SpenCapturePage.drawObject(canvas, mDrawing, mPaint);
        mPaint.setColor(0xFF3080F0);
        mPaint.setStrokeWidth(2 / mZoom);
        for (SpenObjectBase object : mControl)
            canvas.drawRect(object.getRect(), mPaint);
        if (mSelecting != null)
            canvas.drawRect(mSelecting, mPaint);
        canvas.restore();
        float shown = getHeight() / mZoom;
        if (mScrollBarEnabled && mPage.getHeight() > shown) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x80808080);
            float top = mPan.y / mPage.getHeight() * getHeight();
            canvas.drawRect(getWidth() - 6, top, getWidth() - 2, top + shown / mPage.getHeight() * getHeight(), mPaint);
        }
    }
}
