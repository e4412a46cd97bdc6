/*
 * Keeps ad settings in the private SharedPreferences file "Ads_Open": an ads-enabled flag, an ad
 * click counter and an open-ads flag. Each method reopens that file by name, so every call reads
 * and writes one shared store, and the INSTANCE singleton holds no state of its own.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdPreferences {

    public static final AdPreferences INSTANCE = new AdPreferences();
    private AdPreferences() {
    }

    public final boolean isAdsEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Ads_Open", Context.MODE_PRIVATE);
        // A missing key reads as true, so ads stay on until setAdsEnabled(context, false) is
        // stored.
        return prefs.getBoolean("is_enable_ads", true);
    }

    public final int getClickCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Ads_Open", Context.MODE_PRIVATE);
        return prefs.getInt("number_click_ads_to_limit", 0);
    }

    /**
     * Reads the stored count and writes it back plus one, so 2 becomes 3; apply() updates the
     * in-memory value at once and saves it to disk later.
     */
    public final void incrementClickCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Ads_Open", Context.MODE_PRIVATE);
        int currentCount = prefs.getInt("number_click_ads_to_limit", 0);
        prefs.edit().putInt("number_click_ads_to_limit", currentCount + 1).apply();
    }

    public final void resetClickCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Ads_Open", Context.MODE_PRIVATE);
        prefs.edit().putInt("number_click_ads_to_limit", 0).apply();
    }

    public final void setAdsEnabled(Context context, boolean enabled) {
        SharedPreferences prefs = context.getSharedPreferences("Ads_Open", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("is_enable_ads", enabled).apply();
    }

    public final void setShowOpenAds(Context context, boolean v) {
        SharedPreferences prefs = context.getSharedPreferences("Ads_Open", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("is_show_openads", v).apply();
    }
}
