/*
 * Inserts native ad placeholder items into a screen's mixed content list and fills them with ads
 * that load as the user scrolls. insertAds places NativeAdContainer items at positions taken from
 * Remote Config for each screen code. loadNativeAdAt then requests an ad for one placeholder and
 * installs a scroll listener that requests ads for later placeholders as they become the last
 * visible row. Loaded ads are bound into the placeholder's NativeAdView, and the screen's listener
 * is told when a placeholder gives up after its retries. Requested positions are tracked in the
 * caller's posList, which must be the same list across calls for one content list.
 */
package app.ads

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.NativeAdContainer
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * A single shared instance. Each screen code keeps the listener of its latest insertAds call,
 * which receives that screen's give-up events.
 */
class NativeAdManager {
    /**
     * Keyed by screen code. A later insertAds for the same code replaces the entry, and
     * loadNativeAdAt reads it only after a slot's last failed retry.
     */
    private val listeners = HashMap<String, PositionListener>()
    /**
     * Step between ad slots for a known screen code: the Remote Config value when it is above
     * zero, otherwise 20. Any other code gives -1, which callers treat as unsupported. A
     * configured 0 and a missing key, which getLong reads as 0, both fall back to 20.
     */
    private fun getAdsDistance(screenCode: String): Int {
        return when (screenCode) {
            "screen_demo" -> {
                if (FirebaseRemoteConfig.getInstance()
                        .getLong("distance_ads_item_screen_demo") > 0
                ) {
                    FirebaseRemoteConfig.getInstance()
                        .getLong("distance_ads_item_screen_demo").toInt()
                } else 20
            }

            "screen_blur" -> {
                if (FirebaseRemoteConfig.getInstance()
                        .getLong("distance_ads_item_screen_blur") > 0
                ) {
                    FirebaseRemoteConfig.getInstance()
                        .getLong("distance_ads_item_screen_blur").toInt()
                } else 20
            }

            "screen_more_app" -> {
                if (FirebaseRemoteConfig.getInstance()
                        .getLong("distance_ads_item_screen_more_app") > 0
                ) {
                    FirebaseRemoteConfig.getInstance()
                        .getLong("distance_ads_item_screen_more_app")
                        .toInt()
                } else 20
            }

            else -> -1
        }
    }

    fun insertAds(
        activity: Activity,
        anyList: MutableList<Any>,
        screenCode: String,
        listenerEvent: PositionListener
    ) {
        // Ads switched off, no active network, or a reached click limit all leave the list
        // untouched and store no listener.
        if (!AdPreferences.INSTANCE.isAdsEnabled(activity)) return
        if (!AdsHelper.isNetworkAvailable(activity) || AdsHelper.hasReachedClickLimit(activity)) {
            return
        }
        // The listener is stored before the screen code is checked, so even an unknown code
        // keeps one.
        listeners[screenCode] = listenerEvent
        val distance = getAdsDistance(screenCode = screenCode)
        val firstPos = getFirstIndex(screenCode = screenCode)
        // Both values are -1 only for unknown codes. For known codes, the step is at least 2, so
        // each pass moves past one content item and the loop ends.
        if (distance != -1 && firstPos != -1) {
            // Each insert shifts later content by one, and pos then advances by the step, so the
            // step counts the ad itself. With first index 0, step 20 and 40 content items, ads go
            // to 0, 20 and 40. The list grows to 43, and pos 60 ends the loop.
            var pos = firstPos
            while (pos < anyList.size) {
                val any : Any = when (screenCode) {
                    "screen_demo" -> {
                        // The Remote Config switch is read on every pass. When it is off, the
                        // method returns before the first insert, so the list gets no ads at all.
                        if (!isShowDemoNativeAd()) return
                        // Each slot gets its own freshly inflated binding. That binding object is
                        // the list item that loadNativeAdAt later recognizes and fills.
                        NativeAdContainer.inflate(activity.layoutInflater)
                    }
                    "screen_blur" -> {
                        if (!isShowNativeBlur()) return
                        NativeAdContainer.inflate(activity.layoutInflater)
                    }
                    "screen_more_app" -> {
                        if (!isShowNativeMoreApp()) return
                        NativeAdContainer.inflate(activity.layoutInflater)
                    }
                    else -> return
                }
                anyList.add(pos, any)
                pos += maxOf(distance, 2)
            }
        }
    }
    /**
     * Follows the same rule as getAdsDistance: the configured value when above zero, otherwise 0,
     * and -1 for unknown codes.
     */
    fun getFirstIndex(screenCode: String): Int {
        return when (screenCode) {
            "screen_demo" -> {
                if (FirebaseRemoteConfig.getInstance()
                        .getLong("first_index_ads_item_screen_demo") > 0
                ) {
                    FirebaseRemoteConfig.getInstance().getLong("first_index_ads_item_screen_demo")
                        .toInt()
                } else 0
            }

            "screen_blur" -> {
                if (FirebaseRemoteConfig.getInstance()
                        .getLong("first_index_ads_item_screen_blur") > 0
                ) {
                    FirebaseRemoteConfig.getInstance().getLong("first_index_ads_item_screen_blur")
                        .toInt()
                } else 0
            }

            "screen_more_app" -> {
                if (FirebaseRemoteConfig.getInstance()
                        .getLong("first_index_ads_item_screen_more_app") > 0
                ) {
                    FirebaseRemoteConfig.getInstance()
                        .getLong("first_index_ads_item_screen_more_app").toInt()
                } else 0
            }

            else -> -1
        }
    }
    /**
     * Runs from the loader's native ad callback. If the activity is already destroyed, the ad is
     * released instead of bound.
     */
    private fun onNativeAdLoaded(
        activity: Activity,
        manager: NativeAdManager,
        adView: NativeAdView,
        item: Any,
        nativeAd: NativeAd
    ) {
        if (activity.isDestroyed) {
            nativeAd.destroy()
            return
        }
        // The ad root becomes visible only after the ad view has been populated.
        manager.populateNativeAdView(nativeAd, adView)
        (item as NativeAdContainer).itemAds.root.visibility = View.VISIBLE
    }

