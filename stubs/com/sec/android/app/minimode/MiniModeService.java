/*
 * Stand-in for the device framework's mini-mode service: a started service that shows one floating
 * window through WindowManager. The window holds the view given to setContentView. Its close button
 * calls onClose(1) and its minimize button onClose(5); dragging the title bar moves the window, and
 * while both resize flags are on, dragging the bottom strip of the resize frame changes the window
 * height. The window's last rectangle is kept for the next start (getAppManager).
 */
package com.sec.android.app.minimode;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class MiniModeService extends Service {

    /** Edges that the resize strip may move. */
    public enum Resizable { BOTTOM_ONLY }

    /** Touch listener for views of a mini-mode window. */
    public abstract static class TouchListener implements View.OnTouchListener {
        public TouchListener(MiniModeService service) {
        }
    }

    /** Remembers the window's last rectangle across starts, in the app's preferences. */
    public static class AppManager {
        private final SharedPreferences mPrefs;

        AppManager(Context context) {
            mPrefs = context.getSharedPreferences("minimode_last_position", Context.MODE_PRIVATE);
        }

        /** The last rectangle, or null before any window was closed. */
        public Rect getLastPosition() {
            if (!mPrefs.contains("w")) {
                return null;
            }
            int x = mPrefs.getInt("x", 0);
            int y = mPrefs.getInt("y", 0);
            return new Rect(x, y, x + mPrefs.getInt("w", 0), y + mPrefs.getInt("h", 0));
        }

        public void setLastSize(int width, int height) {
            mPrefs.edit().putInt("w", width).putInt("h", height).apply();
        }

        void setLastPosition(WindowManager.LayoutParams lp) {
            mPrefs.edit().putInt("x", lp.x).putInt("y", lp.y).putInt("w", lp.width).putInt("h", lp.height).apply();
        }
    }

    private WindowManager.LayoutParams mParams;
    private WindowFrame mFrame;
    private AppManager mAppManager;
    private boolean mAdded;
    private boolean mResizeFeatureEnabled;
    private boolean mResizeHandlerEnabled = true;
    private Resizable mResizable;
    private Drawable mResizeHandle;
    private int mResizeEdgeSize;
    private View mResizeFrame;

    @Override
    public void onCreate() {
        super.onCreate();
        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.TOP | Gravity.LEFT;
        mFrame = new WindowFrame(this);
        mAppManager = new AppManager(this);
    }

    /** Adds the window on the first start, at the last remembered rectangle if any, and shows it. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mAdded) {
            Rect last = mAppManager.getLastPosition();
            if (last != null) {
                mParams.x = last.left;
                mParams.y = last.top;
                mParams.width = last.width();
                mParams.height = last.height();
            }
            getWindowManager().addView(mFrame, mParams);
            mAdded = true;
        }
        show();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Removes the window and stops the service; returns false, as the window no longer stays. */
    protected boolean onClose(int reason) {
        removeWindow();
        stopSelf();
        return false;
    }

    @Override
    public void onDestroy() {
        removeWindow();
        super.onDestroy();
    }

    private void removeWindow() {
        if (mAdded) {
            mAppManager.setLastPosition(mParams);
            getWindowManager().removeViewImmediate(mFrame);
            mAdded = false;
        }
    }

    /**
     * Makes view the window's content. closeButton and minimizeButton (either may be null) call
     * onClose(1) and onClose(5); titleBar drags the window; resizeFrame's bottom strip (the whole
     * window when null) is the resize edge.
     */
    protected void setContentView(View view, View closeButton, View titleBar, View minimizeButton, View resizeFrame) {
        mFrame.removeAllViews();
        mFrame.addView(view);
        mResizeFrame = resizeFrame;
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> onClose(1));
        }
        if (minimizeButton != null) {
            minimizeButton.setOnClickListener(v -> onClose(5));
        }
        if (titleBar != null) {
            titleBar.setOnTouchListener(new View.OnTouchListener() {
                private int mOffsetX;
                private int mOffsetY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        mOffsetX = (int) event.getRawX() - mParams.x;
                        mOffsetY = (int) event.getRawY() - mParams.y;
                    } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        mParams.x = (int) event.getRawX() - mOffsetX;
                        mParams.y = (int) event.getRawY() - mOffsetY;
                        setAttributes(mParams);
                    }
                    return true;
                }
            });
        }
    }

    public Context getContext() {
        return this;
    }

    public WindowManager getWindowManager() {
        return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    /** The window's live parameters; changes take effect through setAttributes. */
    public WindowManager.LayoutParams getAttributes() {
        return mParams;
    }

    public void setAttributes(WindowManager.LayoutParams lp) {
        if (lp != mParams) {
            mParams.copyFrom(lp);
        }
        if (mAdded) {
            getWindowManager().updateViewLayout(mFrame, mParams);
        }
    }

    public void show() {
        mFrame.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mFrame.setVisibility(View.GONE);
    }

    /** Dims what lies behind the window by amount (0 turns dimming off). */
    public void setDimAmount(float amount) {
        mParams.dimAmount = amount;
        if (amount > 0) {
            mParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        } else {
            mParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        setAttributes(mParams);
    }

    /** Draws the window frame's plain background behind the content, or none. */
    public void enableBg(boolean enable) {
        mFrame.setBackground(enable ? new ColorDrawable(0xFFD0D0D0) : null);
    }

    /** Whether the window can be resized at all. */
    public void enableResizeFeature(boolean enable) {
        mResizeFeatureEnabled = enable;
    }

    /** Whether the resize edge answers touches now (and its handle is drawn). */
    public void enableResizeHandler(boolean enable) {
        mResizeHandlerEnabled = enable;
        mFrame.invalidate();
    }

    /** Sets the resizable edge, a handle image drawn on it (or null) and the strip's thickness in pixels. */
    public void setCustomResizeHandler(Resizable edges, Drawable handle, int edgeSize) {
        mResizable = edges;
        mResizeHandle = handle;
        mResizeEdgeSize = edgeSize;
    }

    public AppManager getAppManager() {
        return mAppManager;
    }

    public IBinder getWindowToken() {
        return mFrame.getWindowToken();
    }

    /** The window's root: hosts the content and takes drags that start on the resize strip. */
    private final class WindowFrame extends FrameLayout {
        private final Rect mEdge = new Rect();
        private float mDownRawY;
        private int mDownHeight;
        private boolean mResizing;

        WindowFrame(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        private boolean resizable() {
            return mResizeFeatureEnabled && mResizeHandlerEnabled && mResizable == Resizable.BOTTOM_ONLY;
        }

        private Rect edge() {
            View frame = mResizeFrame != null && mResizeFrame != this ? mResizeFrame : null;
            if (frame == null) {
                mEdge.set(0, 0, getWidth(), getHeight());
            } else {
                mEdge.set(0, 0, frame.getWidth(), frame.getHeight());
                offsetDescendantRectToMyCoords(frame, mEdge);
            }
            mEdge.top = mEdge.bottom - mResizeEdgeSize;
            return mEdge;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && resizable()
                    && edge().contains((int) event.getX(), (int) event.getY())) {
                mResizing = true;
                mDownRawY = event.getRawY();
                mDownHeight = getHeight();
            }
            return mResizing;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!mResizing) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                mParams.height = Math.max(mResizeEdgeSize, mDownHeight + (int) (event.getRawY() - mDownRawY));
                setAttributes(mParams);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mResizing = false;
            }
            return true;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (mResizeHandle != null && resizable()) {
                mResizeHandle.setBounds(edge());
                mResizeHandle.draw(canvas);
            }
        }
    }
}
