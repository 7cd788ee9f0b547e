package com.core.carp.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * Keeps a bottom button in sight while the soft keyboard is open: when the visible part of the
 * window shrinks, the scroll view scrolls down so that the button layout shows.
 */
public class BottomButtonHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private final View buttonLayout;
    private final ScrollView scrollView;
    private boolean keyboardShown;

    public BottomButtonHelper(Activity activity, View buttonLayout, ScrollView scrollView) {
        this.rootView = activity.getWindow().getDecorView();
        this.buttonLayout = buttonLayout;
        this.scrollView = scrollView;
    }

    public void attach() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int hidden = rootView.getHeight() - visible.bottom;
        // More than a quarter of the window covered is taken as the keyboard.
        boolean shown = hidden > rootView.getHeight() / 4;
        if (shown && !keyboardShown) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, buttonLayout.getBottom());
                }
            });
        }
        keyboardShown = shown;
    }
}
