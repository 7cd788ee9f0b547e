/*
 * Wraps Glide image loading in static calls. Each call pairs a URL and an ImageView with either
 * fresh options or one of three shared option sets that the static block builds once. Every
 * request starts from the application instance rather than the given context, so loads follow the
 * application lifecycle. The context argument serves only as a null guard and, for the rounded
 * variants, as input to the dp conversion.
 */
package com.by.discount.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.by.discount.util.DisplayUtils;
import com.core.carp.R;
import com.lorrimex.stocks.LorriMexApp;

public class ImageLoader {

    /**
     * Shared by several calls; RESOURCE disk caching stores the decoded, transformed image rather
     * than the original download.
     */
    private static RequestOptions cacheOptions;
    /**
     * Circle crop, with the default header image shown while loading and on failure.
     */
    private static RequestOptions headerOptions;
    /**
     * dontAnimate drops the transition, so the banner placeholder is swapped for the image without
     * a fade.
     */
    private static RequestOptions bannerOptions;

    static {
        cacheOptions = new RequestOptions();
        cacheOptions.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));

        headerOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_default_header)
                .error(R.mipmap.icon_default_header)
                .circleCrop();//圆形显示

        headerOptions.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));

        bannerOptions = new RequestOptions();
        bannerOptions.dontAnimate()
                .placeholder(R.mipmap.img_def_banner)//默认图片
                .error(R.mipmap.img_def_banner);//加载失败的图片
        bannerOptions.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));
    }

    /**
     * 直接匹配 Glide　缓存策略进行加载图片
     *
     * @param url       图片链接
     * @param imageView 显示控件
     */
    public static void load(String url, ImageView imageView) {
        // Uses fresh empty options, so Glide's own default disk strategy applies instead of
        // RESOURCE.
        Glide.with(LorriMexApp.getInstance()).load(url).apply(new RequestOptions()).into(imageView);
    }

    /**
     * 使用默认配置　进行加载图片
     *
     * @param url       图片链接
     * @param imageView 显示控件
     */
    public static void loadDefault(Context context, String url, ImageView imageView) {
        if (context == null) return;
        Glide.with(LorriMexApp.getInstance()).load(url).apply(cacheOptions).into(imageView);
    }

    /**
     * 使用默认配置（占位图）　进行加载图片
     *
     * @param url       图片链接
     * @param imageView 显示控件
     */
    public static void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        if (context == null) return;
        // Cloning leaves the shared cacheOptions untouched while this request sets its own
        // drawable for both the placeholder and the error image.
        Glide.with(LorriMexApp.getInstance()).load(url).apply(cacheOptions.clone().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    /**
     * 使用默认配置，带监听器 Listener　进行加载图片
     *
     * @param url       图片链接
     * @param imageView 显示控件
     */

    public static void loadWithListener(Context context, String url, ImageView imageView, RequestListener<Drawable> listener) {
        if (context == null) return;
        // The listener hears success or failure before the view is updated, and can return true to
        // stop Glide from setting the image itself.
        Glide.with(LorriMexApp.getInstance())
                .load(url)
                .listener(listener)
                .apply(cacheOptions)
                .into(imageView);
    }

    /**
     * 使用默认配置　加载圆形图片
     *
     * @param url       图片链接
     * @param imageView 显示控件
     */
    public static void loadCircle(Context context, String url, ImageView imageView) {
        if (context == null) return;
        Glide.with(LorriMexApp.getInstance()).load(url).apply(headerOptions).into(imageView);
    }

    /**
     * Only a detached fragment is skipped, and a null fragment throws on isDetached; the request
     * itself still uses the circle header options and the application lifecycle.
     */
    public static void loadForFragment(Fragment fragment, String url, ImageView imageView) {
        if(fragment.isDetached()){
            return;
        }
        Glide.with(LorriMexApp.getInstance()).load(url).apply(headerOptions).into(imageView);
    }


    /**
     * 使用 RESOURCE 磁盘缓存策略加载图片
     *
     * @param url       图片链接
     * @param imageView 显示控件
     */
    public static void loadWithDiskCache(Context context, String url, ImageView imageView) {
        if (context == null) return;
        Glide.with(LorriMexApp.getInstance())
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }

    /**
     * 轮播图默认配置　带圆角效果
     *
     * @param url       图片链接
     * @param imageView 显示控件
     */
    public static void loadRoundedSmall(Context context, String url, ImageView imageView) {
        if (context == null) return;
        // Adds center crop and 5 dp rounded corners to the banner placeholder settings;
        // DisplayUtils converts the radius to pixels for this screen.
        Glide.with(LorriMexApp.getInstance())
                .load(url)
                .apply(bannerOptions
                        .centerCrop()
                        .transform(new RoundedCorners(DisplayUtils.dp2px(context, 5)))
                )
                .into(imageView);
    }

    /**
     * 带圆角效果
     *
     * @param url       图片链接
     * @param imageView 显示控件
     */
    public static void loadRoundedLarge(Context context, String url, ImageView imageView) {
        if (context == null) return;

        // Unlike the small variant, this one has no placeholder and no RESOURCE caching, only
        // center crop and 10 dp corners.
        Glide.with(LorriMexApp.getInstance())
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .transform(new RoundedCorners(DisplayUtils.dp2px(context, 10))))
                .into(imageView);
    }

}
