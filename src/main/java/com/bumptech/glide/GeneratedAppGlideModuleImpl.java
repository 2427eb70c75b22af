/*
 * Passes Glide's setup straight through to one MyAppGlideModule: options, component registration
 * and the manifest-parsing switch all come from it. No module classes are excluded, and the
 * request-manager factory hands back the app's own GlideRequests subclass.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.pridafen.erop.util.GlideRequests;
import com.pridafen.erop.util.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in place of the class that Glide's annotation processor writes from
 * MyAppGlideModule: Glide looks it up by this name, and its factory makes every request manager a
 * GlideRequests, as GlideApp expects.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * One instance is made with this object and serves every delegated call, so whatever state
   * MyAppGlideModule keeps carries across them.
   */
  private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    // An empty set skips no manifest-declared module, so nothing is dropped when manifest parsing
    // is on.
    return Collections.emptySet();
  }

  @NonNull
  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    return new RequestManagerRetriever.RequestManagerFactory() {
      @NonNull
      @Override
      public RequestManager build(@NonNull Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle,
          @NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode, @NonNull Context context) {
        // The four arguments pass through unchanged, so the manager still follows the lifecycle of
        // the screen or fragment it was made for.
        return new GlideRequests(glide, lifecycle, treeNode, context);
      }
    };
  }
}
