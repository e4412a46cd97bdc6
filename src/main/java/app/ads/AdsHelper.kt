package app.ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object AdsHelper {
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as offline. Any capabilities at all
        // count as online, without checking for internet access.
        val network = connectivityManager.activeNetwork ?: return false
        val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
        return activeNetwork != null
    }

    /* check limit click ads */
    fun hasReachedClickLimit(context: Context): Boolean {
        // An unset key makes getLong return 0. Every count, including 0, then reaches the limit.
        return AdPreferences.INSTANCE.getClickCount(context) >= FirebaseRemoteConfig.getInstance()
            .getLong(
                "number_click_ads_to_limit"
            )
    }

    /* log click ads */
    fun logAdClick(context: Context) {
        // The count is incremented before it is read back, so the logged value includes this
        // click.
        AdPreferences.INSTANCE.incrementClickCount(context)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val params = Bundle()
        params.putInt(
            "number_click_ads_to_limit",
            AdPreferences.INSTANCE.getClickCount(context)
        )
        firebaseAnalytics.logEvent("admob_ad_click", params)
    }

    /* customize status bar and navigation bar background transparent, content of app will draw behind the system bars*/
    fun setTransparentSystemBars(activity: Activity, window: Window) {
        // Ensure the content is behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Set the status bar and navigation bar colors
        window.statusBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
        window.navigationBarColor =
            ContextCompat.getColor(activity, android.R.color.transparent)

        // Use dark status bar icons
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
