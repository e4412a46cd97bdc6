// Stand-in for Google Mobile Ads (play-services-ads): the result of loading a full-screen ad. Here
// only onAdFailedToLoad is ever called, as offline.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
