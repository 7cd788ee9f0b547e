package com.core.carp.utils;

import android.widget.ImageView;

/** Loads a picture URL into an ImageView. */
public class ImageUtils {

    public static void load(String url, ImageView view) {
        ImageLoader.load(url, view);
    }

    public static void display(String url, ImageView view) {
        ImageLoader.load(url, view);
    }
}
