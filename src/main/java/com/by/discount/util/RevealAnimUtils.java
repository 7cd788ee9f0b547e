/*
 * Uses circular reveal animations to show or hide a view. It also launches an activity behind a
 * full-window image that grows from a tapped view and then shrinks away once the target has
 * started. Below Lollipop every entry point skips the animation and only changes visibility or
 * starts the activity. The startActivityWithReveal overloads fill in defaults and end in the
 * seven-argument version, which hands the launch to startTarget.
 */
package com.by.discount.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RevealAnimUtils {

    /**
     * Same value as View.VISIBLE.
     */
    public static final int VISIBLE = 0;
    /**
     * Milliseconds. It also acts as a marker in startActivityWithReveal, where passing exactly
     * this value makes the duration scale with the cover radius.
     */
    public static final long DEFAULT_DURATION = 618;

    @SuppressLint("NewApi")
    public static void showWithReveal(final View view, float startRadius, long duration) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            view.setVisibility(VISIBLE);
            return;
        }

        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        int width = view.getWidth();
        int height = view.getHeight();
        // Width and height are 0 before layout, so call this after the view is measured. The
        // radius is the full diagonal plus one: a 300x400 view gives 501, while its corners are
        // only 250 from the centre.
        int endRadius = (int) Math.sqrt(width * width + height * height) + 1;
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, endRadius);
        // The view is made visible just before start, so the first frame is already clipped to
        // startRadius.
        view.setVisibility(VISIBLE);
        animator.setDuration(duration);
        animator.start();
    }

    @SuppressLint("NewApi")
    public static void hideWithReveal(final View view, float endRadius, long duration) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            view.setVisibility(View.INVISIBLE);
            return;
        }

        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        int width = view.getWidth();
        int height = view.getHeight();
        int startRadius = (int) Math.sqrt(width * width + height * height) + 1;
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, endRadius);
        animator.setDuration(duration);
        // Once a reveal ends the view is no longer clipped, so the listener hides it; otherwise it
        // would reappear at full size.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    @SuppressLint("NewApi")
    public static void startActivityWithReveal(final Activity activity, final Intent intent, final Integer requestCode,
                                               final Bundle options, final View view, int drawableRes, long duration) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startTarget(activity, intent, requestCode, options);
            return;
        }

        int[] location = new int[2];
        // Window coordinates match the decor view's, so the centre of the tapped view becomes the
        // circle's centre on the overlay.
        view.getLocationInWindow(location);
        final int centerX = location[0] + view.getWidth() / 2;
        final int centerY = location[1] + view.getHeight() / 2;

        final ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(drawableRes);

        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        // The image overlay spans the whole window, on top of the current content, and is removed
        // only after the closing animation.
        decorView.addView(imageView, width, height);
        int dx = Math.max(centerX, width - centerX);
        int dy = Math.max(centerY, height - centerY);
        // coverRadius reaches the window corner farthest from the centre. In a 1080x1920 window
        // with the centre at (200, 300), dx = 880 and dy = 1620, so the radius is 1843 + 1 = 1844.
        final int coverRadius = (int) Math.sqrt(dx * dx + dy * dy) + 1;
        Animator animator = ViewAnimationUtils.createCircularReveal(imageView, centerX, centerY, 0, coverRadius);
        final int revealRadius = (int) Math.sqrt(width * width + height * height) + 1;
        if (duration == DEFAULT_DURATION){
            // The duration is scaled by the share of the full diagonal that is needed. In that
            // window the diagonal radius is 2203, so 1844 / 2203 x 618 gives 517 ms.
            duration = (long)((coverRadius * 1.0 / revealRadius) * DEFAULT_DURATION);
        }
        animator.setDuration(duration);
        final long revealDuration = duration;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The target starts once the image covers the window, and the fade pair replaces
                // the default transition.
                startTarget(activity, intent, requestCode, options);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // After one second the same circle shrinks from coverRadius to 0 over the same
                // duration to uncover the new screen. The overlay is then removed from the decor
                // view.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animator animator = ViewAnimationUtils.createCircularReveal(imageView, centerX, centerY, coverRadius,
                                0);
                        animator.setDuration(revealDuration);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                try {
                                    decorView.removeView(imageView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        animator.start();
                    }
                }, 1000);
            }
        });
        animator.start();
    }

    public static void startActivityWithReveal(final Activity activity, final Intent intent, final Integer requestCode,
                                               final View view, int drawableRes) {
        startActivityWithReveal(activity, intent, requestCode, null, view, drawableRes, DEFAULT_DURATION);
    }

    public static void startActivityWithReveal(final Activity activity, final Intent intent, final View view, int drawableRes,
                                               long duration) {
        startActivityWithReveal(activity, intent, null, null, view, drawableRes, duration);
    }

    public static void startActivityWithReveal(final Activity activity, final Intent intent, final View view, int drawableRes) {
        startActivityWithReveal(activity, intent, view, drawableRes, DEFAULT_DURATION);
    }

    public static void startActivityWithReveal(final Activity activity, final Class<?> cls, final View view,
                                               int drawableRes) {
        startActivityWithReveal(activity, new Intent(activity, cls), view, drawableRes, DEFAULT_DURATION);
    }

    public static void showWithReveal(View view) {
        showWithReveal(view, 0, DEFAULT_DURATION);
    }

    public static void hideWithReveal(View view) {
        hideWithReveal(view, 0, DEFAULT_DURATION);
    }

    private static void startTarget(Activity activity, Intent intent, Integer requestCode, Bundle options) {
        // With no request code the activity is started plainly and options are ignored. Otherwise
        // the result-returning form is used, with options when given.
        if (requestCode == null) {
            activity.startActivity(intent);
        } else if (options == null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode, options);
        }
    }
}