    fun loadNativeAdAt(
        activity: Activity,
        position: Int,
        recyclerView: RecyclerView,
        anyList: MutableList<Any>,
        posList: MutableList<Int>,
        attempt: Int,
        screenCode: String
    ) {
        // Returns quietly when ads are off, the click limit is reached, the activity is going
        // away, or the position is past the list end. The same guards run again on every retry.
        if (!AdPreferences.INSTANCE.isAdsEnabled(activity) || AdsHelper.hasReachedClickLimit(activity) || activity.isDestroyed || activity.isFinishing || position >= anyList.size) return
        val item = anyList[position]
        // Only placeholders inserted by insertAds are loaded. A content item at this position is
        // skipped without recording the position.
        if (item !is NativeAdContainer) return
        // Recorded before the request so the scroll listener below does not start a second load
        // for this slot. Each retry adds the position again.
        posList.add(position)
        val adView = item.itemAds.unifiedAdView
        item.loadingLayout.shimmerView.startShimmer()
        // The ad unit id comes from a string resource for each screen code. Any other code stops
        // here.
        val nativeAdId: String = when (screenCode) {
            "screen_demo" -> {
                activity.getString(R.string.native_item_screen_demo)
            }

            "screen_blur" -> {
                activity.getString(R.string.native_item_screen_blur)
            }

            "screen_more_app" -> {
                activity.getString(R.string.native_item_screen_more_app)
            }

            else -> return

        }
        val distance = getAdsDistance(screenCode = screenCode)
        if (distance != -1) {
            // The loader is local, so the shared instance keeps no activity alive through it.
            @Suppress("DEPRECATION") val adLoader =
                AdLoader.Builder(activity, nativeAdId)
                    .forNativeAd { nativeAd: NativeAd ->
                        onNativeAdLoaded(
                            activity,
                            manager = this,
                            adView,
                            item,
                            nativeAd = nativeAd
                        )
                    }
                    .withAdListener(object : AdListener() {
                        override fun onAdClicked() {
                            super.onAdClicked()
                            AdsHelper.logAdClick(activity)
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            // The scroll listener starts at attempt 0, so a slot is requested up
                            // to four times, attempts 0 through 3, before it gives up.
                            if (attempt <= 2) {
                                loadNativeAdAt(
                                    activity,
                                    position,
                                    recyclerView,
                                    anyList,
                                    posList,
                                    attempt + 1,
                                    screenCode = screenCode
                                )
                            } else {
                                // After the last failure, the screen's listener receives the
                                // position of the placeholder that got no ad. If no listener was
                                // stored for the code, nothing is called.
                                listeners[screenCode]?.onPositionChanged(position)
                            }
                        }

                        // Hides and stops the loading shimmer. onNativeAdLoaded separately makes
                        // the ad root visible.
                        override fun onAdLoaded() {
                            item.loadingLayout.shimmerView.visibility = View.GONE
                            item.loadingLayout.shimmerView.stopShimmer()
                        }
                    }).withNativeAdOptions(
                        NativeAdOptions.Builder()
                            .setVideoOptions(VideoOptions.Builder().build()).build()
                    )
                    .build()
            adLoader.loadAd(AdRequest.Builder().build())
            // Every call removes all scroll listeners on the view, including any added by earlier
            // calls. Only the listener added next remains attached.
            recyclerView.clearOnScrollListeners()
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Requires a LinearLayoutManager; any other layout manager makes this cast
                    // throw.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val itemCount = layoutManager.itemCount
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // The listener detaches at the end of the list, but still tries to load the
                    // last row below.
                    if (lastVisibleItemPosition == itemCount - 1) { // reached the end: stop listening
                        recyclerView.removeOnScrollListener(this)
                    }
                    loadAdIfNeeded(pos = lastVisibleItemPosition)
                }

                private fun loadAdIfNeeded(pos: Int) {
                    // NO_POSITION is checked before indexing. The row must hold a placeholder that
                    // is not yet in posList, and each new slot starts at attempt 0.
                    if (!posList.contains(pos) && pos != RecyclerView.NO_POSITION && anyList[pos] is NativeAdContainer) {
                        loadNativeAdAt(
                            activity,
                            pos,
                            recyclerView,
                            anyList,
                            posList,
                            0,
                            screenCode = screenCode
                        )
                    }
                }
            })
        }
    }
    /**
     * Assigns the media, headline, body, call-to-action and icon views by id. Each asset view is
     * then filled, or hidden when the ad lacks that asset. INVISIBLE keeps the view's space, so
     * the card layout does not shift.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        (adView.headlineView as TextView?)?.text = nativeAd.headline
        if (nativeAd.body == null) {
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView?)?.text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as TextView?)?.text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView?)?.setImageDrawable(
                nativeAd.icon?.drawable
            )
            adView.iconView?.visibility = View.VISIBLE
        }
        // The price, store, rating and advertiser views are not assigned in this method. They are
        // filled only if already set on adView; the null-safe calls skip them otherwise.
        if (nativeAd.price == null) {
            adView.priceView?.visibility = View.INVISIBLE
        } else {
            adView.priceView?.visibility = View.VISIBLE
            (adView.priceView as TextView?)?.text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView?.visibility = View.INVISIBLE
        } else {
            adView.storeView?.visibility = View.VISIBLE
            (adView.storeView as TextView?)?.text = nativeAd.store
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView?.visibility = View.INVISIBLE
        } else {
            // starRating is a Double and is converted to the Float that RatingBar takes.
            nativeAd.starRating?.let { (adView.starRatingView as RatingBar?)?.rating = it.toFloat() }
            adView.starRatingView?.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView?.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView?)?.text = nativeAd.advertiser
            adView.advertiserView?.visibility = View.VISIBLE
        }
        // The ad is registered on the view last, after every asset view has been assigned and
        // filled.
        adView.setNativeAd(nativeAd)
    }

    /* check RemoteConfig in screen blur*/
    private fun isShowNativeBlur(): Boolean {
        // getBoolean yields false for a key with no value, so this screen's ads stay off until the
        // key is set to true.
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_native_blur")
    }
    /* check RemoteConfig in screen demo*/
    private fun isShowDemoNativeAd(): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_item_native_screen_demo")
    }
    /* check RemoteConfig in screen more app*/
    private fun isShowNativeMoreApp(): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_native_more_app")
    }

    companion object {
        private val TAG = NativeAdManager::class.simpleName
        val instance: NativeAdManager
            get() = SingletonHolder.instance
    }

    /**
     * The holder object is initialized on first access to instance, which creates the single
     * shared manager once.
     */
    private object SingletonHolder {
        val instance = NativeAdManager()
    }
}
