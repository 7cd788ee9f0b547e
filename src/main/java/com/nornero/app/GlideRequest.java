/*
 * Extends Glide's RequestBuilder so that every option setter here writes its change through
 * AppRequestOptions, whose "2" and "3" methods carry the actual settings. Each setter checks
 * whether the builder's mutable options are already an AppRequestOptions: if so it calls the
 * matching method on them; if not it builds a fresh AppRequestOptions, copies the current
 * requestOptions into it with apply2, then applies the change. The result is stored back in
 * requestOptions and the same builder is returned, so calls chain on one object. The remaining
 * methods forward to RequestBuilder's apply, transition, listener, error, thumbnail, load and
 * clone, casting the result back to GlideRequest.
 */
package com.nornero.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.File;

/**
 * Request builder whose option setters are applied through {@link AppRequestOptions}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
	/**
	 * Copy constructor that keeps the settings of another builder but gives the result a new
	 * transcode class; getDownloadOnlyRequest uses it to turn this request into one that yields a
	 * File.
	 */
	GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
		super(transcodeClass, other);
	}

	/**
	 * Builds a request bound to a Glide instance, the RequestManager that will track it and a
	 * Context, producing results of transcodeClass.
	 */
	GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	@NonNull
	@CheckResult
	protected GlideRequest<File> getDownloadOnlyRequest() {
		// The File-typed copy starts from this builder's settings, and the inherited download-only
		// options are then laid over it through applyOptions, which returns the same
		// GlideRequest<File> so no further cast is needed.
		return new GlideRequest<>(File.class, this).applyOptions(DOWNLOAD_ONLY_OPTIONS);
	}


	/**
	 * @see AppRequestOptions#sizeMultiplier2(float)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0, to = 1)
			                                                  float sizeMultiplier) {
		// The instanceof test picks the branch: AppRequestOptions exposes sizeMultiplier2, plain
		// Glide options do not. Example: if requestOptions holds a plain RequestOptions with a
		// placeholder set, the else branch copies that placeholder into a new AppRequestOptions
		// via apply2 before setting the multiplier, so the placeholder survives; dropping apply2
		// would silently discard every earlier setting. Once converted, later setters on this
		// builder take the first branch. The multiplier is annotated to lie between 0 and 1.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).sizeMultiplier2(sizeMultiplier);
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).sizeMultiplier2(sizeMultiplier);
		}
		// Returns this builder, not a copy, so any other reference to it sees the new options too.
		return this;
	}

	/**
	 * @see AppRequestOptions#useUnlimitedSourceGeneratorsPool2(boolean)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> useUnlimitedSourcePool(boolean useUnlimitedSourceGeneratorPool) {
		// Same conversion pattern as sizeMultiplier; only the boolean passed to
		// useUnlimitedSourceGeneratorsPool2 differs.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions =
					((AppRequestOptions) getMutableOptions())
							.useUnlimitedSourceGeneratorsPool2(useUnlimitedSourceGeneratorPool);
		} else {
			this.requestOptions =
					new AppRequestOptions()
							.apply2(this.requestOptions)
							.useUnlimitedSourceGeneratorsPool2(useUnlimitedSourceGeneratorPool);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#useAnimationPool2(boolean)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
		// Same pattern; the flag is handed to useAnimationPool2 unchanged.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions =
					((AppRequestOptions) getMutableOptions())
							.useAnimationPool2(useAnimationPool);
		} else {
			this.requestOptions =
					new AppRequestOptions()
							.apply2(this.requestOptions)
							.useAnimationPool2(useAnimationPool);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#onlyRetrieveFromCache2(boolean)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
		// Same pattern; the flag goes to onlyRetrieveFromCache2, whether set to true or to false.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions =
					((AppRequestOptions) getMutableOptions())
							.onlyRetrieveFromCache2(onlyRetrieveFromCache);
		} else {
			this.requestOptions =
					new AppRequestOptions()
							.apply2(this.requestOptions)
							.onlyRetrieveFromCache2(onlyRetrieveFromCache);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#diskCacheStrategy2(DiskCacheStrategy)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
		// Same pattern; the strategy object is passed through as given, and the annotation
		// requires it to be non-null.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).diskCacheStrategy2(strategy);
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).diskCacheStrategy2(strategy);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#priority2(Priority)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
		// Same pattern; the annotation requires a non-null Priority.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).priority2(priority);
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).priority2(priority);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#placeholder3(Drawable)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
		// Takes a Drawable, which may be null; placeholderRes below takes a resource id instead
		// and goes through placeholder2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).placeholder3(drawable);
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).placeholder3(drawable);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#placeholder2(int)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> placeholderRes(@DrawableRes int id) {
		// The id is a drawable resource id, passed unchanged to placeholder2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).placeholder2(id);
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).placeholder2(id);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#fallback3(Drawable)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
		// Drawable form of the fallback, nullable; fallbackRes below is the resource-id form.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).fallback3(drawable);
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).fallback3(drawable);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#fallback2(int)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> fallbackRes(@DrawableRes int id) {
		// Resource-id form of the fallback, routed to fallback2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).fallback2(id);
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).fallback2(id);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#error3(Drawable)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> error4(@Nullable Drawable drawable) {
		// Drawable form of the error image, routed to error3 and nullable; errorRes takes a
		// resource id, and errorBuilder further down takes a whole request instead.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).error3(drawable);
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).error3(drawable);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#error2(int)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> errorRes(@DrawableRes int id) {
		// Resource-id form of the error image, routed to error2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).error2(id);
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).error2(id);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#theme2(Resources.Theme)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
		// A null theme is allowed by the annotation and is handed to theme2 as is.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).theme2(theme);
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).theme2(theme);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#skipMemoryCache2(boolean)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> skipMemoryCache2(boolean skip) {
		// Same pattern; the skip flag is passed unchanged to skipMemoryCache2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).skipMemoryCache2(skip);
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).skipMemoryCache2(skip);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#override3(int, int)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> overrideSize(int width, int height) {
		// Width and height are forwarded together to override3 in that order, with no range check
		// in this method.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).override3(width, height);
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).override3(width, height);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#timeout2(int)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> timeout(int sizeSecond) {
		// The int parameter is passed straight to timeout2; no unit conversion is done here.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).timeout2(sizeSecond);
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).timeout2(sizeSecond);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#signature2(Key)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
		// Same pattern; the key object is passed through unchanged and must be non-null.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).signature2(signature);
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).signature2(signature);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#set2(Option, Object)
	 */
	@NonNull
	@CheckResult
	public <T> GlideRequest<TranscodeType> setOption(@NonNull Option<T> option, @NonNull T value) {
		// The type parameter T ties the value to the option, so an Option<Boolean> only accepts a
		// Boolean at compile time; both arguments must be non-null.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).set2(option, value);
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).set2(option, value);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#decode2(Class)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> resourceClass(@NonNull Class<?> resourceClass) {
		// The class is forwarded to decode2 as the resource class for this request.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).decode2(resourceClass);
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).decode2(resourceClass);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#encodeFormat2(Bitmap.CompressFormat)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> compressFormat(@NonNull Bitmap.CompressFormat format) {
		// Same pattern; the compress format is forwarded unchanged to encodeFormat2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).encodeFormat2(format);
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).encodeFormat2(format);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#encodeQuality2(int)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> quality(
			@IntRange(from = 0, to = 100) int quality) {
		// Quality is annotated to lie between 0 and 100; this method forwards it without clamping.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).encodeQuality2(quality);
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).encodeQuality2(quality);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#frame2(long)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> frameTimeMicros(
			@IntRange(from = 0) long frameTimeMicros) {
		// Frame time is in microseconds, annotated as zero or more, and forwarded unchanged to
		// frame2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).frame2(frameTimeMicros);
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).frame2(frameTimeMicros);
		}
		return this;
	}


	/**
	 * @see AppRequestOptions#format2(DecodeFormat)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> decodeFormat(@NonNull DecodeFormat format) {
		// Same pattern; the decode format is forwarded unchanged to format2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).format2(format);
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).format2(format);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#dontTransform2()
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> dontTransform() {
		// Takes no argument; the conversion branch still runs first, so earlier settings are
		// carried over before dontTransform2 applies.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).dontTransform2();
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).dontTransform2();
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#downsample2(DownsampleStrategy)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
		// Same pattern; the strategy is forwarded unchanged to downsample2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).downsample2(strategy);
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).downsample2(strategy);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#timeout2(int)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> retries(@IntRange(from = 0) int sizeSecond) {
		// The value is annotated as zero or more and is forwarded unchanged to timeout2, as in
		// timeout above.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).timeout2(sizeSecond);
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).timeout2(sizeSecond);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#dontAnimate2()
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> dontAnimate() {
		// Same pattern with no argument; disableAnimation below calls the same dontAnimate2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).dontAnimate2();
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).dontAnimate2();
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#centerCrop2()
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> centerCrop() {
		// No-argument setter; any earlier transformation settings are first copied across by
		// apply2 when the options still need converting.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).centerCrop2();
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).centerCrop2();
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#fitCenter2()
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> fitCenter() {
		// Same pattern with no argument, routed to fitCenter2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).fitCenter2();
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).fitCenter2();
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#circleCrop2()
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> circleCrop() {
		// Same pattern with no argument, routed to circleCrop2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).circleCrop2();
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).circleCrop2();
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#centerInside2()
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> centerInside() {
		// Same pattern with no argument, routed to centerInside2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).centerInside2();
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).centerInside2();
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#dontAnimate2()
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> disableAnimation() {
		// Same body as dontAnimate, so either name gives the same options.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).dontAnimate2();
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).dontAnimate2();
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#optionalCenterCrop2()
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> optionalCenterCrop() {
		// Same pattern with no argument, routed to optionalCenterCrop2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).optionalCenterCrop2();
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).optionalCenterCrop2();
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#optionalCenterInside2()
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> optionalCenterInside() {
		// Same pattern with no argument, routed to optionalCenterInside2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).optionalCenterInside2();
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).optionalCenterInside2();
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#disallowHardwareConfig2()
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> disallowHardwareConfig() {
		// Same pattern with no argument, routed to disallowHardwareConfig2; allowHardwareConfig
		// below sets the same Downsampler option back to true.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).disallowHardwareConfig2();
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).disallowHardwareConfig2();
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#set2(Option, Object)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> allowHardwareConfig() {
		if (getMutableOptions() instanceof AppRequestOptions) {
			// Sets Downsampler.ALLOW_HARDWARE_CONFIG to true directly through set2, since the
			// conversion branch is the same as in setOption.
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).set2(Downsampler.ALLOW_HARDWARE_CONFIG, true);
		} else {
			this.requestOptions = new AppRequestOptions().apply2(this.requestOptions).set2(Downsampler.ALLOW_HARDWARE_CONFIG, true);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#transform2(Transformation)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
		// Takes a single bitmap transformation; transforms below takes several at once.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).transform2(transformation);
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).transform2(transformation);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#transforms2(Transformation[])
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
		// The varargs array is handed to transforms2 as one array, in the order given.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions) getMutableOptions()).transforms2(transformations);
		} else {
			this.requestOptions =
					new AppRequestOptions().apply2(this.requestOptions).transforms2(transformations);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#optionalTransform2(Transformation)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> optionalTransform(
			@NonNull Transformation<Bitmap> transformation) {
		// Same pattern; the bitmap transformation is forwarded unchanged to optionalTransform2.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions =
					((AppRequestOptions) getMutableOptions()).optionalTransform2(transformation);
		} else {
			this.requestOptions =
					new AppRequestOptions()
							.apply2(this.requestOptions)
							.optionalTransform2(transformation);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#transform3(Class, Transformation)
	 */
	@NonNull
	@CheckResult
	public <T> GlideRequest<TranscodeType> transformFor(
			@NonNull Class<T> resourceType,
			@NonNull Transformation<T> transformation) {
		// The transformation is registered for the given resource type, and the shared type
		// parameter T makes the two arguments agree at compile time.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions =
					((AppRequestOptions) getMutableOptions()).transform3(resourceType, transformation);
		} else {
			this.requestOptions =
					new AppRequestOptions()
							.apply2(this.requestOptions)
							.transform3(resourceType, transformation);
		}
		return this;
	}

	/**
	 * @see AppRequestOptions#optionalTransform3(Class, Transformation)
	 */
	@NonNull
	@CheckResult
	public <T> GlideRequest<TranscodeType> optionalTransformFor(
			@NonNull Class<T> resourceType,
			@NonNull Transformation<T> transformation) {
		// Same pairing of resource type and transformation as transformFor, routed to
		// optionalTransform3.
		if (getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions =
					((AppRequestOptions) getMutableOptions()).optionalTransform3(resourceType, transformation);
		} else {
			this.requestOptions =
					new AppRequestOptions()
							.apply2(this.requestOptions)
							.optionalTransform3(resourceType, transformation);
		}
		return this;
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#apply().
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> applyOptions(@NonNull com.bumptech.glide.request.RequestOptions options) {
		// Unlike the setters above, this does no AppRequestOptions conversion, so later setters
		// may take the conversion branch again.
		return (GlideRequest<TranscodeType>) super.apply(options);
	}

	/**
	 * Overloaded function to call superclass method
	 * RequestBuilder#transition(TransitionOptions).
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> transitionOptions(
			@NonNull com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> options) {
		// Forwards to RequestBuilder.transition and casts the returned builder back so chaining
		// keeps this class's methods.
		return (GlideRequest<TranscodeType>) super.transition(options);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#listener(RequestListener).
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> requestListener(
			@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
		// Forwards to RequestBuilder.listener; the listener may be null.
		return (GlideRequest<TranscodeType>) super.listener(listener);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#error(RequestBuilder).
	 */
	@NonNull
	public GlideRequest<TranscodeType> errorBuilder(
			@Nullable com.bumptech.glide.RequestBuilder<TranscodeType> errorBuilder) {
		// Takes a whole request to run when this one fails, unlike error4 and errorRes, which only
		// set an image.
		return (GlideRequest<TranscodeType>) super.error(errorBuilder);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#thumbnail(RequestBuilder).
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> thumbnailBuilder(
			@Nullable com.bumptech.glide.RequestBuilder<TranscodeType> thumbnailRequest) {
		// Forwards a single nullable thumbnail request to RequestBuilder.thumbnail.
		return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#thumbnail(RequestBuilder...).
	 */
	@NonNull
	@SafeVarargs
	@CheckResult
	public final GlideRequest<TranscodeType> thumbnailBuilders(
			@Nullable com.bumptech.glide.RequestBuilder<TranscodeType>... thumbnailRequests) {
		// The method is final because Java only permits @SafeVarargs on instance methods that
		// cannot be overridden.
		return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#thumbnail(float).
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> thumbnailMultiplier(float sizeMultiplier) {
		// Forwards to the float overload of RequestBuilder.thumbnail.
		return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#load(Object).
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> loadObject(@Nullable java.lang.Object model) {
		// Accepts any model object, and null is allowed, then forwards to
		// RequestBuilder.load(Object).
		return (GlideRequest<TranscodeType>) super.load(model);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#load(Bitmap).
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> loadBitmap(@Nullable android.graphics.Bitmap bitmap) {
		// Forwards to the Bitmap overload of RequestBuilder.load.
		return (GlideRequest<TranscodeType>) super.load(bitmap);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#load(Drawable).
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> loadDrawable(@Nullable android.graphics.drawable.Drawable drawable) {
		// Forwards to the Drawable overload of RequestBuilder.load.
		return (GlideRequest<TranscodeType>) super.load(drawable);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#load(String).
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> loadString(@Nullable java.lang.String model) {
		// Forwards to the String overload of RequestBuilder.load.
		return (GlideRequest<TranscodeType>) super.load(model);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#load(Uri).
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> loadUri(@Nullable android.net.Uri uri) {
		// Forwards to the Uri overload of RequestBuilder.load.
		return (GlideRequest<TranscodeType>) super.load(uri);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#load(File).
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> loadFile(@Nullable java.io.File file) {
		// Forwards to the File overload of RequestBuilder.load.
		return (GlideRequest<TranscodeType>) super.load(file);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#load(Integer).
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> loadResource(@Nullable @RawRes @DrawableRes java.lang.Integer resourceId) {
		// The boxed Integer parameter selects RequestBuilder.load(Integer), the resource-id
		// overload, instead of the Object overload.
		return (GlideRequest<TranscodeType>) super.load(resourceId);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#load(URL).
	 */
	@Deprecated
	@CheckResult
	public GlideRequest<TranscodeType> loadUrl(@Nullable java.net.URL url) {
		// Forwards to RequestBuilder.load(URL); the method is marked deprecated.
		return (GlideRequest<TranscodeType>) super.load(url);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#load(byte[]).
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> loadBytes(@Nullable byte[] model) {
		// Forwards to the byte-array overload of RequestBuilder.load.
		return (GlideRequest<TranscodeType>) super.load(model);
	}

	/**
	 * Overloaded function to call superclass method RequestBuilder#clone().
	 */
	@CheckResult
	public GlideRequest<TranscodeType> cloneRequest2() {
		// Returns a separate builder object, so reassigning requestOptions on the copy through the
		// setters above does not touch this builder's field.
		return (GlideRequest<TranscodeType>) super.clone();
	}

}
