/*
 * Reads and writes three flags and a stored time in the app-private preferences file BlurPhoto,
 * opened anew by each method. Getters default to false or 0 when a key was never written, and
 * setters only ever store true for the flags, so nothing here clears them. Writes use apply, which
 * updates the in-memory values at once and saves to disk in the background.
 */
package app.blur;

import android.content.Context;
import android.content.SharedPreferences;

public final class PhotoPrefs {
    public static boolean isInstalled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE);
        return prefs.getBoolean("installed", false);
    }

    public static boolean hasRated(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE);
        return prefs.getBoolean("hasRated", false);
    }

    public static boolean isTutorialShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE);
        return prefs.getBoolean("tutorial", false);
    }

    public static void setInstalled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("installed", true).apply();
    }

    public static void setRated(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("hasRated", true).apply();
    }

    public static void setTutorialShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("tutorial", true).apply();
    }

    /**
     * Returns 0 until setTime has stored a value; the unit is whatever the caller passed to
     * setTime.
     */
    public static long getTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE);
        return prefs.getLong("time", 0);
    }

    public static void setTime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE);
        prefs.edit().putLong("time", time).apply();
    }
}
