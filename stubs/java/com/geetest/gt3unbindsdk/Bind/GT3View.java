// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk.Bind;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * The success mark: a circle with a tick drawn stroke by stroke, then the listener is told.
 */
public class GT3View extends View {

    public interface GtListener {
        void onFinished();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path part = new Path();
    private GtListener listener;
    private float progress;

    public GT3View(Context context) {
        super(context);
        init();
    }

    public GT3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
        paint.setColor(0xff38c05d);
    }

    public void setGtListener(GtListener listener) {
        this.listener = listener;
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float inset = paint.getStrokeWidth();
        Path mark = new Path();
        mark.addCircle(size / 2f, size / 2f, size / 2f - inset, Path.Direction.CW);
        mark.moveTo(size * 0.28f, size * 0.52f);
        mark.lineTo(size * 0.44f, size * 0.68f);
        mark.lineTo(size * 0.74f, size * 0.36f);
        PathMeasure measure = new PathMeasure(mark, false);
        do {
            part.reset();
            measure.getSegment(0, measure.getLength() * progress, part, true);
            canvas.drawPath(part, paint);
        } while (measure.nextContour());
    }
}
