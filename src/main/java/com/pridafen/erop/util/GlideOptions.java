/*
 * Extends Glide's RequestOptions so that chained option calls return GlideOptions rather than the
 * base type. Each override delegates to the superclass and casts the result. The cast holds
 * because the base methods hand back this object or a clone of it, and cloning keeps the runtime
 * class. lock() alone returns this directly instead of casting. Being final, the class cannot be
 * subclassed past these casts.
 */
package com.pridafen.erop.util;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls return {@link GlideOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
  @CheckResult
  public final GlideOptions autoClone() {
    // Locks these options so that any later change is made on a copy, leaving this instance
    // unchanged; the copy is still a GlideOptions.
    return (GlideOptions) super.autoClone();
  }

  @Override
  public final GlideOptions lock() {
    // After locking, the base class refuses further changes unless autoClone() is in effect;
    // returning this keeps the GlideOptions type without a cast.
    super.lock();
    return this;
  }

  @Override
  @CheckResult
  public final GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @Override
  @CheckResult
  public final GlideOptions skipMemoryCache(boolean value) {
    return (GlideOptions) super.skipMemoryCache(value);
  }

  @Override
  @CheckResult
  public final GlideOptions placeholder(@DrawableRes int resourceId) {
    return (GlideOptions) super.placeholder(resourceId);
  }

  @Override
  public final GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @Override
  @CheckResult
  public final GlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    // A multiplier of 0.5, for example, requests the image at half the target's width and half its
    // height.
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  @CheckResult
  public final GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  @CheckResult
  public final GlideOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @Override
  @CheckResult
  public final GlideOptions error(@DrawableRes int resourceId) {
    return (GlideOptions) super.error(resourceId);
  }

  @Override
  @CheckResult
  public final GlideOptions onlyRetrieveFromCache(boolean value) {
    return (GlideOptions) super.onlyRetrieveFromCache(value);
  }

  @Override
  @CheckResult
  public final GlideOptions override(int width, int height) {
    // override(200, 100) asks for a 200 by 100 pixel result regardless of the target's own size.
    return (GlideOptions) super.override(width, height);
  }

  @Override
  @CheckResult
  public final GlideOptions signature(@NonNull Key key) {
    return (GlideOptions) super.signature(key);
  }

  @Override
  @CheckResult
  public final <T> GlideOptions set(@NonNull Option<T> option, @NonNull T value) {
    return (GlideOptions) super.set(option, value);
  }

  @Override
  @CheckResult
  public final GlideOptions decode(@NonNull Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  @Override
  @CheckResult
  public final GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @Override
  @CheckResult
  public final GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  @Override
  @CheckResult
  public final GlideOptions apply(@NonNull RequestOptions options) {
    // Copies the values set on options into these ones; GlideRequest and GlideRequests call it on
    // a fresh GlideOptions to convert plain RequestOptions into this type.
    return (GlideOptions) super.apply(options);
  }
}
