/*
 * Volley error callback for the ringtone list request: any network or HTTP failure makes
 * SplashActivity fall back to the cached copy through loadLocalDatabase.
 */
package com.pridafen.erop;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DbErrorListener implements Response.ErrorListener {
    final SplashActivity activity;
    DbErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadLocalDatabase();
    }
}
