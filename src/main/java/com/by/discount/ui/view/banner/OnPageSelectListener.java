package com.by.discount.ui.view.banner;

/**
 * Told which banner page is now shown.
 */
public interface OnPageSelectListener {
    void onPageSelected(int position);
}
