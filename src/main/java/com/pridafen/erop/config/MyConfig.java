package com.pridafen.erop.config;

/**
 * The running click counts at which an AdMob or a Facebook interstitial shows; Facebook has none.
 */
public class MyConfig {

    public static final Integer[] admobInterstitialClicks = new Integer[]{1, 10, 20};

    public static final Integer[] facebookInterstitialClicks = new Integer[]{};

    public static String eropUrl="http://ringtones.example/erop/erop.json";

    public static String pubUrl="http://ringtones.example/pub/pub.json";



}
