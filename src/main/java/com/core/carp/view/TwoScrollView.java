/*
 * A ScrollView whose only child is a ViewGroup holding a header and a content view, and which
 * after a touch or fling ends snaps to either the bottom of the header or the top of the content.
 * onMeasure derives the positions: contentHeight is the header's height, where content starts, and
 * limitY is that minus the viewport height, the scroll that shows the header's bottom edge. Touch
 * events record the finger's travel in deltaY, and release or each non-touch overscroll posts a
 * snap task 100 ms later. getLine picks the boundary deciding the snap direction, and each scroll
 * change is reported with it to an optional listener. An optional drawable fills the gap when
 * scrolled above the top.
 */
package com.core.carp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lorrimex.stocks.R;

/**
 * 由上下两部分组成的ScrollView
 * 松手后自动滚动到上半部分底部或下半部分顶部
 */
public class TwoScrollView extends ScrollView {

    /**
     * Finger travel from the down point; kept after release so the snap task and listener still
     * see the last direction.
     */
    private int deltaY;
    private int downY;
    private boolean touching;

    private int headerHeight;
    private Drawable headerBackground;

    private int contentHeight;
    private int limitY;
    private int currentScrollY;
    /**
     * Set at touch-down from the scroll position and again by each snap.
     */
    private boolean headerExpanded = true;

    private OnScrollListener scrollListener;

    @Override
    public void fling(int velocityY) {
        Log.e("tag", velocityY + "");
        super.fling(velocityY);
    }

    public interface OnScrollListener{
        /**
         * scrollingUp is true when deltaY is positive, and lineY is the current getLine value.
         */
        public void onScroll(boolean headerExpanded, boolean scrollingUp, int scrollY, int lineY);
    }

    private Runnable snapRunnable = new Runnable(){
        public void run(){
            if(touching || currentScrollY != getScrollY()){
                return;
            }

            int line = getLine();

            // Example: viewport 900 and header 2000 give limitY 1100, so after an upward gesture
            // the line is 1400; scroll 1300 snaps back to 1100 and 1500 snaps on to 2000. At or
            // above limitY, or at or beyond contentHeight, nothing moves.
            if(currentScrollY > limitY && currentScrollY <= line){
                headerExpanded = true;
                smoothScrollTo(0,limitY);
            }else if(currentScrollY > line && currentScrollY < contentHeight){
                headerExpanded = false;
                smoothScrollTo(0,contentHeight);
            }
        }
    };

    public TwoScrollView(Context context){
        super(context);
        init(context,null);
    }

    public TwoScrollView(Context context, AttributeSet attrs){
        super(context,attrs);
        init(context,attrs);
    }

    public TwoScrollView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TwoScrollView);
        setHeaderBackground(ta.getDrawable(R.styleable.TwoScrollView_headerBackground));
        setHeaderHeight(ta.getDimensionPixelSize(R.styleable.TwoScrollView_headerHeight, 0));
        ta.recycle();
        setVerticalScrollBarEnabled(false);
    }

    public void setOnScrollListener(OnScrollListener listener){
        scrollListener = listener;
    }

    public void setHeaderHeight(int height){
        headerHeight = height;
    }

    public void setHeaderBackground(Drawable drawable){
        headerBackground = drawable;
    }

    private int getLine(){
        // Positive deltaY takes the line near the header bottom, negative the line near the
        // content top, and no movement falls back to headerExpanded. With the numbers above, down
        // gives 2000 - 225 = 1775, so scrolling a quarter viewport up from the content top flips
        // back to the header.
        boolean up = deltaY > 0 ? true : deltaY < 0 ? false : headerExpanded;
        return up ? limitY + getHeight() / 3 : contentHeight - getHeight() / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The first child of that ViewGroup must be the header; a second child, if any, gets the
        // viewport height as its minimum, so it can fill the screen when snapped to.
        ViewGroup group = (ViewGroup)getChildAt(0);
        View header = group.getChildAt(0);
        View content = group.getChildAt(1);
        int scrollViewHeight = getMeasuredHeight();
        contentHeight = header.getMeasuredHeight();
        // Negative when the header is shorter than the viewport.
        limitY = contentHeight - scrollViewHeight;
        if(null != content){
            content.setMinimumHeight(scrollViewHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        currentScrollY = t;
        if(null != scrollListener){
            scrollListener.onScroll(headerExpanded,deltaY > 0 ? true : false,t,getLine());
        }
    }

    protected void onDraw(Canvas canvas){
        if(null != headerBackground && getScrollY() < 0){
            // Bounds start at the negative scroll position, so the headerHeight-tall drawable
            // covers the overscrolled gap above the content.
            headerBackground.setBounds(0,getScrollY(),getWidth(),headerHeight+getScrollY());
            headerBackground.draw(canvas);
        }
        super.onDraw(canvas);
    }

    //deltaY 负值向下划　正值向上划
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downY = (int) event.getY();

                // A position at or above limitY counts as the header showing.
                headerExpanded = (getScrollY() > limitY) ? false : true;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = (int) (downY - event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                deltaY = (int) (downY - event.getY());
                postDelayed(snapRunnable,100);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // ScrollView drives fling frames through here with isTouchEvent false, so each frame is
        // clamped and reposts the snap task, while finger drags pass through unclamped.
        touching = isTouchEvent;
        if(!isTouchEvent){
            deltaY = clampOverScroll(deltaY, scrollY);
            postDelayed(snapRunnable,100);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }


    /**
     * Stops a fling at a boundary: from 1000 with dy 300, 1300 passes limitY 1100, so dy becomes
     * 100; from 1200, dy becomes 0. From 2100 with dy -200, it becomes -100, stopping at 2000.
     */
    private int clampOverScroll(int dy, int scrollY) {
        if (dy > 0) {
            if (dy + scrollY > limitY && scrollY < contentHeight) {
                dy = limitY - scrollY;
                dy = dy <= 0 ? 0 : dy;
            }
        } else if (dy < 0) {
            if (scrollY >= contentHeight && dy + scrollY < contentHeight) {
                dy = contentHeight - scrollY;
            }
        }
        return dy;
    }
}
