/*
 * Gives Glide request options a subclass whose chained calls keep the AppRequestOptions type, so
 * callers can keep calling its own methods without casting. Each base-class override forwards to a
 * matching final method. That method calls the RequestOptions implementation through super and
 * casts the result back. Static factories start a fresh instance and apply one setting. The
 * factories for the center-crop, center-inside, circle-crop, fit-center, no-transform and
 * no-animate presets build their instance once, auto-clone it and hand the same object back on
 * later calls.
 */
package com.nornero.app;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
    /**
     * These caches start null and are filled on the first call to the matching preset factory.
     * After that they hold an auto-cloned instance, so chaining more settings onto one yields a
     * copy and leaves the cached preset unchanged.
     */
    private static AppRequestOptions fitCenterInstance;
    private static AppRequestOptions centerInsideInstance;
    private static AppRequestOptions centerCropInstance;
    private static AppRequestOptions circleCropInstance;
    private static AppRequestOptions dontTransformInstance;
    private static AppRequestOptions dontAnimateInstance;

    /**
     * This override and every one below route base-typed calls into the matching final method.
     * Code that holds a plain RequestOptions reference therefore runs the same path as code that
     * holds this type.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestOptions apply(@NonNull RequestOptions requestOptions) {
        return apply2(requestOptions);
    }

    @Override
    @NonNull
    public RequestOptions autoClone() {
        return autoClone2();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions centerCrop() {
        return centerCrop2();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions centerInside() {
        return centerInside2();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions circleCrop() {
        return circleCrop2();
    }

    /**
     * Makes clone agree with copy. Any cloning route gives the same result whether the caller
     * holds the base type or this type.
     */
    @Override
    @CheckResult
    public RequestOptions clone() {
        return copy();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions decode(@NonNull Class<?> resourceClass) {
        return decode2(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions disallowHardwareConfig() {
        return disallowHardwareConfig2();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return diskCacheStrategy2(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions dontAnimate() {
        return dontAnimate2();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions dontTransform() {
        return dontTransform2();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return downsample2(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return encodeFormat2(format);
    }

    /**
     * The 0 to 100 range is only a lint annotation. Nothing in this class checks the value before
     * passing it to Glide.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return encodeQuality2(quality);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions error(@DrawableRes int resourceId) {
        return error2(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions error(@Nullable Drawable drawable) {
        return error3(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions fallback(@DrawableRes int resourceId) {
        return fallback2(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions fallback(@Nullable Drawable drawable) {
        return fallback3(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions fitCenter() {
        return fitCenter2();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions format(@NonNull DecodeFormat format) {
        return format2(format);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return frame2(frameTimeMicros);
    }

    /**
     * Forwards to lock2. In Glide a locked options object refuses later changes, so any setter
     * should be called before this.
     */
    @Override
    @NonNull
    public RequestOptions lock() {
        return lock2();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions onlyRetrieveFromCache(boolean flag) {
        return onlyRetrieveFromCache2(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions optionalCenterCrop() {
        return optionalCenterCrop2();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions optionalCenterInside() {
        return optionalCenterInside2();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions optionalCircleCrop() {
        return optionalCircleCrop2();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions optionalFitCenter() {
        return optionalFitCenter2();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return optionalTransform2(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public <T> RequestOptions optionalTransform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        return optionalTransform3(resourceClass, transformation);
    }

    /**
     * The one-argument form asks Glide for a square target. For example, override(200) requests a
     * size of 200 by 200.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestOptions override(int width) {
        return override2(width);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions override(int width, int height) {
        return override3(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions placeholder(@DrawableRes int resourceId) {
        return placeholder2(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions placeholder(@Nullable Drawable drawable) {
        return placeholder3(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions priority(@NonNull Priority priority) {
        return priority2(priority);
    }

    /**
     * Stores an arbitrary typed Option so that decoders and encoders can read it. The value's type
     * must match the Option's type parameter, which the generic signature enforces when compiling.
     */
    @Override
    @NonNull
    @CheckResult
    public <T> RequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        return set2(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions signature(@NonNull Key key) {
        return signature2(key);
    }

    /**
     * The bounds of 0.0 to 1.0 are lint hints only. This override passes the float straight
     * through without checking it.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return sizeMultiplier2(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions skipMemoryCache(boolean flag) {
        return skipMemoryCache2(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions theme(@Nullable Resources.Theme theme) {
        return theme2(theme);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions timeout(@IntRange(from = 0) int timeout) {
        return timeout2(timeout);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return transform2(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public <T> RequestOptions transform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        return transform3(resourceClass, transformation);
    }

    @Override
    @SafeVarargs
    @NonNull
    @CheckResult
    public final RequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return transforms2(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions useAnimationPool(boolean flag) {
        return useAnimationPool2(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return useUnlimitedSourceGeneratorsPool2(flag);
    }

    /**
     * This factory and the other non-cached factories below build a new, unlocked instance on each
     * call, so the caller may change the result freely.
     */
    @NonNull
    @CheckResult
    public static AppRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        // Calls the final method rather than the override, so the declared return type is already
        // this type and no cast is needed here.
        return new AppRequestOptions().sizeMultiplier2(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        return new AppRequestOptions().diskCacheStrategy2(strategy);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions priorityOf(@NonNull Priority priority) {
        return new AppRequestOptions().priority2(priority);
    }

    /**
     * A null drawable is allowed, as the annotation shows, and is passed to Glide unchanged.
     */
    @NonNull
    @CheckResult
    public static AppRequestOptions placeholderOf(@Nullable Drawable drawable) {
        return new AppRequestOptions().placeholder3(drawable);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions placeholderOf(@DrawableRes int resourceId) {
        return new AppRequestOptions().placeholder2(resourceId);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions errorOf(@Nullable Drawable drawable) {
        return new AppRequestOptions().error3(drawable);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions errorOf(@DrawableRes int resourceId) {
        return new AppRequestOptions().error2(resourceId);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        return new AppRequestOptions().skipMemoryCache2(skipMemoryCache);
    }

    /**
     * Sets width and height separately. overrideOf(int) below covers the square case by sending
     * one size through override2.
     */
    @NonNull
    @CheckResult
    public static AppRequestOptions overrideOf(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        return new AppRequestOptions().override3(width, height);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions overrideOf(@IntRange(from = 0) int size) {
        return new AppRequestOptions().override2(size);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions signatureOf(@NonNull Key signature) {
        return new AppRequestOptions().signature2(signature);
    }

    /**
     * Uses lazy creation. The first call builds the fit-center preset, and every later call
     * returns that same object, not a new one.
     */
    @NonNull
    @CheckResult
    public static AppRequestOptions fitCenterOptions() {
        if (fitCenterInstance == null) {
            // The order matters. fitCenter2 must run before autoClone2, because once auto-clone is
            // on, each later setter would act on a copy and the cached field would not hold the
            // preset.
            fitCenterInstance = new AppRequestOptions().fitCenter2().autoClone2();
        }

        return fitCenterInstance;
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions centerInsideOptions() {
        if (centerInsideInstance == null) {
            centerInsideInstance = new AppRequestOptions().centerInside2().autoClone2();
        }

        return centerInsideInstance;
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions centerCropOptions() {
        if (centerCropInstance == null) {
            centerCropInstance = new AppRequestOptions().centerCrop2().autoClone2();
        }

        return centerCropInstance;
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions circleCropOptions() {
        if (circleCropInstance == null) {
            circleCropInstance = new AppRequestOptions().circleCrop2().autoClone2();
        }

        return circleCropInstance;
    }

    /**
     * A transformation is not cached, unlike the fixed presets, because each call may pass a
     * different Transformation.
     */
    @NonNull
    @CheckResult
    public static AppRequestOptions transformOf(@NonNull Transformation<Bitmap> transformation) {
        return new AppRequestOptions().transform2(transformation);
    }

    /**
     * The no-transform preset is also built once and auto-cloned, so callers that add settings on
     * top of it get their own copy.
     */
    @NonNull
    @CheckResult
    public static AppRequestOptions dontTransformOptions() {
        if (dontTransformInstance == null) {
            dontTransformInstance = new AppRequestOptions().dontTransform2().autoClone2();
        }

        return dontTransformInstance;
    }

    /**
     * Creates a fresh instance holding a single option value. Each call builds its own instance,
     * so values set through this factory are never shared between callers.
     */
    @NonNull
    @CheckResult
    public static <T> AppRequestOptions setOf(@NonNull Option<T> option, @NonNull T value) {
        return new AppRequestOptions().set2(option, value);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
        // A decode class such as Bitmap.class limits which decoded resource type the request may
        // produce.
        return new AppRequestOptions().decode2(clazz);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions formatOf(@NonNull DecodeFormat format) {
        return new AppRequestOptions().format2(format);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions frameOf(@IntRange(from = 0) long value) {
        // Passes the frame time in microseconds, so one second is 1000000. Glide uses it to pick
        // which video frame to decode.
        return new AppRequestOptions().frame2(value);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        return new AppRequestOptions().downsample2(strategy);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions timeoutOf(@IntRange(from = 0) int value) {
        return new AppRequestOptions().timeout2(value);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions encodeQualityOf(@IntRange(from = 0,to = 100) int value) {
        return new AppRequestOptions().encodeQuality2(value);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        return new AppRequestOptions().encodeFormat2(format);
    }

    /**
     * Works the same way as the other cached presets: build, disable animation, then auto-clone,
     * and keep the result for later calls.
     */
    @NonNull
    @CheckResult
    public static AppRequestOptions dontAnimateOptions() {
        if (dontAnimateInstance == null) {
            dontAnimateInstance = new AppRequestOptions().dontAnimate2().autoClone2();
        }

        return dontAnimateInstance;
    }

    /**
     * Each final method from here on calls super rather than this. Calling this.sizeMultiplier
     * would reach the override above, which calls back into this method and would recurse until
     * the stack overflows.
     */
    @NonNull
    @CheckResult
    public final AppRequestOptions sizeMultiplier2(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        // The cast holds because the base setter returns either this object or a clone of it, and
        // a clone keeps the runtime class AppRequestOptions.
        return (AppRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions useUnlimitedSourceGeneratorsPool2(boolean flag) {
        return (AppRequestOptions)super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions useAnimationPool2(boolean flag) {
        return (AppRequestOptions)super.useAnimationPool(flag);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions onlyRetrieveFromCache2(boolean flag) {
        return (AppRequestOptions)super.onlyRetrieveFromCache(flag);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions diskCacheStrategy2(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions)super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions priority2(@NonNull Priority priority) {
        return (AppRequestOptions)super.priority(priority);
    }

    /**
     * Taking a Drawable with suffix 3 and a resource id with suffix 2 keeps the two overloads
     * apart. The same pattern applies to error and fallback.
     */
    @NonNull
    @CheckResult
    public final AppRequestOptions placeholder3(@Nullable Drawable drawable) {
        return (AppRequestOptions)super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions placeholder2(@DrawableRes int resourceId) {
        return (AppRequestOptions)super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions fallback3(@Nullable Drawable drawable) {
        return (AppRequestOptions)super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions fallback2(@DrawableRes int resourceId) {
        return (AppRequestOptions)super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions error3(@Nullable Drawable drawable) {
        return (AppRequestOptions)super.error(drawable);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions error2(@DrawableRes int resourceId) {
        return (AppRequestOptions)super.error(resourceId);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions theme2(@Nullable Resources.Theme theme) {
        return (AppRequestOptions)super.theme(theme);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions skipMemoryCache2(boolean flag) {
        return (AppRequestOptions)super.skipMemoryCache(flag);
    }

    /**
     * Passes width and height to Glide unchanged, with no range check in this class.
     */
    @NonNull
    @CheckResult
    public final AppRequestOptions override3(int width, int height) {
        return (AppRequestOptions)super.override(width, height);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions override2(int size) {
        return (AppRequestOptions)super.override(size);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions signature2(@NonNull Key signature) {
        return (AppRequestOptions)super.signature(signature);
    }

    @CheckResult
    public final AppRequestOptions copy() {
        // Calls super.clone directly. Calling the clone override here would lead back to copy
        // without end.
        return (AppRequestOptions)super.clone();
    }

    @NonNull
    @CheckResult
    public final <T> AppRequestOptions set2(@NonNull Option<T> option, @NonNull T value) {
        // The option and value are passed straight through. A later set for the same Option
        // replaces the earlier value in Glide's options map.
        return (AppRequestOptions)super.set(option, value);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions decode2(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions)super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions encodeFormat2(@NonNull Bitmap.CompressFormat format) {
        return (AppRequestOptions)super.encodeFormat(format);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions encodeQuality2(@IntRange(from = 0,to = 100) int quality) {
        return (AppRequestOptions)super.encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions frame2(@IntRange(from = 0) long frameTimeMicros) {
        return (AppRequestOptions)super.frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions format2(@NonNull DecodeFormat format) {
        return (AppRequestOptions)super.format(format);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions disallowHardwareConfig2() {
        return (AppRequestOptions)super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions downsample2(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions)super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions timeout2(@IntRange(from = 0) int value) {
        return (AppRequestOptions)super.timeout(value);
    }

    /**
     * In Glide the optional transform forms skip resource types that have no matching
     * transformation. The non-optional forms below require one.
     */
    @NonNull
    @CheckResult
    public final AppRequestOptions optionalCenterCrop2() {
        return (AppRequestOptions)super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions centerCrop2() {
        return (AppRequestOptions)super.centerCrop();
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions optionalFitCenter2() {
        return (AppRequestOptions)super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions fitCenter2() {
        return (AppRequestOptions)super.fitCenter();
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions optionalCenterInside2() {
        return (AppRequestOptions)super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions centerInside2() {
        return (AppRequestOptions)super.centerInside();
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions optionalCircleCrop2() {
        return (AppRequestOptions)super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions circleCrop2() {
        return (AppRequestOptions)super.circleCrop();
    }

    /**
     * Applies a single Bitmap transformation. transforms2 below takes several, and Glide applies
     * them in the order they are given.
     */
    @NonNull
    @CheckResult
    public final AppRequestOptions transform2(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions)super.transform(transformation);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    public final AppRequestOptions transforms2(@NonNull Transformation<Bitmap>... transformations) {
        return (AppRequestOptions)super.transforms(transformations);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions optionalTransform2(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions)super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    public final<T> AppRequestOptions optionalTransform3(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        // The Class argument ties the transformation to one resource type, so it runs only when
        // the decoded resource has that type.
        return (AppRequestOptions)super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    public final <T> AppRequestOptions transform3(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        return (AppRequestOptions)super.transform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions dontTransform2() {
        return (AppRequestOptions)super.dontTransform();
    }

    @NonNull
    @CheckResult
    public final AppRequestOptions dontAnimate2() {
        return (AppRequestOptions)super.dontAnimate();
    }

    /**
     * Merges the settings of another options object into this one through Glide's apply, and
     * returns this type so that chaining can continue.
     */
    @NonNull
    @CheckResult
    public final AppRequestOptions apply2(@NonNull RequestOptions options) {
        return (AppRequestOptions)super.apply(options);
    }

    /**
     * Returns this type so that a locked instance can still be stored in an AppRequestOptions
     * variable without casting.
     */
    @NonNull
    public final AppRequestOptions lock2() {
        return (AppRequestOptions)super.lock();
    }

    /**
     * The cached presets depend on this. After auto-clone, each later setter gives a changed copy,
     * so the shared instance keeps its original settings.
     */
    @NonNull
    public final AppRequestOptions autoClone2() {
        return (AppRequestOptions)super.autoClone();
    }
}
