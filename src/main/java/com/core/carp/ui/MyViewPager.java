/*
 * Replaces the pager's own touch handling with a gesture detector that recognises long horizontal
 * flings and reports their direction as "left" or "right" to a registered callback. Both
 * interception and touch handling feed events to the detector, and super.onTouchEvent is never
 * called, so ViewPager's built-in drag paging does not run from these touches.
 */
package com.core.carp.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager{

    //监听手势滑动
    private GestureDetector gestureDetector;

    public MyViewPager(Context context) {
        super(context);
        initGesture();
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture();
    }

    private void initGesture() {
        gestureDetector=new GestureDetector(getContext(),new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                    float startX = e1.getX();
                    float endX = e2.getX();
                    // A fling counts only when the finger moved more than 200 pixels along X and
                    // the horizontal speed beats the vertical one; a 150-pixel flick or a mostly
                    // vertical fling returns false and reports nothing.
                    if(Math.abs((int) (endX-startX))>200&&Math.abs(velocityX)>Math.abs(velocityY)){
                        if(velocityX>0){//向右滑
                            if(changeViewCallback!=null){
                                changeViewCallback.onSwipe("right");
                            }
                        }else{//向左滑
                            if(changeViewCallback!=null){
                                changeViewCallback.onSwipe("left");
                            }
                        }
                        return true;
                    }
                return false;
            }
        });
    }

    private ChangeViewCallback changeViewCallback=null;//切换视图回调

    public interface ChangeViewCallback{
        void onSwipe(String direction);
    }

    public void setChangeViewCallback(ChangeViewCallback changeViewCallback) {
        this.changeViewCallback = changeViewCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //触摸事件传递给手势监听器
        gestureDetector.onTouchEvent(ev);
        // Returning true keeps this view receiving the rest of the gesture, so the detector sees
        // the full event stream.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);//拦截之后也是交给手势监听器处理
    }
}
