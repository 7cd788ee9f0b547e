/*
 * Swings ViewPager pages about a pivot on their bottom edge, tilting them by up to angle degrees
 * (15 by default) as they leave the centre. Pages to the left rotate by negative angles and pages
 * to the right by positive ones. The delegate runs first, through AbstractPageTransformer.
 */
package com.core.carp.ui.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class RotatePageTransformer extends AbstractPageTransformer {

	private static final float DEFAULT_ANGLE = 15.0f;
	private float angle = DEFAULT_ANGLE;

	public RotatePageTransformer() {
	}

	public RotatePageTransformer(final float angle, final ViewPager.PageTransformer transformer) {
		this.delegate = transformer;
		this.angle = angle;
	}

	public RotatePageTransformer(final float angle) {
		this(angle, MinimalPageTransformer.NOOP_TRANSFORMER);
	}

	public RotatePageTransformer(final ViewPager.PageTransformer pageTransformer) {
		this(DEFAULT_ANGLE, pageTransformer);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void applyTransformation(View view, float position) {
		// These off-screen values equal the in-range ones at position -1, rotation -angle with the
		// pivot at the bottom right, so the page does not jump at the boundary.
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setRotation(-1 * this.angle);
			view.setPivotX(view.getWidth());
			view.setPivotY(view.getHeight());
		} else if (position <= 1) { // [-1,1]
			// Modify the default slide transition
			if (position < 0) { // [-1,0)
				// The pivot moves from the centre toward the right edge as the page leaves to the
				// left. With width 100 and position -0.5, pivotX is 100 × (0.5 + 0.25) = 75 and
				// the rotation is -7.5 degrees.
				view.setPivotX(view.getWidth()
						* (DEFAULT_FRACTION + -position * DEFAULT_FRACTION));
				view.setPivotY(view.getHeight());
				view.setRotation(this.angle * position);
			} else { // [0,1]
				// With width 100 and position 0.5, pivotX is 100 × 0.5 × 0.5 = 25 and the rotation
				// is 7.5 degrees; the pivot reaches the left edge at position 1.
				view.setPivotX(view.getWidth() * DEFAULT_FRACTION
						* (1 - position));
				view.setPivotY(view.getHeight());
				view.setRotation(this.angle * position);
			}
		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setRotation(this.angle);
			view.setPivotX(view.getWidth() * 0);
			view.setPivotY(view.getHeight());
		}
	};
}
