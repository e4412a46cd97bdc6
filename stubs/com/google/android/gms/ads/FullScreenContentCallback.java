// Stand-in for Google Mobile Ads (play-services-ads): the events of a shown full-screen ad. No ad
// loads here, so none is ever shown and these are never called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
