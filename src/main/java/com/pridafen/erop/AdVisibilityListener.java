package com.pridafen.erop;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the ad container from two callbacks and hides it only when loading fails.
 */
class AdVisibilityListener extends AdListener {

    final MainActivity activity;
    AdVisibilityListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
        super.a();
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void d() {
        super.d();
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void e() {
        super.e();
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding the container keeps a failed ad from taking up layout space.
     */
    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        activity.adContainer.setVisibility(View.GONE);
    }
}
