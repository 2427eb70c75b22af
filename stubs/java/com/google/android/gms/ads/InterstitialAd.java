// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: an interstitial that never
// loads, so it never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * The ID is ignored, so loadAd works without it. The library's loadAd throws when no ID was
     * set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** No fill is reported on the main thread later, to the listener set by then. */
    public void loadAd(AdRequest request) {
        request.reportNoFill(() -> listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
