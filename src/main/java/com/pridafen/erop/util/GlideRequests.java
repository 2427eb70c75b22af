/*
 * Extends Glide's RequestManager so that the builders it hands out are GlideRequest and its
 * default options are held as GlideOptions. as() creates the builders, and setRequestOptions wraps
 * any plain options before storing them.
 */
package com.pridafen.erop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that creates {@link GlideRequest} builders and keeps its options as
 * {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {
  public GlideRequests(
      Glide glide,
      Lifecycle lifecycle,
      RequestManagerTreeNode treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @CheckResult
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @CheckResult
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    // The cast relies on the base asBitmap building its builder through the as() override above.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  protected void setRequestOptions(@NonNull RequestOptions options) {
    if (options instanceof GlideOptions) {
      super.setRequestOptions(options);
    } else {
      // Copying into a new GlideOptions via apply keeps every setting of the given options.
      super.setRequestOptions(new GlideOptions().apply(options));
    }
  }
}
