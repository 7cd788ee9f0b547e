/*
 * Supplies a ViewPager with one image page for each URL in the list given at construction. Each
 * page is an ImageView created in instantiateItem and also used as that page's key. That is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.by.discount.ui.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.by.discount.component.ImageLoader;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> images;
    private final LayoutInflater inflater;

    public BannerPagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The page count is read from the list on each call, so it tracks the list's current size.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view, so identity is the test.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the page and crops the overflow while keeping the aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image for this position is loaded into a fresh view before it is added; position 2,
        // for example, shows images.get(2).
        ImageLoader.loadDefault(context, images.get(position), imageView);
        container.addView(imageView);
        return imageView;
    }

}
