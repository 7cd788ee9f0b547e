package com.core.carp.ui.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Implement delegation pattern to compose page transformers.
 */
public abstract class AbstractPageTransformer implements ViewPager.PageTransformer {

	/**
	 * Half the page; subclasses start their pivot offsets here.
	 */
	public static final float DEFAULT_FRACTION = 0.5f;
	protected ViewPager.PageTransformer delegate = MinimalPageTransformer.NOOP_TRANSFORMER;

	/**
	 * Called every time the position of a page changes.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void transformPage(View view, float position) {
		// The delegate runs first, so applyTransformation overrides any property both set; a null
		// delegate is skipped.
		if (this.delegate != null) {
			this.delegate.transformPage(view, position);
		}
		applyTransformation(view, position);
	}

	/**
	 * Apply transformation. Override this method to implement a personal effect.
	 */
	protected abstract void applyTransformation(View view, float position);
}
