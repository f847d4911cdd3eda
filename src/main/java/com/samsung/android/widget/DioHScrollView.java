/*
 * Horizontal scroll container that reports scroll progress to one OnScrollingListener as
 * SCROLL_START, SCROLL_ING and SCROLL_END. Touch-down and move events send start and move reports.
 * On release, SCROLL_END is sent at once, unless fling() ran first. In that case a second
 * OverScroller predicts the fling's final X, and onScrollChanged sends SCROLL_END when the left
 * offset reaches it. A leftward scrollBy changes only the next scrollTo, through the shared
 * isLeftScroll flag.
 */
package com.samsung.android.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

public class DioHScrollView extends HorizontalScrollView {

    /**
     * Set by fling() and cleared at the start of every handled touch event; while true,
     * onScrollChanged reports fling progress.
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
	 * Only fling and getFinalX are called on it, so it serves to predict an end point and never
	 * moves the view.
	 */
	private OverScroller mScroller;
	
	/**
	 * One-shot flag: set by a negative-x scrollBy, then read and cleared by the next scrollTo.
	 */
	private boolean isLeftScroll = false;	
	
	public DioHScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	  		
		mScroller = new OverScroller(context);
	}
	
	public DioHScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	  		
		mScroller = new OverScroller(context);
	}
	
	public DioHScrollView(Context context)
	{
		super(context);
	  		
		mScroller = new OverScroller(context);
	}

	@Override
	public void scrollBy(int x, int y) {
		if(x < 0) isLeftScroll = true;
		super.scrollBy(x, y);		
	}	
	
	@Override
	public void scrollTo(int x, int y) {
		// After a leftward scrollBy, shift the target a further 100px left
		if(isLeftScroll) x -= 100;
		isLeftScroll = false;
		// Clamp after the extra shift, e.g. scrollTo(60, 0) after a left scrollBy gives 60 - 100 =
		// -40, which becomes 0.
		if(x < 0) x = 0;
		super.scrollTo(x, y);		
	}
	
	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
		
		if(this.mIsFling && this.onScrollingListener != null)
		{
			if(l == this.mScroller.getFinalX())
				this.onScrollingListener.onScrolling(SCROLL_END);
			else
				this.onScrollingListener.onScrolling(SCROLL_ING);
		}
		
        super.onScrollChanged(l, t, oldl, oldt);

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
        	// Cleared before the superclass handles the event, so if that call starts a fling
        	// through fling() the flag is true again when ACTION_UP is checked below.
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
                    	// A fling started by this release sends its own SCROLL_END from
                    	// onScrollChanged, so none is sent here.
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
    public void fling(int velocityX) 
	{
		int childsize, scrollrangesize, viewsize; 
		this.mIsFling = true;
		
		viewsize = this.getWidth() - this.getPaddingRight() - this.getPaddingLeft();
		// Needs a child at index 0; with none, getChildAt returns null and this throws.
		childsize = this.getChildAt(0).getWidth();
	    scrollrangesize = Math.max(0, childsize - viewsize);
	    
	    // Example: width 800, no padding and a 2000px-wide child give a range of 1200 and an
	    // overscroll allowance of 400.
	    this.mScroller.fling(this.getScrollX(), this.getScrollY(), velocityX, 0, 0, scrollrangesize, 0, 0, viewsize/2, 0);
	    
	    super.fling(velocityX);
    }
	
    public void setOnScrollingListener(OnScrollingListener listener) {
    	onScrollingListener = listener;
    }
    


}
