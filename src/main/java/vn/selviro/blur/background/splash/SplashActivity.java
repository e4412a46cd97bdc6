package vn.selviro.blur.background.splash;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import c.b.b.b.h.d_2;
import c.b.b.b.h.i;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import vn.selviro.blur.background.R;
import vn.selviro.blur.background.ads.AppOpenManager;
import vn.selviro.blur.background.start.StartActivity;

public class SplashActivity extends AppCompatActivity {

    private ProgressBar progressBar;

    private void animateProgress() {
        int progressStatus = 0;
        // Eleven steps (0, 10, ..., 100) of 400 ms each, so the splash waits about 4.4 seconds
        // before navigating.
        while (progressStatus <= 100) {
            try {
                Thread.sleep(400);
                // refreshing the progress bar
                progressBar.setProgress(progressStatus);
            } catch (InterruptedException e) {
                // An interrupt is only logged. The loop goes on, so the full wait still elapses.
                e.printStackTrace();
            }
            progressStatus += 10;
        }
    }

    private void fetchRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSetting =
                new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        remoteConfig.k(configSetting);
        remoteConfig.l(R.xml.remote_config_defaults);

        // cacheExpiration is set to 3600 seconds (1 hour).
        long cacheExpiration = 3600;
        if (remoteConfig.d().a().c()) {
            // In developer mode the values are fetched without caching.
            cacheExpiration = 0;
        }
        remoteConfig.fetch(cacheExpiration).b(this, new d_2<Void>() {
            @Override
            public void a(i<Void> task) {
                if (task.n())
                    remoteConfig.a();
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

        // This is set up before the wait, so the ad check below happens only after the progress
        // loop ends.
        AppOpenManager.getInstance().init(this);

        fetchRemoteConfig();

        // Creating a thread to load something
        // to avoid locking of the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Advance the progress bar step by step
                animateProgress();
                // Showing the ad and starting the next activity must happen on the UI thread, not
                // on this worker thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (AppOpenManager.getInstance().isAdAvailable()) {
                            AppOpenManager.getInstance().showAdIfAvailable(SplashActivity.this, new AppOpenManager.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // In this branch StartActivity opens only after the ad is
                                    // dismissed. finish() keeps back navigation from returning to
                                    // the splash.
                                    openStartActivity();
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
