/*
 * Interstitial ad listener that, each time the shown ad is closed, makes the activity's
 * interstitialAd load again with the stored request, so a new ad is ready for the next show.
 */
package com.pridafen.erop;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AdRequestRetryListener extends AdListener {

    final MainActivity activity;
    final AdRequest request;
    AdRequestRetryListener(MainActivity activity, AdRequest request) {
        super();
        this.activity = activity;
        this.request = request;
    }

    // Loads the next interstitial with the same request
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        activity.interstitialAd.loadAd(request);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }
}
