/*
 * Fades ViewPager pages by distance from the centre. A page is fully opaque at position 0 and
 * fades linearly to alpha (0.5 by default) at ±1, staying there further out. The delegate runs
 * first, through AbstractPageTransformer.
 */
package com.core.carp.ui.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaPageTransformer extends AbstractPageTransformer {

	private static final float DEFAULT_ALPHA = 0.5f;
	private float alpha = DEFAULT_ALPHA;

	public AlphaPageTransformer() {
	}

	public AlphaPageTransformer(final float alpha, final ViewPager.PageTransformer pageTransformer) {
		this.alpha = alpha;
		this.delegate = pageTransformer;
	}

	public AlphaPageTransformer(final float alpha) {
		this(alpha, MinimalPageTransformer.NOOP_TRANSFORMER);
	}

	public AlphaPageTransformer(final ViewPager.PageTransformer pageTransformer) {
		this(DEFAULT_ALPHA, pageTransformer);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void applyTransformation(View view, float position) {
		// The span between the minimum and full opacity. With alpha 0.5 and position -0.4 the page
		// gets 0.5 + 0.5 × 0.6 = 0.8; position 0.4 gives the same 0.8.
		final float alphaFactor = (1 - this.alpha);
		// Sets the same 0.999 X scale as the default delegate, on every call.
		view.setScaleX(0.999f);

		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setAlpha(this.alpha);

		} else if (position <= 1) { // [-1,1]
			// Modify the default slide transition to fade
			if (position < 0) { // [-1,0)
				view.setAlpha(this.alpha + alphaFactor * (1 + position));
			} else { // [0,1]
				view.setAlpha(this.alpha + alphaFactor * (1 - position));
			}

		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setAlpha(this.alpha);
		}
	}
}
