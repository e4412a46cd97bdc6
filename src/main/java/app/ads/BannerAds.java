/*
 * Loads one adaptive, collapsible AdMob banner into a layout's banner_container and shows a
 * shimmer placeholder in shimmer_container until the load ends. Callers reach the shared instance
 * through companion.getInstance(). Each loadBanner call builds a fresh AdView, stores it in
 * adBanner and replaces whatever the container held. Nothing loads unless
 * AdPreferences.isAdsEnabled, the remote config flag read by isBannerEnabled and
 * AdsHelper.hasReachedClickLimit all allow it, and these are checked before any view is created.
 * Ad clicks are passed to AdsHelper.logAdClick.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class BannerAds {
    public static final Companion companion = new Companion(null);
    private static final String tag;
    /**
     * Most recent AdView built by loadBanner; it is null until a call gets past all the checks,
     * and every later load overwrites it.
     */
    private AdView adBanner;

    /**
     * Holds the single BannerAds; the JVM creates it when this holder class is first used, which
     * happens on the first getInstance call.
     */
    private static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        private static final BannerAds singleton = new BannerAds();

        public final BannerAds getINSTANCE() {
            return singleton;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final BannerAds getInstance() {
            return SingletonHolder.INSTANCE.getINSTANCE();
        }
    }

    static {
        tag = Reflection.getOrCreateKotlinClass(BannerAds.class).getSimpleName();
    }

    public final void loadBanner(Activity activity, View view) {
        LinearLayout linearLayout;
        ShimmerFrameLayout shimmerFrameLayout;
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Does nothing at all for a destroyed or finishing activity, so no views are touched and
        // no request is made.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            // With no view, both containers are looked up in the activity's own layout; otherwise
            // they are looked up only inside the given view. Both must exist, or the null checks
            // throw.
            if (view == null) {
                View findViewById = activity.findViewById(R.id.banner_container);
                Intrinsics.checkNotNullExpressionValue(findViewById, "activity.findViewById(R.id.banner_container)");
                linearLayout = (LinearLayout) findViewById;
                View findViewById2 = activity.findViewById(R.id.shimmer_container);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "activity.findViewById(R.id.shimmer_container)");
                shimmerFrameLayout = (ShimmerFrameLayout) findViewById2;
            } else {
                View findViewById3 = view.findViewById(R.id.banner_container);
                Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.banner_container)");
                linearLayout = (LinearLayout) findViewById3;
                View findViewById4 = view.findViewById(R.id.shimmer_container);
                Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.shimmer_container)");
                shimmerFrameLayout = (ShimmerFrameLayout) findViewById4;
            }
            LinearLayout linearLayout2 = linearLayout;
            ShimmerFrameLayout shimmerFrameLayout2 = shimmerFrameLayout;
            // Any failed check hides the banner container and returns before an AdView or request
            // is made; the shimmer's visibility is left as it was.
            if (!AdPreferences.instance.isAdsEnabled(activity) || !isBannerEnabled() || AdsHelper.INSTANCE.hasReachedClickLimit(activity)) {
                linearLayout2.setVisibility(View.GONE);
                return;
            }
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // The width is passed in dp and truncated: a 1080 px wide screen at density 2.625
            // gives 411.43, so 411 is passed, and the SDK picks the anchored adaptive height for
            // that width in the current orientation.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
            Intrinsics.checkNotNullExpressionValue(adSize, "getCurrentOrientationAnc\u2026ensity).toInt()\n        )");
            AdView adView = new AdView(activity);
            this.adBanner = adView;
            adView.setAdSize(adSize);
            String string = activity.getString(R.string.id_admob_banner);
            Intrinsics.checkNotNullExpressionValue(string, "if (BuildConfig.DEBUG) {\u2026d_admob_banner)\n        }");
            AdView unitBanner = this.adBanner;
            if (unitBanner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adBanner");
                unitBanner = null;
            }
            unitBanner.setAdUnitId(string);
            // Clearing first keeps a repeated loadBanner call from stacking a second banner beside
            // the old one.
            linearLayout2.removeAllViews();
            AdView addedBanner = this.adBanner;
            if (addedBanner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adBanner");
                addedBanner = null;
            }
            linearLayout2.addView(addedBanner);
            AdRequest.Builder builder = new AdRequest.Builder();
            // Ask AdMob for a collapsible banner anchored at the bottom
            Bundle bundle = new Bundle();
            bundle.putString("collapsible", "bottom");
            AdRequest adRequest = builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            Intrinsics.checkNotNullExpressionValue(adRequest, "Builder()\n            .a\u2026   )\n            .build()");
            AdView loadingBanner = this.adBanner;
            if (loadingBanner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adBanner");
                loadingBanner = null;
            }
            loadingBanner.loadAd(adRequest);
            // The placeholder is shown and animated only after the request is sent; the listener
            // below is what hides it again.
            shimmerFrameLayout2.setVisibility(View.VISIBLE);
            shimmerFrameLayout2.startShimmer();
            AdView listenedBanner = this.adBanner;
            if (listenedBanner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adBanner");
                listenedBanner = null;
            }
            final ShimmerFrameLayout shimmerFrameLayout3 = shimmerFrameLayout2;
            final LinearLayout linearLayout3 = linearLayout2;
            final Activity activity2 = activity;
            listenedBanner.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    AdsHelper.INSTANCE.logAdClick(activity2);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError p0) {
                    Intrinsics.checkNotNullParameter(p0, "p0");
                    shimmerFrameLayout3.setVisibility(View.GONE);
                    shimmerFrameLayout3.stopShimmer();
                    // On failure the whole container is collapsed as well, so no empty slot is
                    // left on screen.
                    linearLayout3.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    // On success only the placeholder goes away; the container stays visible and
                    // holds the loaded banner.
                    shimmerFrameLayout3.setVisibility(View.GONE);
                    shimmerFrameLayout3.stopShimmer();
                }
            });
        }
    }

    public final boolean isBannerEnabled() {
        // Reads the remote config key is_show_banner_ads; with no fetched or default value
        // Firebase returns false, which turns the banner off.
        return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("is_show_banner_ads");
    }
}
