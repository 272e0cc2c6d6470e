/* Stand-in for the ads SDK's AdRequest: carries nothing, since the stand-in serves no ad. */
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code given to onAdFailedToLoad when nothing is served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
