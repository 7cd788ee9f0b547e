package com.core.carp.utils;

import android.widget.ImageView;

/** Loads a picture URL into an ImageView (Glide, with the default placeholder). */
public class ImageLoader {

    public static void load(String url, ImageView view) {
        ImageLoader2.loadImage(view.getContext(), url, view);
    }

    public static void display(String url, ImageView view) {
        load(url, view);
    }

    public static void displayImage(String url, ImageView view) {
        load(url, view);
    }

    public static void loadImage(String url, ImageView view) {
        load(url, view);
    }
}
