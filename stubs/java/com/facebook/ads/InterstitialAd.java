// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: an interstitial that
// never loads, so it never shows.
package com.facebook.ads;

public class InterstitialAd {
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
