/*
 * A ViewPager that keeps its parent from intercepting drags while it has more than one child,
 * reports a near-stationary touch to a registered listener, and paints a row of page dots over its
 * content. Touch handling stores the press point in touchStart and compares it on release. Drawing
 * reads the adapter count and current item to place and color the dots.
 */
package com.core.carp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ChildPointViewPager extends ViewPager {

    public interface OnSingleTouchListener {
        void onSingleTap(View v);
    }

    /**
     * Set on each ACTION_DOWN and read on the matching ACTION_UP.
     */
    PointF touchStart = new PointF();
    OnSingleTouchListener listener;
    Context context;
    Paint paint;

    public ChildPointViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart.x = event.getX();
                touchStart.y = event.getY();
                if(getChildCount() > 1){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release within 5 pixels of the press counts as a tap; for example, moving 3 by
                // 4 gives length 5, which is not a tap. A tap returns without passing ACTION_UP to
                // the ViewPager.
                if (PointF.length(event.getX() - touchStart.x, event.getY() - touchStart.y) < 5) {
                    performSingleTap(this);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(getChildCount() > 1){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public void performSingleTap(View v) {
        if (listener != null) {
            listener.onSingleTap(v);
        }
    }

    public void setOnSingleTouchListener(OnSingleTouchListener l) {
        listener = l;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawIndicators(canvas);
    }

    private void drawIndicators(Canvas canvas){
        // 画滚动点
        canvas.save();
        // Shifting by the scroll offset keeps the dots fixed on screen while the pages scroll
        // beneath them.
        canvas.translate(getScrollX(), getScrollY());
        int count = 0;
        int position;

        PagerAdapter adapter = getAdapter();
        if(adapter != null){
            count = getAdapter().getCount();
        }
        position = getCurrentItem();
        // Spacing is 11dp: at density 2, offset is 22, radio is 11 and radius is 8.
        int offset = (int) (11 * getContext().getResources().getDisplayMetrics().density);
        int radio = offset / 2;
        // Dot centers are offset*1.8 apart, so half the row is offset*0.9*(count-1). With width
        // 400, count 3 and offset 22, startX is 149 and the centers are about 160, 199.6 and
        // 239.2.
        int startX = (int) (getWidth() / 2f - radio - offset * 0.9f * (count - 1));
        int cy = getHeight() - offset;
        int radius = (int)(radio * 0.8f);
        paint.setAntiAlias(true);
        for (int i = 0; i < count; i++) {
            // The current page's dot uses the highlight color and the others are gray.
            if(position == i) {
                // 选中
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xffff7300);
                canvas.drawCircle(startX + (float)(offset * 1.8 * i) + radio, cy, radius, paint);

            }else {
                // 未选中
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xffe6e6e6);
                canvas.drawCircle(startX + (float)(offset * 1.8 * i) + radio, cy, radius, paint);
            }
        }

        canvas.restore();
    }

}
