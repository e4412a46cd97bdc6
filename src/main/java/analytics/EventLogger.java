package analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class EventLogger {
    /**
     * Logs a named event with no parameters to Firebase Analytics.
     */
    public static void logEvent(Context context, String name) {
        FirebaseAnalytics.getInstance(context).logEvent(name, null);
    }
}
