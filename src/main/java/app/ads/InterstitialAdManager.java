package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Singleton that keeps at most one loaded interstitial ad and shows it before the caller goes on.
 * Every load fails while offline, so the ad stays null and the caller goes on at once.
 */
public final class InterstitialAdManager {

    public static final Companion companion = new Companion();
    private static final InterstitialAdManager instance = new InterstitialAdManager();
    /**
     * The ad from the latest successful load; it is taken (set back to null) when shown.
     */
    private InterstitialAd interstitialAd;

    public static final class Companion {
        private Companion() {
        }

        public final InterstitialAdManager getInstance() {
            return instance;
        }
    }

    /**
     * Shows the loaded ad and runs then once it is closed. When ads are off, the click limit is
     * reached, the remote-config flag is false or no ad is loaded, then runs at once; in the last
     * case an ad is requested for the next call.
     */
    public final void showInterstitialAd(Activity activity, Runnable then) {
        if (!AdPreferences.INSTANCE.isAdsEnabled(activity) || AdsHelper.INSTANCE.hasReachedClickLimit(activity)
                || !FirebaseRemoteConfig.getInstance().getBoolean("is_show_interstitial_ads")) {
            then.run();
            return;
        }
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            loadAd(activity.getApplicationContext());
            then.run();
            return;
        }
        interstitialAd = null;
        show(activity, ad, then);
    }

    /**
     * Shows ad; then runs once it is closed or fails to show. A click counts towards the limit.
     */
    public static void show(Activity activity, InterstitialAd ad, Runnable then) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                AdsHelper.INSTANCE.logAdClick(activity);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                then.run();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                then.run();
            }
        });
        ad.show(activity);
    }

    private void loadAd(Context context) {
        InterstitialAd.load(context, context.getString(R.string.ad_interstitial), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }
}
