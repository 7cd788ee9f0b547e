/*
 * Resizes a content view so it ends at the bottom of the window's visible frame, less the
 * navigation bar height, for example shrinking it when the soft keyboard covers part of the
 * window. The constructor registers a global-layout listener, so the height is recomputed on every
 * layout pass. attach is the only entry point, and the view tree observer holds the listener and
 * so keeps the instance reachable.
 */
package com.by.discount.statusbar;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

// 监听布局变化，按窗口可见区域调整视图高度
public class KeyboardAdjuster {

    private View contentView;
    private ViewGroup.LayoutParams contentLayoutParams;

    private KeyboardAdjuster(View contentView, final Context context, final int navigationBarHeight) {
        this.contentView = contentView;
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout(context, navigationBarHeight);
            }
        });
        // This is the view's own params object, so changing its height takes effect directly. The
        // view must already have layout params, since adjustLayout writes to them.
        contentLayoutParams = this.contentView.getLayoutParams();
    }

    public static void attach(View contentView, Context context, int navigationBarHeight) {
        new KeyboardAdjuster(contentView, context, navigationBarHeight);
    }

    private void adjustLayout(Context context, int navigationBarHeight) {
        int adjustHeight = computeKeyboardHeight(navigationBarHeight);
        // For example, with a 120 px bar and a visible bottom of 1920, the height becomes 1800. A
        // result equal to the bar height, such as a visible bottom of 240, leaves the view
        // unchanged.
        if (adjustHeight != navigationBarHeight) {
            contentLayoutParams.height = adjustHeight;
            contentView.requestLayout();
        }
    }

    private int computeKeyboardHeight(int navigationBarHeight) {
        Rect useableAreaRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(useableAreaRect);
        // The visible frame's bottom is in window coordinates, so this gives the height from the
        // window's top down to the bar.
        return useableAreaRect.bottom - navigationBarHeight;
    }
}
