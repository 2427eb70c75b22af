// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: a request carries no
// targeting, and every load made with it reports no fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {
    /** The code an ad listener gets when the service has no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** No fill is reported on the main thread later, to the listener that the ad holds by then. */
    void reportNoFill(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener.get() != null) {
                    listener.get().onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        /**
         * Only build exists in this stub. The library's Builder also takes targeting, such as
         * keywords and test devices.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
