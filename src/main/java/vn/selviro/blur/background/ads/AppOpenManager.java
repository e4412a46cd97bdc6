package vn.selviro.blur.background.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ads.AdPreferences;
import app.ads.AdsHelper;

import vn.selviro.blur.background.R;

/**
 * The one open-ad helper: the splash screen and the application's return to the front both use
 * it. It keeps at most one loaded open ad. Every load fails while offline, so none is ever
 * available and the caller goes on at once.
 */
public class AppOpenManager {

    private static final AppOpenManager instance = new AppOpenManager();
    /**
     * The ad from the latest successful load; it is taken (set back to null) when shown.
     */
    private AppOpenAd appOpenAd;

    public interface OnDismissListener {
        void onDismiss();
    }

    public static AppOpenManager getInstance() {
        return instance;
    }

    // Requests the first open ad while the splash screen waits.
    public void init(Activity activity) {
        fetchAd(activity);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /**
     * Shows the loaded ad and calls listener (may be null) once it is closed. When no ad shows,
     * listener is called at once and an ad is requested for the next time.
     */
    public void showAdIfAvailable(Activity activity, OnDismissListener listener) {
        AppOpenAd ad = appOpenAd;
        if (ad == null || !canShowAds(activity)) {
            fetchAd(activity);
            if (listener != null) {
                listener.onDismiss();
            }
            return;
        }
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                AdsHelper.INSTANCE.logAdClick(activity);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        ad.show(activity);
    }

    // Ads switched on, the click limit not reached and the remote-config flag true.
    private boolean canShowAds(Context context) {
        return AdPreferences.INSTANCE.isAdsEnabled(context) && !AdsHelper.INSTANCE.hasReachedClickLimit(context)
                && FirebaseRemoteConfig.getInstance().getBoolean("is_show_open_ads");
    }

    private void fetchAd(Context context) {
        if (!canShowAds(context)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        AppOpenAd.load(appContext, appContext.getString(R.string.ad_app_open), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }
}
