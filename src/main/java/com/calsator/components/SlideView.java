package com.calsator.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A simple layout which can be swipe horizontal, an interface which is
 * similar to the HomeScreen of Android phone.
 */
public class SlideView extends FrameLayout {
    /** Number of cached views: previous, current and next page. */
    private static final int VIEWS_TO_CACHE = 3;

    /** This is the index for middle-bottom view. */
    private static final int MIDDLE_POSITION = 1;
    
    /** Minimum horizontal distance before a move counts as a swipe, in px */
    private static final float KINETIC_SCROLL_SLOOP = 30f;

    /** Factor for kinetic scroll */
    private static final float KINETIC_SCROLL_FACTOR = 0.35f;

    /** Message that drives the scroll animation */
    private static final int HANDLER_MSG_INVALIDATE = 1;

    /** Move delta above which a release counts as a fast swipe */
    private static final float FAST_SCROLL_SPEED = 20f;

    /** Horizontal position to moveTo */
    private float mScrollX;

    /** Current page */
    private int mCurrPage;

    /** Total pages */
    private int mPages;
    
    /** Load next Flag */
    private boolean isLoadNext;

    /** Adapter for data management */
    private BaseAdapter mAdapter;

    /** The width of each page (the display width) */
    private int mPageWidth;
    
    /** Cached views */
    private View[] mCachedViews;

    /** Listener for swipe callback */
    private OnSlideListener mListener;

    /** Touch position */
    private float mTouchStartX;
    private float mTouchStartY;
    private float mTouchLastX;
    

    /** Paint used to draw the cached pages */
    private Paint mPaint;

    /** Whether the current gesture is locked as a horizontal swipe */
    private boolean mHorizontalScrollSticked = false;
    
    private boolean mFirstTouch = false;
    
    private Scroller mScroller;

    private Object mViewSynchronizationLock = new Object();
    
