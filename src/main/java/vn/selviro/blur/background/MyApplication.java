/*
 * Tracks the current activity and whether any activity is started, by registering itself for
 * activity lifecycle callbacks. It also observes the process lifecycle and shows an app-open ad on
 * ON_START. onActivityStarted and onActivityStopped keep a running count of started activities,
 * and inForeground follows it: true from one upward, false at zero. onCreate sets up the prefs
 * helper and turns on the ad and open-ad flags before any activity runs.
 */
package vn.selviro.blur.background;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import ads.AdController;
import app.ads.AdPreferences;

import base.BaseApplication;

import app.language.PrefsHelper;

import vn.selviro.blur.background.splash.LauncherActivity;

public class MyApplication extends BaseApplication implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    static {
        // Runs once when the class loads, so vector drawables can be loaded from resources in
        // every activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private boolean inForeground;

    private Activity currentActivity;
    private int startedActivityCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // onStart below needs a current activity to show its ad on, and this is where it gets one.
        currentActivity = activity;
        startedActivityCount++;
        if (startedActivityCount >= 1) {
            inForeground = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        if (startedActivityCount == 0) {
            inForeground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the field whichever activity is destroyed, so onStart shows no ad until another
        // activity starts or resumes.
        currentActivity = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here lets the callbacks above see the first activity of the process.
        registerActivityLifecycleCallbacks(this);
        PrefsHelper.init(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        AdPreferences.INSTANCE.setAdsEnabled(this, true);
        AdPreferences.INSTANCE.setShowOpenAds(this, true);
    }


    // Shows the open ad when the app comes back to the foreground, except on the launcher screen.
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The launcher screen is skipped, and nothing is shown while no activity is held or the
        // open-ad helper is still null.
        if (currentActivity != null && !(currentActivity instanceof LauncherActivity)) {
            if (AdController.Companion.getInstance().getOpenAdHelper() != null)
                AdController.Companion.getInstance().getOpenAdHelper().showAdIfAvailable(currentActivity, null);
        }
    }

    public boolean isInForeground() {
        return inForeground;
    }
}
