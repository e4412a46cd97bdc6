package app.ads;

import android.app.Activity;
import android.content.Intent;

public final class ActivityAdsKt {

    /**
     * finish() is passed as the continuation, so the activity closes only when showInterstitialAd
     * calls it back.
     */
    public static final void onBackPressShowAd(Activity activity) {
        InterstitialAdManager.companion.getInstance().showInterstitialAd(activity, () -> onBackPressShowAd$lambda$0(activity));
    }

    private static final void onBackPressShowAd$lambda$0(Activity activity) {
        activity.finish();
    }

    /**
     * Likewise, the intent starts only from showInterstitialAd's callback.
     */
    public static final void startActivityWithAd(Activity activity, Intent intent) {
        InterstitialAdManager.companion.getInstance().showInterstitialAd(activity, () -> startActivityShowAds$lambda$1(activity, intent));
    }

    private static final void startActivityShowAds$lambda$1(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
