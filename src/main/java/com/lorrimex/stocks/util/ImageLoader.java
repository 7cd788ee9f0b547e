/*
 * Loads URLs into ImageViews with Glide using one of four option sets built once in the static
 * block: default with resource disk caching, grey placeholder, live placeholder and head
 * placeholder. Every display method loads through the application context, so requests are not
 * bound to an activity or fragment lifecycle; the Activity, Fragment or Context argument only
 * decides whether a load starts. downloadImage instead blocks until a cached file path is ready.
 */
package com.lorrimex.stocks.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.R;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 加载图片
 */
public class ImageLoader {

    private static RequestOptions defaultOptions;

    private static RequestOptions greyOptions;
    private static RequestOptions liveOptions;

    private static RequestOptions headOptions;


    static {
        // DiskCacheStrategy.RESOURCE stores the decoded, transformed image on disk rather than the
        // original download.
        defaultOptions = new RequestOptions().apply(new RequestOptions()

                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));

        // The same grey image shows while loading and when the load fails.
        greyOptions = new RequestOptions().placeholder(R.mipmap.ic_img_def_grey)

                .error(R.mipmap.ic_img_def_grey)

                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));

        liveOptions = new RequestOptions()
                .dontAnimate()
                .placeholder(R.mipmap.ic_img_def_live)

                .error(R.mipmap.ic_img_def_live)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));

        headOptions = new RequestOptions()

                .placeholder(R.mipmap.ic_head_def)

                .error(R.mipmap.ic_head_def)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));
    }

    /**
     * Skips the load once the activity is finishing; the request itself is not tied to the
     * activity.
     */
    public static void loadImage(Activity activity, String url, ImageView imageView) {
        if (activity.isFinishing()) return;
        Glide.with(LorriMexApp.getInstance())
                .load(url)
                .apply(defaultOptions)
                .into(imageView);
    }

    public static void loadImage(Context ctx, String url, ImageView imageView) {
        if (ctx == null) return;
        Glide.with(LorriMexApp.getInstance())
                .load(url)
                .apply(defaultOptions)
                .into(imageView);
    }

    public static void loadImageWithPlaceholder(Context ctx, String url, ImageView imageView, int greydrawable) {

        if (ctx == null) return;
        // Copies defaultOptions into a new RequestOptions before adding the caller's placeholder,
        // so the shared static options are not changed.
        Glide.with(LorriMexApp.getInstance())
                .load(url)
                .apply(new RequestOptions().apply(defaultOptions).placeholder(greydrawable))
                .into(imageView);
    }

    public static void loadImageWithListener(Context ctx, String url, ImageView imageView, RequestListener<Drawable> listener) {
        if (ctx == null) return;
        // The listener receives Glide's success or failure callbacks for this one request.
        Glide.with(LorriMexApp.getInstance())
                .load(url)

                .apply(defaultOptions)

                .listener(listener)
                .into(imageView);
    }

    public static void loadPlaceholderImage(Context ctx, String url, ImageView imageView) {
        if (ctx == null) return;
        Glide.with(LorriMexApp.getInstance())
                .load(url)
                .apply(greyOptions)
                .into(imageView);
    }

    public static void loadHeadImage(Context ctx, String url, ImageView imageView) {
        if (ctx == null) return;
        Glide.with(LorriMexApp.getInstance())
                .load(url)
                .apply(headOptions)
                .into(imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        if (fragment.isDetached()) return;
        // Unlike the other loadImage overloads this one uses the head placeholder, and it starts
        // nothing once the fragment is detached.
        Glide.with(LorriMexApp.getInstance())
                .load(url).apply(headOptions).into(imageView);
    }

    public static void loadImageCached(Context ctx, String url, ImageView imageView) {
        if (ctx == null) return;
        // Same disk caching as defaultOptions but built inline, with no placeholder or error
        // image.
        Glide.with(LorriMexApp.getInstance())
                .load(url)
                .apply(new RequestOptions()

                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }

    public static void loadLiveImage(Context ctx, String url, int keepAlive, ImageView imageView) {
        if (ctx == null) return;
        // Uses liveOptions, with the live placeholder and error image.
        Glide.with(LorriMexApp.getInstance())
                .load(url)
                .apply(liveOptions)
                .into(imageView);
    }

    // 同步下载图片，返回缓存文件路径
    public static String downloadImage(Context context, String url) {
        // future.get blocks until Glide has downloaded the source into its cache, so this must run
        // off the main thread; interruption or failure returns null.
        FutureTarget<File> future = Glide.with(context)
                .load(url)
                .downloadOnly(500, 500);//宽度500高度500

        String cacheFile = null;
        try {
            cacheFile = future.get().getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return cacheFile;
    }
}
