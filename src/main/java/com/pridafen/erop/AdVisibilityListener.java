/*
 * Banner listener that ties the activity's adContainer visibility to ad state. The container
 * becomes VISIBLE when an ad loads or opens and GONE when loading fails, so an empty slot takes no
 * layout space; close and leave-app events only reach the base class.
 */
package com.pridafen.erop;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdVisibilityListener extends AdListener {

    final MainActivity activity;
    AdVisibilityListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        activity.adContainer.setVisibility(View.GONE);
    }
}
