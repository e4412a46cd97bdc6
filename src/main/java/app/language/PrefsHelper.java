/*
 * Static wrapper around one private SharedPreferences file. init must run before any getter or
 * setter, since each of them reads the static prefs field that init sets. Writes use apply, so
 * they are saved asynchronously.
 */
package app.language;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("shared_prefs_key", Context.MODE_PRIVATE);
    }

    public static Boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
