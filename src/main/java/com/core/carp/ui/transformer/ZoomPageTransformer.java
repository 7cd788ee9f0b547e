/*
 * Shrinks and fades ViewPager pages as they move away from the centre. Scale goes from 1 at
 * position 0 to minScale (0.85 by default) at ±1, and alpha goes from 1 to 0.7. The horizontal
 * pivot slides toward the edge nearest the centre, so a departing page shrinks toward its
 * neighbour. Pages beyond ±1 stay at the minimum values. The delegate runs first.
 */
package com.core.carp.ui.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPageTransformer extends AbstractPageTransformer {

	private static final float DEFAULT_MIN_SCALE = 0.85f;
	private static final float DEFAULT_MIN_ALPHA = 0.7f;
	private float minScale = DEFAULT_MIN_SCALE;
	/**
	 * No constructor sets this, so the faded limit is always 0.7.
	 */
	private float minAlpha = DEFAULT_MIN_ALPHA;

	public ZoomPageTransformer() {
	}

	public ZoomPageTransformer(final float minScale, final ViewPager.PageTransformer transformer) {
		this.minScale = minScale;
		this.delegate = transformer;
	}

	public ZoomPageTransformer(final float minScale) {
		this(minScale, MinimalPageTransformer.NOOP_TRANSFORMER);
	}

	public ZoomPageTransformer(final ViewPager.PageTransformer pageTransformer) {
		this(DEFAULT_MIN_SCALE, pageTransformer);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void applyTransformation(View view, float position) {
		
		// 返回图像的宽度，以像素为单位。
		final int w = view.getWidth();
		// 返回图像的高度，以像素为单位。
		view.setPivotY(view.getHeight() / 2);

		// Centre pivot by default; the branches below move it along X.
		view.setPivotX(w / 2);
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setScaleX(this.minScale);
			view.setScaleY(this.minScale);
			view.setPivotX(w);
			view.setAlpha(minAlpha);

		} else if (position <= 1) { // [-1,1]
			// Modify the default slide transition to shrink the page as well
			if (position < 0) { // [-1,0)
				// With minScale 0.85 and position -0.4, the scale is 0.6 × 0.15 + 0.85 = 0.94, the
				// alpha is 0.6 × 0.3 + 0.7 = 0.88, and pivotX is w × 0.7.
				final float scaleFactor = (1 + position) * (1 - this.minScale) + this.minScale;
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				view.setAlpha((position + 1) * (1 - minAlpha) + minAlpha);
				view.setPivotX(w * (-position * DEFAULT_FRACTION + DEFAULT_FRACTION));

			} else { // [0,1]
				// Position 0.4 gives the same scale of 0.94 and alpha of 0.88 as -0.4, but pivotX
				// is w × 0.3, toward the left edge.
				final float scaleFactor = (1 - position) * (1 - this.minScale) + this.minScale;
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				view.setAlpha((1 - position) * (1 - minAlpha) + minAlpha);
				view.setPivotX(w * ((1 - position) * DEFAULT_FRACTION));
			}

		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setPivotX(0.0f);
			// These match the in-range values at position 1, with the pivot at the left edge, so
			// the page does not jump.
			view.setScaleX(this.minScale);
			view.setScaleY(this.minScale);
			view.setAlpha(minAlpha);
		}
	}
}
