/*
 * Animates views for show, hide and upward-slide effects. show and hide drive a view's layout
 * height between zero and a target height through heightAnimator, which rewrites
 * LayoutParams.height on every frame. hide sets the view to GONE only once its animation ends. The
 * two translate helpers move content up by 80 percent of its height, one as a view Animation and
 * one as a property animator.
 */
package com.lorrimex.stocks.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class AnimUtils {

    public static void show(View view){
        view.setVisibility(View.VISIBLE);
        // The view is made VISIBLE first so it takes up layout while growing from 0. Afterwards
        // its height stays fixed at the pixel value from DensityUtil.measureHeight rather than
        // returning to its earlier LayoutParams height.
        ValueAnimator valueAnimator = heightAnimator(view,0, DensityUtil.measureHeight(view));
        valueAnimator.start();
    }

    public static void hide(final View view){

        // Starts from getHeight at call time, so a view that has not been laid out yet reports 0
        // and has no height to shrink.
        ValueAnimator valueAnimator = heightAnimator(view,view.getHeight(),0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });

        valueAnimator.start();
    }

    private static ValueAnimator heightAnimator(final View view, int start, int end){
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // getLayoutParams must be non-null, so the view needs a parent or params of its
                // own before animating.
                int value = (Integer) animator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }

    public static Animation createTranslateAnimation()
    {
        AnimationSet animationSet = new AnimationSet(true);

        // Moves from the view's own position up by 80 percent of its own height over 400 ms.
        // RELATIVE_TO_SELF makes the distance scale with the view's size.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.8f);
        translateAnimation.setDuration(400);
        animationSet.addAnimation(translateAnimation);//添加到动画集合

        return translateAnimation;
    }

    public static void animateTranslateUp(FrameLayout frameLayout){
        frameLayout.setLayoutTransition(new LayoutTransition());
        frameLayout.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // The distance uses getHeight at call time. A 200 px layout ends at translationY -160
        // after 2000 ms, while a layout not yet measured (height 0) does not move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(frameLayout, "translationY", 0,-0.8f * frameLayout.getHeight());
        animator.setDuration(2000);

        set.play(animator);
        set.start();
    }


}
