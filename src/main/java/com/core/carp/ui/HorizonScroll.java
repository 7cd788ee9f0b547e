/*
 * A HorizontalScrollView whose onInterceptTouchEvent always returns false, so it never takes a
 * touch gesture away from the child views inside it.
 */
package com.core.carp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 禁止水平滚动View的触摸事件
 */

public class HorizonScroll extends HorizontalScrollView {
	
	public HorizonScroll(Context context) {
		super(context);
	}

	public HorizonScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
