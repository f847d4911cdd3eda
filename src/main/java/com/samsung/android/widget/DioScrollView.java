/*
 * Vertical ScrollView that reports scroll progress to one OnScrollingListener as SCROLL_START,
 * SCROLL_ING and SCROLL_END. Touch-down and move events send start and move reports, and a plain
 * release sends SCROLL_END. When fling() runs during the touch, a separate OverScroller is given
 * the same start and velocity to find the final Y. onScrollChanged then keeps sending SCROLL_ING
 * until the offset equals that Y and sends SCROLL_END there.
 */
package com.samsung.android.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;
import android.widget.ScrollView;

public class DioScrollView extends ScrollView{

    /**
     * True from fling() until the next handled touch event; it decides whether scroll changes are
     * reported as fling progress.
     */
    private boolean mIsFling;

    public static final int SCROLL_START = 0;
    public static final int SCROLL_ING = 1;
    public static final int SCROLL_END = 2;
	
	public interface OnScrollingListener {
        public abstract void onScrolling(int scroll);
    }
	
	protected OnScrollingListener onScrollingListener;
	
	public Point mOldPoint = new Point();	
	/**
	 * Used only to compute where a fling will stop; the view never scrolls by it.
	 */
	private OverScroller mScroller;
	

    
	public DioScrollView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	  		
		mScroller = new OverScroller(context);
	}
	
	public DioScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	  		
		mScroller = new OverScroller(context);
	}
	
	public DioScrollView(Context context)
	{
		super(context);
	  		
		mScroller = new OverScroller(context);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
		
		if(this.mIsFling && this.onScrollingListener != null)
		{
			// Exact equality: if the real scroll stops short of or past the predicted Y, no
			// SCROLL_END is sent for that fling.
			if(t == this.mScroller.getFinalY())
				this.onScrollingListener.onScrolling(SCROLL_END);
			else
				this.onScrollingListener.onScrolling(SCROLL_ING);
		}
		
        super.onScrollChanged(l, t, oldl, oldt);

        // Only y is written, holding the most recent top offset.
        mOldPoint.y = t;	
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) 
	{
		int action = 0;
		boolean ret = false;
		
        if (ev.getButtonState() == MotionEvent.BUTTON_SECONDARY)
        {
        	// Secondary button events are not handled
        }
        else
        {	
        	// Reset before super.onTouchEvent, which may call fling() and set it again before the
        	// ACTION_UP branch reads it.
        	this.mIsFling = false;
        	
        	ret = super.onTouchEvent(ev);
        	
        	if(this.onScrollingListener != null) {
				action = ev.getAction();
	        	switch (action & MotionEvent.ACTION_MASK) {
	        	    case MotionEvent.ACTION_DOWN:
	        	    	this.onScrollingListener.onScrolling(SCROLL_START);
	        	        break;       
	        	    case MotionEvent.ACTION_MOVE:
	        	    	this.onScrollingListener.onScrolling(SCROLL_ING);
	        	        break;    
                    case MotionEvent.ACTION_UP:
                    	// Skipped after a fling because onScrollChanged will report the end
                    	// instead.
                    	if(!this.mIsFling)
                    	{
                    		this.onScrollingListener.onScrolling(SCROLL_END);
                    	}
                    	break;        	
	        	}
            }
        }
        
        return ret;
    }
	
	@Override
    public void fling(int velocityY) 
	{
		int childsize, scrollrangesize, viewsize; 
		this.mIsFling = true;
		
		viewsize = this.getHeight() - this.getPaddingBottom() - this.getPaddingTop();
		// With no child, getChildAt(0) returns null and this throws.
		childsize = this.getChildAt(0).getHeight();
	    scrollrangesize = Math.max(0, childsize - viewsize);
	    
	    // X is held at the current scroll with zero velocity and range; Y may move from 0 to the
	    // scroll range with viewsize/2 of overscroll, e.g. range 1200 and overscroll 400 for an
	    // 800px view over a 2000px child.
	    this.mScroller.fling(this.getScrollX(), this.getScrollY(), 0, velocityY, 0, 0, 0, scrollrangesize, 0, viewsize/2);
	    
	    super.fling(velocityY);
    }
	
    public void setOnScrollingListener(OnScrollingListener listener) {
    	onScrollingListener = listener;
    }
    


}
