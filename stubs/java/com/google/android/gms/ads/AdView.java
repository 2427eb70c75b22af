// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: an empty banner view that
// never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The ID is ignored here. The library's AdView throws when the ID is set a second time.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** No fill is reported on the main thread later, to the listener set by then. */
    public void loadAd(AdRequest request) {
        request.reportNoFill(() -> listener);
    }
}
