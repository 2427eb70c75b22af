package com.pridafen.erop.util;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Application Glide module using the default configuration.
 */
public final class MyAppGlideModule extends AppGlideModule { }
