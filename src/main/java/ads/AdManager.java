package ads;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ads.AdPreferences;
import app.ads.AdsHelper;
import app.ads.InterstitialAdManager;

import vn.selviro.blur.background.R;

/**
 * Singleton for the splash ad and the home screen's interstitial. In each, then runs once no ad
 * is shown or the shown ad is closed.
 */
public final class AdManager {

    public static final Companion Companion = new Companion();
    private static final AdManager instance = new AdManager();

    public static final class Companion {
        private Companion() {
        }

        public final AdManager getInstance() {
            return instance;
        }
    }

    /**
     * Requests the splash ad through the application, so the request outlives the activity, and
     * shows it as soon as it loads. When ads are off, the click limit is reached or the
     * remote-config flag is false, then runs at once; when the load fails, then runs at that point.
     */
    public final void showSplashAd(Activity activity, Application application, Runnable then) {
        if (!AdPreferences.INSTANCE.isAdsEnabled(activity) || AdsHelper.INSTANCE.hasReachedClickLimit(activity)
                || !FirebaseRemoteConfig.getInstance().getBoolean("is_show_splash_ads")) {
            then.run();
            return;
        }
        InterstitialAd.load(application, application.getString(R.string.ad_interstitial_splash), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        InterstitialAdManager.show(activity, ad, then);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        then.run();
                    }
                });
    }

    /**
     * The one interstitial path: the same manager as ActivityAdsKt's.
     */
    public final void showInterstitial(Activity activity, Runnable then) {
        InterstitialAdManager.companion.getInstance().showInterstitialAd(activity, then);
    }
}
