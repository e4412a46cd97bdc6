/*
 * Tracks whether the app has any started activity and exposes that as a foreground flag. A
 * lifecycle callback registered in onCreate keeps a running count of started activities and flips
 * the shared flag, which getInForeground reads.
 */
package vn.selviro.blur.background;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

public class AppAnalytics extends base.BaseApplication {

    private boolean inForeground;

    static {
        // Runs in the static initializer, so vector drawables from resources are allowed before
        // any activity inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public boolean getInForeground() {
        return this.inForeground;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One tracker receives start and stop events from every activity in the process.
        registerActivityLifecycleCallbacks(new ForegroundTracker());
    }

    // Counts started activities to know whether the app is visible.
    private class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

        private int startedCount;

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            if (startedCount >= 1) {
                AppAnalytics.this.inForeground = true;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // Moving from activity A to B starts B (count 2) before stopping A (count 1), so the
            // flag stays true; only the last stop brings the count to 0.
            if (startedCount == 0) {
                AppAnalytics.this.inForeground = false;
            }
        }

        @Override public void onActivityCreated(Activity activity, Bundle bundle) {}
        @Override public void onActivityResumed(Activity activity) {}
        @Override public void onActivityPaused(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
        @Override public void onActivityDestroyed(Activity activity) {}

    }

}
