/*
 * Fetches a Google Mobile Ads native ad for one of five named screens and shows it as a card
 * inside that screen's container. showNativeAd checks the stored ads flag, the click limit, the
 * activity state and a per-screen Remote Config flag. It then picks the card layout and ad unit,
 * starts the placeholder shimmer and sends one AdLoader request. When the ad arrives, onAdLoaded
 * fills the card through populateAdView and replaces the container's content with it, and the
 * listener stops the shimmer on success or failure. One shared instance is reached through
 * companion.getInstance().
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import databinding.NativeAdBinding;
import databinding.NativeAdLanguageBinding;
import databinding.NativeAdPermissionBinding;

public final class NativeAdManager2 {

    /**
     * Entry point for the singleton: getInstance() forwards to InstanceHolder, whose static field
     * is built when that class is first initialized, which the JVM does once and under a lock.
     */
    public static final Companion companion = new Companion();
    private static final String TAG = NativeAdManager2.class.getSimpleName();

    public static final class Companion {
        private Companion() {
        }

        public final NativeAdManager2 getInstance() {
            return InstanceHolder.INSTANCE.getInstance();
        }
    }

    private static final class InstanceHolder {

        public static final InstanceHolder INSTANCE = new InstanceHolder();
        /**
         * Created during InstanceHolder's class initialization, so the first getInstance() call
         * builds it and every later call returns the same object.
         */
        private static final NativeAdManager2 instance = new NativeAdManager2();

        private InstanceHolder() {
        }

        public final NativeAdManager2 getInstance() {
            return instance;
        }
    }

    /**
     * Binds five child views of the card to adView by id, then copies each ad asset into its view:
     * a null asset hides the view, and a present one shows it and sets the value.
     */
    private final void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        // The media view gets no content here; it is only registered with adView.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        // The headline is set with no visibility change, so a null headline leaves the view
        // visible with empty text.
        TextView headlineView = (TextView) adView.getHeadlineView();
        if (headlineView != null) {
            headlineView.setText(nativeAd.getHeadline());
        }
        // A null field hides its view with INVISIBLE rather than GONE, so the card keeps its size.
        // A present field sets VISIBLE explicitly instead of relying on the layout's initial state.
        if (nativeAd.getBody() == null) {
            View bodyView = adView.getBodyView();
            if (bodyView != null) {
                bodyView.setVisibility(View.INVISIBLE);
            }
        } else {
            View bodyView = adView.getBodyView();
            if (bodyView != null) {
                bodyView.setVisibility(View.VISIBLE);
            }
            TextView bodyText = (TextView) adView.getBodyView();
            if (bodyText != null) {
                bodyText.setText(nativeAd.getBody());
            }
        }
        if (nativeAd.getCallToAction() == null) {
            View callToActionView = adView.getCallToActionView();
            if (callToActionView != null) {
                callToActionView.setVisibility(View.INVISIBLE);
            }
        } else {
            View callToActionView = adView.getCallToActionView();
            if (callToActionView != null) {
                callToActionView.setVisibility(View.VISIBLE);
            }
            TextView callToActionText = (TextView) adView.getCallToActionView();
            if (callToActionText != null) {
                callToActionText.setText(nativeAd.getCallToAction());
            }
        }
        if (nativeAd.getIcon() == null) {
            View iconView = adView.getIconView();
            if (iconView != null) {
                iconView.setVisibility(View.INVISIBLE);
            }
        } else {
            ImageView imageView = (ImageView) adView.getIconView();
            if (imageView != null) {
                NativeAd.Image icon = nativeAd.getIcon();
                imageView.setImageDrawable(icon != null ? icon.getDrawable() : null);
            }
            View iconView = adView.getIconView();
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
        }
        // Price, store, rating and advertiser views are not bound above, so these blocks act only
        // on views already registered on adView, and each null check skips one that is not.
        if (nativeAd.getPrice() == null) {
            View priceView = adView.getPriceView();
            if (priceView != null) {
                priceView.setVisibility(View.INVISIBLE);
            }
        } else {
            View priceView = adView.getPriceView();
            if (priceView != null) {
                priceView.setVisibility(View.VISIBLE);
            }
            TextView priceText = (TextView) adView.getPriceView();
            if (priceText != null) {
                priceText.setText(nativeAd.getPrice());
            }
        }
        if (nativeAd.getStore() == null) {
            View storeView = adView.getStoreView();
            if (storeView != null) {
                storeView.setVisibility(View.INVISIBLE);
            }
        } else {
            View storeView = adView.getStoreView();
            if (storeView != null) {
                storeView.setVisibility(View.VISIBLE);
            }
            TextView storeText = (TextView) adView.getStoreView();
            if (storeText != null) {
                storeText.setText(nativeAd.getStore());
            }
        }
        if (nativeAd.getStarRating() == null) {
            View starRatingView = adView.getStarRatingView();
            if (starRatingView != null) {
                starRatingView.setVisibility(View.INVISIBLE);
            }
        } else {
            // The rating is read again and checked before use; a value such as 4.5 becomes 4.5f on
            // the RatingBar.
            Double starRating = nativeAd.getStarRating();
            if (starRating != null) {
                RatingBar ratingBar = (RatingBar) adView.getStarRatingView();
                if (ratingBar != null) {
                    ratingBar.setRating((float) starRating.doubleValue());
                }
            }
            View starRatingView = adView.getStarRatingView();
            if (starRatingView != null) {
                starRatingView.setVisibility(View.VISIBLE);
            }
        }
        if (nativeAd.getAdvertiser() == null) {
            View advertiserView = adView.getAdvertiserView();
            if (advertiserView != null) {
                advertiserView.setVisibility(View.INVISIBLE);
            }
        } else {
            TextView advertiserText = (TextView) adView.getAdvertiserView();
            if (advertiserText != null) {
                advertiserText.setText(nativeAd.getAdvertiser());
            }
            View advertiserView = adView.getAdvertiserView();
            if (advertiserView != null) {
                advertiserView.setVisibility(View.VISIBLE);
            }
        }
        // Runs last, after every asset view is bound and filled, so the ad is attached to adView
        // in its final state.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Runs when an ad arrives: it fills the card and swaps it into the container. If the activity
     * is destroyed by then, the ad goes to nativeAd.destroy() and the shimmer is left as it is.
     */
    private static final void onAdLoaded(NativeAdManager2 nativeAdManager2, AdLoader loader, NativeAdView adView, FrameLayout frameLayout, View cardView, Activity activity, ShimmerFrameLayout shimmerFrameLayout, NativeAd nativeAd) {
        nativeAdManager2.populateAdView(nativeAd, adView);
        // Clearing first means a later request for the same container replaces the earlier card
        // rather than adding a second one beside it.
        frameLayout.removeAllViews();
        frameLayout.addView(cardView);
        // This check comes after the card is added, so on a destroyed activity the view stays in
        // the container while the ad object is released.
        if (activity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        // Keep the placeholder shimmering while the loader still has ads in flight
        if (loader.isLoading()) {
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmer();
        } else {
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();
        }
    }

    /**
     * Starts one native ad request for screenCode and shows the card when it loads. view is the
     * root searched for the container and shimmer, and null searches the activity's own layout.
     * Nothing happens when ads are off, the click limit is reached, the activity is ending, the
     * screen's Remote Config flag is false or screenCode is none of the five known values.
     */
    public final void showNativeAd(Activity activity, View view, String screenCode) {
        if (AdPreferences.INSTANCE.isAdsEnabled(activity) && !AdsHelper.INSTANCE.hasReachedClickLimit(activity)) {
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                ViewBinding binding;
                // Each screen code has its own Remote Config flag. Exit dialog, done and home
                // share the NativeAdBinding layout, while permission and language each use their
                // own layout. For example, "screen_home" with is_show_native_screen_home true
                // inflates NativeAdBinding, and with it false nothing is loaded.
                switch (screenCode) {
                    case "dialog_exit_app":
                        if (!isShowNativeExitDialog()) {
                            return;
                        }
                        binding = NativeAdBinding.inflate(activity.getLayoutInflater());
                        break;
                    case "screen_done":
                        if (!isShowNativeAtDone()) {
                            return;
                        }
                        binding = NativeAdBinding.inflate(activity.getLayoutInflater());
                        break;
                    case "screen_home":
                        if (!isShowNativeAtHome()) {
                            return;
                        }
                        binding = NativeAdBinding.inflate(activity.getLayoutInflater());
                        break;
                    case "screen_permission":
                        if (!isShowNativeAtPermission()) {
                            return;
                        }
                        binding = NativeAdPermissionBinding.inflate(activity.getLayoutInflater());
                        break;
                    case "screen_language":
                        if (!isShowNativeAtLanguage()) {
                            return;
                        }
                        binding = NativeAdLanguageBinding.inflate(activity.getLayoutInflater());
                        break;
                    default:
                        return;
                }
                // The inflated card is not attached yet; onAdLoaded adds it only once an ad
                // arrives, so the container keeps its previous content until then.
                View cardView = binding.getRoot();
                // unifiedAdView must exist in all three card layouts, since populateAdView and the
                // load callback use it without a null check.
                NativeAdView adView = cardView.findViewById(R.id.unifiedAdView);
                FrameLayout frameLayout;
                ShimmerFrameLayout shimmerFrameLayout;
                if (view == null) {
                    frameLayout = activity.findViewById(R.id.native_ad_container);
                    shimmerFrameLayout = activity.findViewById(R.id.shimmer_container);
                } else {
                    frameLayout = view.findViewById(R.id.native_ad_container);
                    shimmerFrameLayout = view.findViewById(R.id.shimmer_container);
                }
                // Shown before the request starts. Failure (onAdFailedToLoad) and onAdLoaded() hide it again, and after a
                // load onAdLoaded decides.
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                String adUnitId;
                // The ad unit id comes from a string resource chosen by the same screen code, so
                // each screen requests from its own unit.
                switch (screenCode) {
                    case "dialog_exit_app":
                        adUnitId = activity.getString(R.string.ad_native_dialog_exit);
                        break;
                    case "screen_done":
                        adUnitId = activity.getString(R.string.ad_native_screen_done);
                        break;
                    case "screen_home":
                        adUnitId = activity.getString(R.string.ad_native_screen_home);
                        break;
                    case "screen_permission":
                        adUnitId = activity.getString(R.string.ad_native_screen_permission);
                        break;
                    case "screen_language":
                        adUnitId = activity.getString(R.string.ad_native_screen_language);
                        break;
                    default:
                        return;
                }
                // Each request keeps its own loader, so a later request on another screen does not
                // decide this screen's shimmer.
                AdLoader[] adLoader = new AdLoader[1];
                // forNativeAd's lambda is created before the loader exists, so it reads the loader
                // through the one-element array, which stays effectively final while its slot is
                // filled in afterwards.
                AdLoader loader = new AdLoader.Builder(activity, adUnitId)
                        .forNativeAd(nativeAd -> onAdLoaded(this, adLoader[0], adView, frameLayout, cardView, activity, shimmerFrameLayout, nativeAd))
                        .withAdListener(new AdListener() {
                            // A click is passed to AdsHelper but leaves the shown card in place;
                            // the click limit checked in showNativeAd affects only later requests.
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                AdsHelper.INSTANCE.logAdClick(activity);
                            }

                            // On failure the container is left untouched, so any earlier card
                            // stays and only the shimmer goes away.
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                shimmerFrameLayout.setVisibility(View.GONE);
                                shimmerFrameLayout.stopShimmer();
                            }

                            // Hides the shimmer on success without consulting loader.isLoading();
                            // the native-ad callback onAdLoaded makes its own choice from that
                            // flag.
                            @Override
                            public void onAdLoaded() {
                                shimmerFrameLayout.setVisibility(View.GONE);
                                shimmerFrameLayout.stopShimmer();
                            }
                        }).withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().build()).build()).build();
                // Stored before loadAd(...) sends the request, so onAdLoaded never finds it unset
                // for its own request.
                adLoader[0] = loader;
                // One request per call, so calling showNativeAd again for the same screen builds
                // another loader and another card.
                loader.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Each flag is read at the moment of the call, so a newly activated config changes which
     * screens load ads from the next showNativeAd onward; a key with no value reads as false.
     */
    private final boolean isShowNativeAtDone() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_native_screen_done");
    }

    private final boolean isShowNativeAtHome() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_native_screen_home");
    }

    private final boolean isShowNativeAtLanguage() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_native_screen_language");
    }

    private final boolean isShowNativeAtPermission() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_native_screen_permission");
    }

    private final boolean isShowNativeExitDialog() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_native_dialog_exit");
    }
}
