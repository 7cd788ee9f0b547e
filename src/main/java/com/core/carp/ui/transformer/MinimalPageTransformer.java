package com.core.carp.ui.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Default delegate: sets a scale of 0.999 on each page.
 */
public class MinimalPageTransformer implements ViewPager.PageTransformer {

	/**
	 * Shared default delegate; it only sets scaleX, so a subclass that also sets scaleX afterwards
	 * overrides it.
	 */
	public static final ViewPager.PageTransformer NOOP_TRANSFORMER = new MinimalPageTransformer();

	@Override
	public void transformPage(View view, float position) {
		// A scale just under 1 leaves the page visually unchanged.
		view.setScaleX(0.999f);
	}
}
