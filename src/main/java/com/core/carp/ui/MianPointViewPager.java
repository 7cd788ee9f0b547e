/*
 * ViewPager that keeps mostly horizontal drags away from its parent and draws a row of
 * page-indicator dots over its pages. dispatchTouchEvent compares each move's raw x and y change
 * against the previous event to decide whether the parent may intercept. draw paints the dots
 * after the pages so that they sit on top.
 */
package com.core.carp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.core.carp.R;

/**
 * 添加了滑动冲突，添加了指示器
 */
public class MianPointViewPager extends ViewPager {
    private static final String TAG = "mainviewpager";
    private final int indicatorWidth = 45;
    private final int indicatorPadding = 5;
    private final int indicatorYOffset = 27;

    Context context;
    Paint dotPaint;

    /**
     * Raw screen coordinates of the previous down or move event; both stay at -1 until the first
     * ACTION_DOWN.
     */
    int lastTouchX=-1;
    int lastTouchY=-1;

    public MianPointViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        dotPaint = new Paint();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int curTouchX = (int) ev.getRawX();
        int curTouchY = (int) ev.getRawY();

        // The distances restart at zero on every event, so each move is judged only by its step
        // since the previous event, not by the whole gesture. For example, a step of 12 px across
        // and 5 px down keeps the parent out, while 3 across and 9 down lets it intercept; equal
        // steps favour the pager.
        int xDistance = 0, yDistance = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时，不让父控件拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchX = curTouchX;
                lastTouchY = curTouchY;
                break;
            case MotionEvent.ACTION_MOVE:
                // 下面是要判断是否处理
                xDistance += lastTouchX - curTouchX;
                yDistance += lastTouchY - curTouchY;
                // 上面判断是否处理
                if (Math.abs(xDistance) + 0 >= Math.abs(yDistance) + 0) {
                    // 横向滑动为主，不让父控件拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                lastTouchX = curTouchX;
                lastTouchY = curTouchY;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return super.dispatchTouchEvent(ev);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawIndicators(canvas);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 27 dp at density 2.75 is 74.25,
        // plus 0.5, cast to 74.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 画指示器
     * @param canvas 画布
     */
    private void drawIndicators(Canvas canvas) {
        canvas.save();
        // Translating by the scroll offset keeps the dots fixed on screen while the pages scroll
        // beneath them.
        canvas.translate(getScrollX(), getScrollY());

        //滑动位置
        int currentPage;
        //指示器个数、圆点直径
        int dotCount, dotDiameter;
        //横向偏移
        int xOffset;
        //纵向偏移
        int yOffset;
        //指示器半径
        int radius, scaledRadius;
        PagerAdapter pagerAdapter = getAdapter();
        // With no adapter the count is 0, the loop does not run and no dots are drawn.
        if (pagerAdapter != null) {
            dotCount = getAdapter().getCount();
        } else {
            dotCount = 0;
        }
        currentPage = getCurrentItem();

        // The dot size is 11 dp, truncated to whole pixels; at density 3 it is 33, giving a radius
        // of 16 and a scaled radius of 12.
        dotDiameter = (int) (this.getContext().getResources().getDisplayMetrics().density * 11.0F);
        // 圆点的半径
        radius = dotDiameter / 2;

        // 横向开始位置
        xOffset = (int) (this.getWidth() / 2f - dotDiameter * 0.75f * (dotCount - 1));

        // 纵向开始位置
        yOffset = this.getHeight() - dotDiameter - dpToPx(context, indicatorYOffset);
        // With 5 dots on a 1080 px wide view, xOffset is 1080 / 2 - 33 * 0.75 * 4 = 441. The dots are
        // spaced 1.5 dot sizes apart.
        scaledRadius = (int) (radius * 0.8F);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);


        for (int i = 0; i < dotCount; i++) {
            if (currentPage == i) {
                this.dotPaint.setColor(getResources().getColor(R.color.orange));
                // The y value adds back the offset subtracted from yOffset, so every centre sits
                // one dot size above the bottom, for example 600 - 33 = 567 on a 600 px view at
                // density 3. The current page's dot is drawn at 1.3 times the scaled radius, which
                // is 15.6 there against 12 for the other dots.
                canvas.drawCircle(xOffset + (float) (dotDiameter * 1.5 * i), this.dpToPx(context, indicatorYOffset) + yOffset, scaledRadius *1.3f, dotPaint);
            } else {
                this.dotPaint.setColor(0xffcdcdcd);
                canvas.drawCircle(xOffset + (float) (dotDiameter * 1.5 * i), this.dpToPx(context, indicatorYOffset) + yOffset, scaledRadius, dotPaint);
            }
        }

        canvas.restore();
    }

}
