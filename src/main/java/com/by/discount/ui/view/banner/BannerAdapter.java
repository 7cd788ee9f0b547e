package com.by.discount.ui.view.banner;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The items of a Banner and how each is drawn: its image on the page, its title under the pager.
 */
public abstract class BannerAdapter<T> {

    private final List<T> items;

    public BannerAdapter(List<T> items) {
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    protected abstract void bindTitle(TextView textView, T data);

    public abstract void bindImage(ImageView imageView, T data);
}
