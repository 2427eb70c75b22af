/*
 * Application subclass that exposes itself through a static instance and owns one lazily built
 * Volley request queue for the app. onCreate sets the instance, then swaps the SERIF typeface.
 */
package com.pridafen.erop.application;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pridafen.erop.util.TypefaceUtil;

public class StarterApplication extends Application {

    public static final String TAG = StarterApplication.class.getSimpleName();
    private RequestQueue requestQueue;

    private static StarterApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized StarterApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Built on first use from the application context, so the queue outlives any single
        // activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = StarterApplication.this;

        // Replace the default SERIF typeface with the bundled font.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF","fonts/ZahraBold.otf");

    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same TAG, so RequestQueue.cancelAll(TAG) cancels all of them at
        // once.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
