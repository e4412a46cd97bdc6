/*
 * Acts as the splash screen and picks the app's first real screen. onCreate starts a Remote Config
 * fetch, moves leftover JPEGs into the public Pictures folder, then hands control to the ad
 * manager's splash ad. The ad's callback starts a background thread that steps the progress bar.
 * That thread then registers a lifecycle observer that navigates once the activity is resumed. The
 * target screen depends on a stored language flag and on the photo-read permission for the running
 * API level.
 */
package vn.selviro.blur.background.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import ads.AdManager;
import app.ads.AdPreferences;
import app.language.PrefsHelper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import vn.selviro.blur.background.R;
import vn.selviro.blur.background.language.SettingLanguageActivity;
import vn.selviro.blur.background.permission.PermissionActivity;
import vn.selviro.blur.background.start.StartActivity;

public class LauncherActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    /**
     * Below API 33 (TIRAMISU) the legacy read permission governs photo access; from 33 on the
     * granular image permission replaces it. openNextScreen uses it to choose between the start
     * and permission screens.
     */
    private final String storagePermission =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES;

    /**
     * Runs eleven steps, 0 to 100 in tens, each after a 300 ms sleep, so the calling thread is
     * blocked for about 3.3 seconds; an interrupt is logged and the loop just continues with the
     * next step.
     */
    private void animateProgress() {
        for (int progress = 0; progress <= 100; progress += 10) {
            try {
                Thread.sleep(300L);
                progressBar.setProgress(progress);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void fetchRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // A zero minimum fetch interval means every launch fetches fresh values instead of reusing
        // cached ones.
        remoteConfig.setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(0L)
                        .build());
        // These XML defaults apply until a fetch is activated, and remain in effect if the fetch
        // fails.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The listener is bound to this activity, so it is dropped if the activity stops before
        // the fetch completes.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> onRemoteConfigFetched(task));
    }

    /**
     * Runs on success and failure alike; the task result is never inspected, only the click count
     * is reset.
     */
    private void onRemoteConfigFetched(Task task) {
        AdPreferences.INSTANCE.resetClickCount(this);
    }

    /**
     * With no saved language choice the language screen wins regardless of permission; with a
     * choice, a granted permission leads to the start screen and a missing one to the permission
     * screen. finish() removes the splash so Back from the next screen does not return here.
     */
    private void openNextScreen() {
        Intent intent;
        if (PrefsHelper.getBoolean("setting_default_language", false)) {
            if (ContextCompat.checkSelfPermission(this, storagePermission) == PackageManager.PERMISSION_GRANTED) {
                intent = new Intent(this, StartActivity.class);
            } else {
                intent = new Intent(this, PermissionActivity.class);
            }
        } else {
            intent = new Intent(this, SettingLanguageActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Must run off the main thread because of the sleeps. Navigation is posted back to the UI
     * thread and waits until the splash is in front, so it never runs after Back or while the app
     * is in the background.
     */
    private void runSplashSequence() {
        animateProgress();
        // An observer added to a lifecycle that is already resumed receives onResume at once, so
        // navigation is immediate when the splash is in front and otherwise waits for it to
        // return.
        runOnUiThread(() -> getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                openNextScreen();
            }
        }));
    }

    private void startBackgroundWork() {
        // The splash sequence sleeps, so it runs on its own thread rather than on the thread that
        // invoked the ad callback.
        new Thread(() -> runSplashSequence()).start();
    }

    // Moves JPEG photos from the old "Blur Photo" folder on external storage into Pictures/Blur Photo.
    private void moveJpegsToBlurFolder() {
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String separator = File.separator;
        // JPEGs left in a folder at the storage root are relocated so they sit in the shared
        // Pictures directory.
        File oldBlurDir = new File(sdcardPath + separator + "Blur Photo");
        String publicBlurPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + separator + "Blur Photo";
        File publicBlurDir = new File(publicBlurPath);
        if (!publicBlurDir.exists()) {
            publicBlurDir.mkdirs();
        }
        if (oldBlurDir.exists()) {
            File[] files = oldBlurDir.listFiles();
            if (files == null) {
                files = new File[0];
            }
            for (File file : files) {
                // The file name is the last "/" segment and its last "." segment is the extension:
                // "a.b.jpg" matches, while "photo.JPG" or "photo.jpeg" do not, and a name without
                // a dot is compared whole.
                List<String> pathParts = Arrays.asList(file.getAbsolutePath().split("/"));
                List<String> nameParts = Arrays.asList(pathParts.get(pathParts.size() - 1).split("\\."));
                if (nameParts.get(nameParts.size() - 1).equals("jpg")) {
                    File newFile = new File(publicBlurPath + File.separator + pathParts.get(pathParts.size() - 1));
                    // renameTo returns false rather than throwing, for example across volumes;
                    // such a file stays where it is and no scan is sent.
                    if (file.renameTo(newFile)) {
                        // Both paths are scanned so the media index drops the old entry and picks
                        // up the new one.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
                    }
                }
            }
            // The old folder is deleted only when empty; any non-JPEG or unmoved file keeps it in
            // place.
            File[] remainingFiles = oldBlurDir.listFiles();
            if (remainingFiles != null && remainingFiles.length == 0) {
                oldBlurDir.delete();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progress);
        fetchRemoteConfig();
        moveJpegsToBlurFolder();
        // Progress and navigation start only from the ad manager's callback, so they wait until
        // the splash ad step completes.
        AdManager.Companion.getInstance().showSplashAd(this, getApplication(), () -> startBackgroundWork());
    }
}
