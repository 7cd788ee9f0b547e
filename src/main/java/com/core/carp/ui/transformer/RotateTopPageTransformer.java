/*
 * Hangs ViewPager pages from their top edge and swings them by up to angle degrees (15 by default)
 * as they leave the centre. This mirrors RotatePageTransformer, with the sign of the rotation
 * reversed so that pages swing the other way. The delegate runs first.
 */
package com.core.carp.ui.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateTopPageTransformer extends AbstractPageTransformer {

	private static final float DEFAULT_ANGLE = 15.0f;
	private float angle = DEFAULT_ANGLE;

	public RotateTopPageTransformer() {
	}

	public RotateTopPageTransformer(final float angle, final ViewPager.PageTransformer transformer) {
		this.angle = angle;
		this.delegate = transformer;
	}

	public RotateTopPageTransformer(final float angle) {
		this(angle, MinimalPageTransformer.NOOP_TRANSFORMER);
	}

	public RotateTopPageTransformer(final ViewPager.PageTransformer pageTransformer) {
		this(DEFAULT_ANGLE, pageTransformer);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void applyTransformation(View view, float position) {
		// These values equal the in-range ones at position -1, rotation +angle with the pivot at
		// the top right, so the hand-off is seamless.
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setRotation(this.angle);
			view.setPivotX(view.getWidth());
			view.setPivotY(0.0f);
		} else if (position <= 1) { // [-1,1]
			// Modify the default slide transition
			if (position < 0) { // [-1,0)
				// With width 100 and position -0.5, pivotX is 100 × (0.5 + 0.25) = 75 and the
				// rotation is -15 × -0.5 = 7.5 degrees.
				view.setPivotX(view.getWidth() * (DEFAULT_FRACTION + -position * DEFAULT_FRACTION));
				view.setPivotY(0.0f);
				view.setRotation(-this.angle * position);
			} else { // [0,1]
				// With width 100 and position 0.5, pivotX is 25 and the rotation is -7.5 degrees;
				// at position 1 it matches the off-screen branch.
				view.setPivotX(view.getWidth() * DEFAULT_FRACTION * (1 - position));
				view.setPivotY(0.0f);
				view.setRotation(-this.angle * position);
			}
		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setRotation(-this.angle);
			view.setPivotX(0.0f);
			view.setPivotY(0.0f);
		}
	}
}
