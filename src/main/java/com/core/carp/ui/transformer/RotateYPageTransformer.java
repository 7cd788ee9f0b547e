/*
 * Turns ViewPager pages about a vertical axis with a 3D Y rotation. The rotation grows linearly
 * with position up to angle degrees (35 by default) and stays at ±angle off-screen. The delegate
 * runs first.
 */
package com.core.carp.ui.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateYPageTransformer extends AbstractPageTransformer {

	private static final float DEFAULT_ANGLE = 35.0f;
	private float angle = DEFAULT_ANGLE;

	public RotateYPageTransformer() {
	}

	public RotateYPageTransformer(final float angle, final ViewPager.PageTransformer transformer) {
		this.angle = angle;
		this.delegate = transformer;
	}

	public RotateYPageTransformer(final float angle) {
		this(angle, MinimalPageTransformer.NOOP_TRANSFORMER);
	}

	public RotateYPageTransformer(final ViewPager.PageTransformer pageTransformer) {
		this(DEFAULT_ANGLE, pageTransformer);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void applyTransformation(View view, float position) {
		// Integer division, so the pivot sits at the middle row: a height of 301 gives 150.
		view.setPivotY(view.getHeight() / 2);
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setRotationY(this.angle * -1);
			view.setPivotX(view.getWidth());
		} else if (position <= 1) { // [-1,1]
			// Modify the default slide transition
			view.setRotationY(this.angle * position);
			// Left pages end up pivoting on their right edge and right pages on their left edge,
			// matching the off-screen branches.
			if (position < 0) { // [-1,0)
				view.setPivotX(view.getWidth() * (DEFAULT_FRACTION + -position * DEFAULT_FRACTION));
				view.setPivotX(view.getWidth());
			} else { // [0,1]
				view.setPivotX(view.getWidth() * DEFAULT_FRACTION * (1 - position));
				view.setPivotX(0.0f);
			}
		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setRotationY(this.angle * 1);
			view.setPivotX(0.0f);
		}
	}
}
