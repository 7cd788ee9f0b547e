/*
 * Loads images into ImageViews through Glide, sharing one options object that shows a fixed
 * drawable while loading and on error. The Activity, Fragment and Context overloads differ only in
 * what Glide ties the request's lifecycle to. Those three skip Glide for an empty or null url and
 * set the fallback drawable directly. The other methods use per-call options: a caller-chosen
 * drawable, no placeholder at all, or a circular crop.
 */
package com.core.carp.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.core.carp.R;
import com.lorrimex.stocks.LorriMexApp;

/**
 * 图片加载控制类
 */
public class ImageLoader2 {

    /**
     * Shared by every call, so methods that add settings clone it first and leave this instance
     * unchanged.
     */
    private static RequestOptions defaultOptions = new RequestOptions().placeholder(R.drawable.event_noimg).error(R.drawable.event_noimg);
    
    public static final void loadImage(Activity activity, String url, ImageView view){
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.event_noimg);
        } else {
            Glide.with(activity).load(url).apply(defaultOptions).into(view);
        }
    }
    
    public static final void loadImage(Fragment fragment, String url, ImageView view){
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.event_noimg);
        } else {
            Glide.with(fragment).load(url).apply(defaultOptions).into(view);
        }
    }

    public static final void loadImage(Context context, String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.event_noimg);
        } else {
            Glide.with(context).load(url).apply(defaultOptions).into(view);
        }
    }

    /**
     * The same drawable serves as both placeholder and error image; the url goes to Glide even
     * when empty.
     */
    public static final void loadImageWithPlaceholder(Context context,String url, ImageView view,int placeholderid){
        RequestOptions options = new RequestOptions().placeholder(placeholderid).error(placeholderid);
        Glide.with(context).load(url).apply(options).into(view);
    }
    
    public static final void loadImageNoPlaceholder(Context context,String url, ImageView view){
        RequestOptions options = new RequestOptions();
        Glide.with(context).load(url).apply(options).into(view);
    }

    /**
     * url不为空的情况下才显示，否则不显示
     */
    public static final void loadImageIfNotEmpty(Activity activity,String url, ImageView view) {
        // On an empty url the view keeps whatever image it already shows, unlike loadImage, which
        // resets it to the fallback.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Glide.with(activity).load(url).into(view);
    }

    public static void loadCircleImage(Context context,String url,ImageView imageView){
        // Caches both the source and the transformed result on disk, and crops the image to a
        // circle.
        RequestOptions options = defaultOptions.clone().diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadCircleImageRes(Context context, int id,ImageView imageView){
        RequestOptions options = defaultOptions.clone().diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop();
        // Loads a drawable resource by id, with the request bound to LorriMexApp.getInstance()
        // rather than the context argument.
        Glide.with(LorriMexApp.getInstance()).load(id).apply(options).into(imageView);
    }
}
