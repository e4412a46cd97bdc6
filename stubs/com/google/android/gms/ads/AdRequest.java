// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves whole. No ad
// can load here: a request carries nothing and every load fails, as offline.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
