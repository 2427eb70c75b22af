/*
 * Extends Glide's RequestBuilder so that every call returns GlideRequest and option changes are
 * kept as GlideOptions. Each option method fetches the builder's mutable options. If those already
 * are GlideOptions, it calls the matching GlideOptions method on them; otherwise it first copies
 * the current requestOptions into a new GlideOptions through apply(). Either way the result is
 * stored back into requestOptions, and the builder returns itself for chaining. Calls that are not
 * options, such as load() and thumbnail(), delegate to the base class and return this.
 */
package com.pridafen.erop.util;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request builder whose option calls are applied through {@link GlideOptions}.
 *
 * @param <TranscodeType> The type of resource that will be delivered.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  GlideRequest(
      Glide glide,
      RequestManager manager,
      Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, manager, transcodeClass, context);
  }

  // Reuses the current options when they already are GlideOptions, otherwise copies them first.
  @CheckResult
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
    if (getMutableOptions() instanceof GlideOptions) {
      requestOptions =
          ((GlideOptions) getMutableOptions()).placeholder(resourceId);
    } else {
      // Applying the old options to the fresh GlideOptions keeps every setting made earlier, so
      // only the placeholder is added on top of them.
      requestOptions = new GlideOptions().apply(requestOptions).placeholder(resourceId);
    }

    return this;
  }

  @CheckResult
  public GlideRequest<TranscodeType> centerCrop() {
    if (getMutableOptions() instanceof GlideOptions) {
      requestOptions =
          ((GlideOptions) getMutableOptions()).centerCrop();
    } else {
      requestOptions = new GlideOptions().apply(requestOptions).centerCrop();
    }

    return this;
  }

  @CheckResult
  public GlideRequest<TranscodeType> autoClone() {
    if (getMutableOptions() instanceof GlideOptions) {
      requestOptions =
          ((GlideOptions) getMutableOptions()).autoClone();
    } else {
      requestOptions = new GlideOptions().apply(requestOptions).autoClone();
    }

    return this;
  }

  @CheckResult
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    if (getMutableOptions() instanceof GlideOptions) {
      requestOptions =
          ((GlideOptions) getMutableOptions()).diskCacheStrategy(strategy);
    } else {
      requestOptions = new GlideOptions().apply(requestOptions).diskCacheStrategy(strategy);
    }

    return this;
  }

  @Override
  @CheckResult
  public GlideRequest<TranscodeType> clone() {
    // The cast holds because the base clone copies this object, and the copy keeps the runtime
    // class GlideRequest.
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @CheckResult
  public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
    if (getMutableOptions() instanceof GlideOptions) {
      requestOptions =
          ((GlideOptions) getMutableOptions()).error(resourceId);
    } else {
      requestOptions = new GlideOptions().apply(requestOptions).error(resourceId);
    }

    return this;
  }

  @Override
  @CheckResult
  public GlideRequest<TranscodeType> apply(@NonNull RequestOptions other) {
    super.apply(other);
    // Returning this instead of the base result keeps the GlideRequest type for the next chained
    // call.
    return this;
  }

  @Override
  @CheckResult
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    // thumbnail(0.25f), for example, also loads a copy at a quarter of the target size and shows
    // it until the full request finishes.
    super.thumbnail(sizeMultiplier);
    return this;
  }

  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable Object model) {
    super.load(model);
    return this;
  }

  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable String model) {
    // A null string is allowed.
    super.load(model);
    // The base result is ignored; this is the same builder, returned with the GlideRequest type.
    return this;
  }

  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
    // Here the base result is cast instead of ignored; the cast holds because the base load
    // returns this same builder.
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

}
