/*
 * Wraps back-press finishing and activity launches in the shared interstitial manager, passing
 * showInterstitialAd a callback that finishes the activity or starts the intent.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

public final class ActivityAdsKt {

    public static final void onBackPressShowAd(Activity activity) {
        // finish() runs only if the manager invokes this callback.
        InterstitialAdManager.companion.getInstance().showInterstitialAd(activity, () -> finishAfterAd(activity));
    }

    private static final void finishAfterAd(Activity activity) {
        activity.finish();
    }

    public static final void startActivityWithAd(Activity activity, Intent intent) {
        InterstitialAdManager.companion.getInstance().showInterstitialAd(activity, () -> startAfterAd(activity, intent));
    }

    private static final void startAfterAd(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
