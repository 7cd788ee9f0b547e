/*
 * Slides a view in or out at the bottom of its LinearLayout parent by animating its bottomMargin.
 * The direction is fixed when the animation is built: prepare reads the current margin, picks the
 * opposite end state and makes the view visible. applyTransformation then interpolates each frame
 * and, on the last frame, snaps to the end margin and hides the view if it slid out.
 */
package com.core.carp.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 从底部上下滑动位移动画 <code>BottomSlideAnimation</code> 在指定的时间内，
 * 利用 <code>LayoutParams.bottomMargin</code> 作为动画变量，动画执行完毕后，
 * 将会产生以下效果
 *
 * <ul>
 * <li> <code>LayoutParams.bottomMargin == 0</code>，目标 <code>View</code> 显示在屏幕底部；
 * <li>  <code>LayoutParams.bottomMargin == -&lt;Target View.getHeight()&gt;</code>，
 * 目标 <code>View</code> 隐藏在屏幕底部；（<code>View.GONE</code>）
 * </ul>
 *
 */
public class BottomSlideAnimation extends Animation {
    private View view = null; // 目标View，位于父布局底部，利用父布局的Margin实现位移
    private LinearLayout.LayoutParams layoutParams = null; // View对应的布局参数
    private int startMargin = 0; // 动画开始时的 LayoutParams.bottomMargin
    private int endMargin = 0; // 动画结束后的 LayoutParams.bottomMargin

    /**
     * 构造函数，动画持续 500 毫秒
     *
     */
    public BottomSlideAnimation(View targetView) {
        super();
        prepare(targetView, 500);
    }
    /**
     * 构造函数
     * @param duration 动画持续毫秒数
     */
    public BottomSlideAnimation(View targetView, int duration) {
        super();
        prepare(targetView, duration);

    }

    private void prepare(View targetView, int duration) {
        this.setDuration(duration);
        this.view = targetView;
        // The view's layout params must be LinearLayout.LayoutParams, or this cast throws.
        this.layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

        // 计算动画起始和结束时对应的 LayoutParams.bottomMargin
        startMargin = layoutParams.bottomMargin;

        // A margin of 0 means shown, so the target becomes minus the view's height (height 120
        // gives -120, sliding it down out of sight); any other start margin slides back to 0.
        // Before the view is laid out, getHeight() is 0, so start and end are both 0 and nothing
        // moves.
        endMargin = (startMargin == 0) ? (0 - targetView.getHeight()) : 0;

        // 动画开始前，要确保View显示出来
        targetView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        if (interpolatedTime < 1.0f) {
            layoutParams.bottomMargin = startMargin
                    + (int) ((endMargin - startMargin) * interpolatedTime);
            view.requestLayout();
        } else { // interpolatedTime == 1.0f
            // 动画结束后，View显示正确的效果
            layoutParams.bottomMargin = endMargin;
            view.requestLayout();

            // 如果endMargin不是0，说明动画后View应隐藏
            if (endMargin != 0)
                view.setVisibility(View.GONE);
        }
    }
}
