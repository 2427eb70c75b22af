/*
 * Swaps one static Typeface field, by reflection, for a font loaded from the app's assets, so
 * anything drawn with that platform default uses the app's font.
 */
package com.pridafen.erop.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of the platform's default typefaces with a font from the app's assets.
 */
public class TypefaceUtil {

    /**
     * Sets the static field of Typeface named by fieldName (e.g. "SERIF") to the font read from the
     * asset. Where the platform does not let the field be replaced, the default stays.
     */
    public static void overrideFont(Context context, String fieldName, String fontAssetPath) {
        try {
            // field.set runs only after the font has loaded, so a failing createFromAsset leaves
            // the field as it was, as AppTest's missing-font check expects.
            Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), fontAssetPath);
            // An unknown field name throws NoSuchFieldException, which the catch below absorbs
            // like any other failure.
            Field field = Typeface.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, customTypeface);
        } catch (Exception e) {
            // The platform refused the change: the default typeface stays.
        }
    }
}
