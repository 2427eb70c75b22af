package com.pridafen.erop.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point to the generated Glide API, returning {@link GlideRequests}.
 */
public final class GlideApp {
  /**
   * Only static entry points, so this class is never instantiated.
   */
  private GlideApp() { }

  /**
   * @see Glide#with(android.content.Context)
   */
  public static GlideRequests with(Context context) {
    // Throws ClassCastException if Glide returns a manager that is not a GlideRequests.
    return (GlideRequests)Glide.with(context);
  }

  /**
   * @see Glide#with(android.support.v4.app.FragmentActivity)
   */
  public static GlideRequests with(FragmentActivity activity) {
    return (GlideRequests)Glide.with(activity);
  }
}
