/*
 * Builds a full-screen, focusable PopupWindow that shows the given view over a transparent
 * background, with touch and outside touch enabled.
 */
package com.core.carp.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class PopupHelper {
	public static PopupWindow createPopupWindow(Context context, View view) {
		// The fourth constructor argument already makes the window focusable.
		PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		Drawable back = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(back);
		popupWindow.setContentView(view);
		return popupWindow;
	}
}