    /** Sync the fling animation with refresh */
    private final Handler mAnimationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_MSG_INVALIDATE: {

                // check if the scroll is finished
                if (mScroller.computeScrollOffset()) {
                	// scroll still running
                    mScrollX = mScroller.getCurrX();
                    postInvalidate();
                    // Re-queues itself until the Scroller reports completion, advancing mScrollX
                    // one step per message.
                    this.sendEmptyMessage(HANDLER_MSG_INVALIDATE);
                } else {
                    postInvalidate();
					// Reports the last page once per arming: myScrollTo sets isLoadNext, and it is
					// cleared here after the settled scroll lands on the final page.
					if (isLoadNext && mCurrPage == mPages - 1) {
						if (mListener != null)
							mListener.onLastPage();
						isLoadNext = false;
					}

                }
            } break;
            }
        }
    };

    /** Swipe distance and last move delta used on release in onInterceptTouchEvent */
    private float lx = 0f;
    private float dx = 0f;

    /**
     * Constructor
     * 
     * @param context The application's environment.
     * @see android.widget.FrameLayout#FrameLayout(Context)
     */
    public SlideView(Context context) {
        super(context);
        setupView(context);
    }

    /**
     * Constructor
     * 
     * @param context The application's environment.
     * @param attrs The set of attributes associated with this view
     * @see android.widget.FrameLayout#FrameLayout(Context, AttributeSet)
     */
    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    /**
     * Constructor
     * 
     * @param context The application's environment.
     * @param attrs The set of attributes associated with this view
     * @param defStyle An attribute in the current theme that holds default model for this view. 
     * @see android.widget.FrameLayout#FrameLayout(Context, AttributeSet, int)
     */
    public SlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    /**
     * Utility method called during construction to set data
     */
    private void setupView(Context context) {
        mCachedViews = new View[VIEWS_TO_CACHE];
        mPaint = new Paint();
        // The pages are drawn in onDraw, which a layout flagged will-not-draw never calls.
        setWillNotDraw(false);
        DisplayMetrics  displayMetrics = new DisplayMetrics();
    	// Each page is as wide as the default display, not this view.
    	Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	display.getMetrics(displayMetrics);
    	mPageWidth = display.getWidth();
    	
        // use accelerated scroll
        mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    /**
     * Return the adapter for this widget.
     * 
     * @return The widget's Adapter.
     */
    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Set to pages swipe-able via data provided from <code>adapter</code>, and anchor at <code>position</code>
     * 
     * @param adapter the adapter which provides data-backend
     * @param position anchor at this position
     */
    public void setAdapterAndPosition(BaseAdapter adapter, int position) {
        mAdapter = adapter;
        mCurrPage = position;
        mPages = mAdapter.getCount();
        
        // Rebuilds children and scrolls to position; the one-argument overload skips this, so it
        // shows nothing until notifyChange is called.
        moveToCard(position);
    }
    
    /**
     * Set to pages swipe-able via data provided from <code>adapter</code>
     * 
     * @param adapter the adapter which provides data-backend
     */
    public void setAdapterAndPosition(BaseAdapter adapter) {
        mAdapter = adapter;
        mCurrPage = 0;
        mPages = mAdapter.getCount();
    }
    
    /**
     * Notify the slide-view to refresh and recalculate views
     */
    public void notifyChange() {
        mPages = mAdapter.getCount();
        // An out-of-range current page after the data shrinks falls back to the first page.
        if (mCurrPage > mPages -1)
            mCurrPage = 0;
        moveToCard(mCurrPage);
    }
    
    /**
     * Move to the particular page indicated by <code>position</code>
     * 
     * @param position the position
     */
    private void moveToCard(int position) {
        reset();

        mCurrPage = position;
        for(int i = 0; i < VIEWS_TO_CACHE; i++) {
            // Slot i holds page mCurrPage-1+i, so slot 1 is the current page. For example, page 4
            // fills slots with pages 3, 4 and 5; page 0 leaves slot 0 null.
            int cardPosition = mCurrPage - 1 + i;
            if((cardPosition >= 0) && 
                    (cardPosition < mAdapter.getCount())) {
                mCachedViews[i] = getView(cardPosition, mCachedViews[i]);
                prepareCard(mCachedViews[i]);
               
                addView(mCachedViews[i]);
            } else {
                mCachedViews[i] = null;
            }
        }

        setActiveCard();
        // The scroll offset is the page index times page width, e.g. page 2 at 1080 px gives 2160.
        myScrollTo(mPageWidth * mCurrPage);
    }

    /**
     * Reset current scrolling state.
     */
    private void reset(){
        if (getChildCount() > 0){
            removeAllViews();
        }
        // Clears gesture state so a half-finished touch cannot carry over into the rebuilt pages.
        mTouchStartY = mTouchStartX = mTouchLastX = 0.0f;
        mHorizontalScrollSticked = false;
        mFirstTouch = false;
        mScrollX = 0f;
    }

    /**
     * Watches touch events dispatched to the children and takes over the
     * gesture once it turns into a horizontal swipe.
     * 
     * @param ev The motion event being dispatched down the hierarchy.
     * @return True to intercept the gesture, false to let it be dispatched to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // get masked (not special) information
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        int touchID = (ev.getAction()) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        final float x = ev.getRawX();
        final float y = ev.getRawY();

        switch(action) 
        {
        case MotionEvent.ACTION_DOWN: {
            // the finger takes over from a settle scroll still running
            mScroller.forceFinished(true);
            // take note of start touch event
            mTouchStartX = mTouchLastX = x;
            mTouchStartY = y;
            mHorizontalScrollSticked = false;
            mFirstTouch = true;
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            // get moving distance from the start of the gesture
            final int xDiff = (int) Math.abs(x - mTouchStartX);
            final int yDiff = (int) Math.abs(y - mTouchStartY);
            
            if((xDiff >= KINETIC_SCROLL_SLOOP)                  
            		&&  xDiff > yDiff                         // horizontal swipe
                    ) {
            	// we got ACTION_DOWN and ACTION_MOVE in succession now
                mHorizontalScrollSticked = true;
                
                
                // clear last ImageView's scroll state
                int idx = (mTouchStartX - x >= 0) ? MIDDLE_POSITION + 1 : MIDDLE_POSITION - 1;
                if(idx >= 0 && idx < VIEWS_TO_CACHE)
                    resetViewScroll(mCachedViews[idx]);
            }

            // don't intercept any event if we are not sure we're swiping horizontally
        	if(mHorizontalScrollSticked)
                return true;
        	break;
        }
        case MotionEvent.ACTION_UP: 
        case MotionEvent.ACTION_OUTSIDE: {
            if(mHorizontalScrollSticked) {
            	// dx and lx here are the fields, which are only ever 0, so this branch always
            	// falls through to alignCurrPage.
            	if (Math.abs(dx) > FAST_SCROLL_SPEED) {
                    if (dx > 0) {
                        alignToPrevPage();
                    } else {
                        alignToNextPage();
                    }
                } else {
                    if (lx > mPageWidth * KINETIC_SCROLL_FACTOR) {
                        alignToPrevPage();
                    } else if (lx < -mPageWidth * KINETIC_SCROLL_FACTOR) {
                        alignToNextPage();
                    } else {
                        alignCurrPage();
                    }
                }
            }
            // Runs even after a page change, so it starts the settle scroll to the new current
            // page.
            alignCurrPage();
            mHorizontalScrollSticked = false;
            mFirstTouch = false;
            break;
        }
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_UP: {
            // The pointer ID comes from the bits above ACTION_POINTER_ID_SHIFT. Pointer 0 going up
            // or down here stops onTouchEvent from tracking this gesture.
            if (touchID == 0) {
            	mFirstTouch = false;
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL: {
            alignCurrPage();
            mHorizontalScrollSticked = false;
            break;
        }
        }

        // do not take this event any more
        return false;
    }

    /**
     * Convert motion events to command to swipe width
     * 
     * @param ev The motion event being touched.
     * @return True if the event is intercepted or it will be dispatched to onInterceptTouchEvent. False otherwise
     *
     * @see #onInterceptTouchEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	boolean intercepted = false;
    	
        // get masked (not specific to a pointer) action
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        int touchID = (ev.getAction()) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        
        // Touches are handled only while the gesture that began in onInterceptTouchEvent is still
        // tracked; otherwise the event is reported unconsumed.
        if (mFirstTouch) {
            final float x = ev.getRawX();
            final float y = ev.getRawY();
            // get delta movement and moving distance
            final float lx = x - mTouchStartX;
            final float dx = x - mTouchLastX;
            mTouchLastX = x;
	        switch(action) 
	        {
	        case MotionEvent.ACTION_DOWN: {
	            mHorizontalScrollSticked = false;
            	// take note of start touch event
	            mTouchLastX = mTouchStartX = x;
	            mTouchStartY = y;
	            break;
	        }
	        case MotionEvent.ACTION_MOVE: {
	            if(mHorizontalScrollSticked){//we got ACTION_DOWN and ACTION_MOVE in succession now
	            	// Drags the content with the finger: moving right by lx shows more of the
	            	// previous page.
	            	myScrollTo((int) (mPageWidth * mCurrPage - lx));
	            } else {
	            	// we only intercept horizontal move, and that is up to onInterceptTouchEvent method
	            	if((Math.abs(lx) >= KINETIC_SCROLL_SLOOP) 
	            			&&  Math.abs(lx) > Math.abs(y - mTouchStartY)                         // horizontal swipe
	            		) {
	                	// we got ACTION_DOWN and ACTION_MOVE in succession now
	            		mHorizontalScrollSticked = true;
	            	}
	            }
	            break;
	        }
	        // whatever the finger is up or outside  or out of control, we reset to a complete page
	        case MotionEvent.ACTION_POINTER_UP:
	        case MotionEvent.ACTION_UP: 
	        case MotionEvent.ACTION_OUTSIDE: {
	            if(touchID == 0) {
		            if(mHorizontalScrollSticked) {
		            	// A last-step move of over 20 px flips the page in its direction. A slower
		            	// release flips only past 35% of the width, e.g. 378 px on a 1080 px page.
		            	if (Math.abs(dx) > FAST_SCROLL_SPEED) {
		                    if (dx > 0) {
		                        alignToPrevPage();
		                    } else {
		                        alignToNextPage();
		                    }
                        } else {
		                    if (lx > mPageWidth * KINETIC_SCROLL_FACTOR) {
		                        alignToPrevPage();
		                    } else if (lx < -mPageWidth * KINETIC_SCROLL_FACTOR) {
		                        alignToNextPage();
		                    }
		                }
		            }
		            // Always settles on a whole page, whichever page is now current.
		            alignCurrPage();
		            mHorizontalScrollSticked = false;
		            
		            mFirstTouch = false;
	            }
	            break;
	        }
	        case MotionEvent.ACTION_POINTER_DOWN: {
	        	if(touchID == 0)
	        		mFirstTouch = true;

	        	break;
	        }
	        case MotionEvent.ACTION_CANCEL: {	        	
	            alignCurrPage();
	            mHorizontalScrollSticked = false;
	            break;
	        }
	        }
        
        	intercepted = true;
        }
    return intercepted;
}

    public void alignCurrPage() {
        setActiveCard();
        mySmoothScrollTo(mCurrPage * mPageWidth);
    }
    public boolean alignToNextPage() {
    	synchronized (mViewSynchronizationLock)
    	{
	        if (rollViewsRight())
	        {
	            return true;
	        }
    	}
        return false;
    }
    
    public boolean alignToPrevPage() {
    	synchronized (mViewSynchronizationLock)
    	{
	        if (rollViewsLeft())
	        {
	        	return true;
	        }
    	}
        return false;
    }
    private void resetViewScroll(View view) {
        if (view != null) {
        	view.clearAnimation();
        }
    }

    /**
     * Roll all the pages to the right, loading the page after the new current one
     */
    private void switchViewsRight() {
        View nextView = mCachedViews[0];
        if((mCurrPage + 1) < mPages) {
            nextView = getView(mCurrPage + 1, mCachedViews[0]);
        // A view is added only when the slot being recycled was empty; otherwise the old
        // previous-page view is reused in place.
        if(mCachedViews[0] == null)
            addView(nextView);
        }

        // swap cached view reference to the next card
        for(int i = 0; i < (mCachedViews.length - 1); i++) {
            mCachedViews[i] = mCachedViews[i + 1];
        }
        // At the last page, nextView stays as the old slot 0 view, so slot 2 holds a view that
        // drawChildren skips as out of range.
        mCachedViews[mCachedViews.length - 1] = nextView;
        prepareCard(nextView);
    }

    /**
     * Roll all the pages to the left
     * 
     * Think of it as Scrolling cards the hard way
     */
    private void switchViewsLeft() {
        View prevView = mCachedViews[mCachedViews.length - 1];
        if((mCurrPage - 1) >= 0) {
            prevView = getView(mCurrPage - 1, mCachedViews[mCachedViews.length - 1]);
            if(mCachedViews[mCachedViews.length - 1] == null)
                addView(prevView);
        }

        // swap cached view reference to the prev card
        for(int i = mCachedViews.length - 1; i > 0; i--) {
            mCachedViews[i] = mCachedViews[i - 1];
        }
        mCachedViews[0] = prevView;
        prepareCard(prevView);
    }
    
    /**
     * When scrolling from right to left, use to get views
     * for pages to the right of the current view
     */
    private boolean rollViewsRight() {
    	synchronized (mViewSynchronizationLock)
    	{
        // Refuses to move past the last page, so the caller settles on the current page.
        if(mCurrPage < (mPages - 1)) {
            mCurrPage++;
            switchViewsRight();
            return true;
        }
        return false;
    	}
    }

    /**
     * When scrolling from left to right, use to get views
     * for pages to the left of the current view
     */
    private boolean rollViewsLeft() {
    	synchronized (mViewSynchronizationLock)
    	{
	        if (mCurrPage > 0) {
	            mCurrPage--;
	            switchViewsLeft();
		        return true;
	        }
	        return false;
    	}
    }
    
    @Override
    protected void onDraw (Canvas canvas) {
        drawChildren(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    	//no implement
    }

    protected void drawChildren(Canvas canvas) {

        final int rawScrollX = Math.round(mScrollX);
        final int baseScrollX = (mCurrPage * mPageWidth);
        for (int j = 0; j < mCachedViews.length; j++) {
            final int position = mCurrPage + j - 1;
            if (position < 0 || position >= mPages) {
                continue;
            }
            final View view = mCachedViews[j];
            // This is the page's x on screen: 0 for the current page when settled, ±mPageWidth for
            // its neighbours, shifted by how far mScrollX has drifted.
            final int offsetX = baseScrollX - rawScrollX + (mPageWidth * (j-1));

            // position not visible at scroll position
            if (offsetX >= mPageWidth || offsetX <= -mPageWidth) {
                continue;
            } else {

            // Draws only pages whose drawing cache is ready; a page without one is left blank.
            final Bitmap drawingCache = (view == null) ? null : view.getDrawingCache();
	        if ( drawingCache!=null) {
	            canvas.drawBitmap(drawingCache, offsetX, 0, mPaint);
	        }
	    	}
        }
    }
    
    /**
     * Smoothly scroll to the indicated horizontal position
     * 
     * @param x Target scroll position in pixels
     */
    private void mySmoothScrollTo(float x) {
        // The Scroller is given a start and a distance, not a target, hence the x minus mScrollX.
        mScroller.startScroll((int)mScrollX, 0, (int)(x - mScrollX), 0);
        // start the scroll animation
        mAnimationHandler.sendEmptyMessage(HANDLER_MSG_INVALIDATE);
    }

    /**
     * Set the ScrollX position and force refresh 
     * 
     * @param x Number px value set to mScrollX
     */
    private void myScrollTo(float x) {
        mScrollX = x;
        postInvalidate();
        
        // Scrolling past the start of the last page arms the last-page callback.
        if (mScrollX > (mPages - 1) * mPageWidth) {
			isLoadNext = true;
        } 
    }
    
    /**
     * Utility method to create bitmap cache of <code>view</code>
     * 
     * @param view The bitmap of view to be cached
     */
    private void prepareCard(View view) {
        if(view != null)
            view.setDrawingCacheEnabled(true);
    }
    
    
    /**
     * Utility method  to enable active card and disable non-active card.
     * What will be shown before animation in <code>onDraw()</code> real happens.
     */
    private void setActiveCard() {
        for(int i = 0; i < mCachedViews.length; i++) {
            if(mCachedViews[i] != null) {
                // Only the middle slot, the current page, is made clickable and focusable,
                // reported to the listener and brought to front.
                setCardEnabled(mCachedViews[i], i == MIDDLE_POSITION);
            }
        }
    }

    /**
     * Utility method called from <code>setActiveCard</code> to initialize and
     * configure each page as either the active or inactive card
     * 
     * @param view The view to set enable
     * @param enable Enable or disable the <code>view</code>
     */
    private void setCardEnabled(View view, boolean enable) {
        // set clickable and focusable
        view.setClickable(enable);
        view.setFocusable(enable);
        if (enable) {
            if(mListener != null)
                mListener.onSlide(view);
            bringChildToFront(view);
        }
        view.postInvalidate();
    }
    
    /**
     * Utility method to get the <code>View<code> from <code>Adapter</code> by <code>position</code> 
     * 
     * @param pos the position of view in the <code>adapter</code>
     * @param view the <code>view</code> to be used in stead of new a <code>View</code>
     */
    private View getView(int pos, View view) {
        // The adapter gets a null parent, and the returned view is scrolled back to its origin
        // before reuse.
        View newView = mAdapter.getView(pos, view, null);
        newView.scrollTo(0, 0);
        return newView;
    }
    
    /**
     * Get the current page.
     * 
     * @return Returns the current page number
     */
    public int getCurrentPage() {
    	synchronized (mViewSynchronizationLock)
    	{
    		return mCurrPage;
    	}
    }
    
    /**
     * Set the listener to be call-backed for selecting a page and reaching the last page.
     * 
     * @param listener Listener to use for calling back
     */
    public void setOnSlideListener(OnSlideListener listener) {
        mListener = listener;
    }

    /**
     * Interface used for callbacks when a page is selected or the last page is reached.
     */
    public interface OnSlideListener {
    	/**
    	 * Called when the scroll settles past the start of the last page
    	 */
    	public abstract void onLastPage();
        /**
         * Callback method from onSlide from OnSlideListener
         * 
         * @param view The view of the page that was selected
         */
        public abstract void onSlide(View view);
    	
    }
}
