// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code an ad listener gets when the service has no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
