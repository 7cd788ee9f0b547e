/*
 * Draws a bar filled across the fraction progress of the view's width, and only one ValueAnimator
 * drives it at a time. startLoading resets to zero and animates to 0.9 over three seconds.
 * stopLoading(true) animates from the current progress to 1 over 300 ms and then reports success.
 * stopLoading(false) empties the bar at once and reports failure. notifyResult informs both a
 * Callback and an OnLoadListener, each registered through its own setClinkListener overload.
 * Starting any animation cancels the running one.
 */
package com.core.carp.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin progress bar shown while a request runs. It creeps towards 90% while loading, fills up
 * when the result is good or drops back when it is not, and then tells its listener.
 */
public class LoadingBar extends View {

    public interface Callback {
        void onLoadingConfirmed();

        void onLoadingCancelled();
    }

    public interface OnLoadListener {
        void onLoadSuccess();

        void onLoadFail();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Filled fraction from 0 to 1, written by every animation frame and by reset.
     */
    private float progress;
    private ValueAnimator animator;
    private Callback callback;
    private OnLoadListener loadListener;

    public LoadingBar(Context context) {
        this(context, null);
    }

    public LoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFB8A37);
    }

    /**
     * Because of the overload below, setClinkListener(null) is ambiguous and needs a cast to pick
     * which listener to clear.
     */
    public void setClinkListener(Callback callback) {
        this.callback = callback;
    }

    public void setClinkListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void startLoading() {
        reset();
        animateTo(0.9f, 3000, null);
    }

    /** Ends the loading: fills the bar and reports success, or empties it and reports failure. */
    public void stopLoading(boolean success) {
        if (success) {
            animateTo(1f, 300, new AnimatorListenerAdapter() {
                // ValueAnimator still calls onAnimationEnd after onAnimationCancel. Without this
                // flag, a reset or a new startLoading during the 300 ms fill would still report
                // success.
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        notifyResult(true);
                    }
                }
            });
        } else {
            // Failure skips any animation, so listeners hear it synchronously, inside this call.
            reset();
            notifyResult(false);
        }
    }

    public void setLoading(boolean success) {
        stopLoading(success);
    }

    public void reset() {
        if (animator != null) {
            // Cancelling stops the old frames from overwriting progress after it is set to 0.
            animator.cancel();
            animator = null;
        }
        progress = 0;
        invalidate();
    }

    private void animateTo(float target, long duration, Animator.AnimatorListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current progress, so stopping at 0.45 animates from 0.45 to 1 instead of
        // jumping back to 0.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Callback is told before OnLoadListener. Either may be null, and each one that is set hears
     * every result.
     */
    private void notifyResult(boolean success) {
        if (callback != null) {
            if (success) {
                callback.onLoadingConfirmed();
            } else {
                callback.onLoadingCancelled();
            }
        }
        if (loadListener != null) {
            if (success) {
                loadListener.onLoadSuccess();
            } else {
                loadListener.onLoadFail();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 3 dp of height, e.g. 9 px at density 3. resolveSize lets an exact or smaller
        // parent limit win.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At progress 0.9 on a 1080 px wide view, the rectangle spans 0 to 972.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
