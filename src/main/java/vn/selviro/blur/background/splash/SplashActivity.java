/*
 * Shows a splash screen while setup runs, then opens the start screen. onCreate sets up the
 * app-open ad manager and starts a remote config fetch. A background thread then advances the
 * progress bar for about 4.4 seconds. Back on the UI thread, it shows an ad if one is ready and
 * moves on when the ad is dismissed, or moves on at once if no ad is ready.
 */
package vn.selviro.blur.background.splash;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import vn.selviro.blur.background.R;
import vn.selviro.blur.background.ads.AppOpenManager;
import vn.selviro.blur.background.start.StartActivity;

public class SplashActivity extends AppCompatActivity {

    private ProgressBar progressBar;

    private void animateProgress() {
        int progressStatus = 0;
        // Progress goes 0, 10, … 100, which is 11 steps. Each step sleeps 400 ms first, so the
        // loop takes about 4.4 seconds. An interrupt is only logged, and the loop goes on.
        while (progressStatus <= 100) {
            try {
                Thread.sleep(400);
                // refreshing the progress bar
                progressBar.setProgress(progressStatus);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            progressStatus += 10;
        }
    }

    private void fetchRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSetting =
                new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettingsAsync(configSetting);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // cacheExpiration is set to 3600 seconds (1 hour).
        long cacheExpiration = 3600;
        // The settings are built with default values. When the minimum fetch interval is 0, the
        // fetch skips the cache.
        if (remoteConfig.getInfo().getConfigSettings().getMinimumFetchIntervalInSeconds() == 0) {
            // In developer mode the values are fetched without caching.
            cacheExpiration = 0;
        }
        // The listener is tied to this activity. Fetched values only take effect through activate
        // after a successful fetch; otherwise the defaults or earlier values stay in use.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful())
                    remoteConfig.activate();
            }
        });
    }

    private void openStartActivity() {
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressBar = findViewById(R.id.progress);

        // Initialized before the wait, so an ad has the length of the progress animation to become
        // available.
        AppOpenManager.getInstance().init(this);

        fetchRemoteConfig();

        // Creating a thread to load something
        // to avoid locking of the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Advance the progress bar step by step
                animateProgress();
                // The ad and the activity switch are UI work, so they must run on the main thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (AppOpenManager.getInstance().isAdAvailable()) {
                            // Opening the start screen is put off until the user dismisses the ad.
                            AppOpenManager.getInstance().showAdIfAvailable(SplashActivity.this, new AppOpenManager.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    openStartActivity();
                                    // Finishing removes the splash from the back stack, so
                                    // pressing back does not return to it.
                                    finish();
                                }
                            });
                        } else {
                            openStartActivity();
                            finish();
                        }
                    }
                });

            }
        }).start();
    }

}
