package com.pridafen.erop.config;

/**
 * sizeOptions holds the choices 1, 10 and 20; noSizes has length zero.
 */
public class MyConfig {

    public static final Integer[] sizeOptions = new Integer[]{1, 10, 20};

    public static final Integer[] noSizes = new Integer[]{};

    public static String eropUrl="http://ringtones.example/erop/erop.json";

    public static String pubUrl="http://ringtones.example/pub/pub.json";



}
