package com.core.carp.utils;

import android.widget.ImageView;

/** Loads a picture URL into an ImageView. */
public class ImageLoadUtils {

    public static void loadImage(String url, ImageView view) {
        ImageLoader.load(url, view);
    }
}
