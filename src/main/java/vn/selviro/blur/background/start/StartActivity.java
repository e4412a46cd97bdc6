/*
 * Serves as the home screen, with four tiles and a navigation drawer. The point-blur and
 * collection tiles check storage permission first; if it is missing they launch their own
 * permission launcher, whose callback either opens the screen through the ad helper or records the
 * denial for the settings hint. Drawer items handle contact email, the social page, language, more
 * apps, policy, rating and sharing. onCreate also schedules a photo-content job on API 24+,
 * installs a launcher shortcut once and shows the rate dialog once. The activity serves as that
 * dialog's listener, so a dismissal starts the point-blur permission request.
 */
package vn.selviro.blur.background.start;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ads.ActivityAdsKt;
import ads.AdManager;
import app.ads.ExitDialog;
import app.ads.NativeAdManager2;
import utils.DialogUtils;
import app.blur.NetworkUtils;
import app.blur.PermissionUtils;
import app.blur.PhotoPrefs;

import analytics.AnalyticsHelper;

import com.google.android.material.navigation.NavigationView;

import dialog.RateDialog;

import vn.selviro.blur.background.R;
import vn.selviro.blur.background.ads.AdsActivity;
import vn.selviro.blur.background.collection.CollectionActivity;
import vn.selviro.blur.background.language.SettingLanguageActivity;
import vn.selviro.blur.background.notification.PhotosContentJob;
import vn.selviro.blur.background.point.BlurTypeActivity;
import vn.selviro.blur.background.quick.QuickBlurActivity;
import vn.selviro.blur.background.splash.LauncherActivity;

public class StartActivity extends AppCompatActivity
        implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, RateDialog.OnRateListener {

    private DrawerLayout drawerLayout;
    private final String tag = StartActivity.class.getSimpleName();
    /**
     * Both launchers are registered in the constructor because registerForActivityResult must run
     * before the activity is STARTED; registering later throws IllegalStateException.
     */
    private final ActivityResultLauncher<String> pointBlurPermissionLauncher;
    private final ActivityResultLauncher<String> collectionPermissionLauncher;

    public StartActivity() {
        this.pointBlurPermissionLauncher = this.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                granted -> onPointBlurPermissionResult(granted)
        );
        this.collectionPermissionLauncher = this.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                granted -> onCollectionPermissionResult(granted)
        );
    }

    /**
     * A grant opens the blur-type screen through the ad helper; a denial first updates the
     * rationale bookkeeping, then logs.
     */
    private void onPointBlurPermissionResult(Boolean granted) {
        if (granted) {
            ActivityAdsKt.startActivityWithAd(this, new Intent(this, BlurTypeActivity.class));
            AnalyticsHelper.logEvent(this, "granted_storage_permission");
        } else {
            handleDeniedStoragePermission();
            AnalyticsHelper.logEvent(this, "denied_storage_permission");
        }
    }

    /**
     * Follows the same flow as the point-blur result but opens the collection screen.
     */
    private void onCollectionPermissionResult(Boolean granted) {
        if (granted) {
            ActivityAdsKt.startActivityWithAd(this, new Intent(this, CollectionActivity.class));
            AnalyticsHelper.logEvent(this, "granted_storage_permission");
        } else {
            handleDeniedStoragePermission();
            AnalyticsHelper.logEvent(this, "denied_storage_permission");
        }
    }

    private void showRateDialog() {
        RateDialog.newInstance(this).show(this.getSupportFragmentManager(), "dialog");
    }

    private void openFacebookPage() {
        try {
            // getPackageInfo throws if the social app is not installed, and catching Exception
            // also covers a failed app-scheme launch; both cases fall back to the web page.
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/000000000000000")));
        }
    }

    private void openPlayStoreRating() {
        try {
            // The market: scheme needs a store app; without one, ActivityNotFoundException
            // switches to the web listing for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException ignored) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void requestCollectionPermission() {
        // From API 33 the media-images permission is requested; below it the write permission,
        // which also grants read access.
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
            collectionPermissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            collectionPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Uses the same API split as the collection request, but with a separate launcher so the
     * result reaches the point-blur handler.
     */
    private void requestPointBlurPermission() {
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
            pointBlurPermissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            pointBlurPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void sendContactEmail() {
        // When offline, only a toast is shown and no email intent is built.
        if (!NetworkUtils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.connect_network), Toast.LENGTH_SHORT).show();
        } else {
            String email = getString(R.string.email_address);
            String subject = getString(R.string.email_subject);
            String sdkVersion = VERSION.RELEASE;
            // The body format receives the OS release string and the fixed "59" as its two
            // arguments.
            String content = getString(R.string.email_content, sdkVersion, "59");
            // ACTION_SENDTO with a mailto: URI limits the chooser to email apps.
            Uri uri = Uri.parse("mailto:" + email);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.d("error", "cannot send email");
            }
        }
    }

    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app));
        // The package name is appended directly after the share message text.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message) + getPackageName());
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));
    }

    // Remembers a rationale-eligible denial; after that, a permanent denial shows the settings hint.
    private void handleDeniedStoragePermission() {
        // Trace: a denial that can still be re-asked makes the rationale call return true, so the
        // flag is stored and no message appears. A later denial with the rationale call returning
        // false finds the flag true and shows the settings message. If the rationale call returns
        // false while the flag is unset, nothing is shown.
        SharedPreferences prefs = getSharedPreferences("BlurPhoto", MODE_PRIVATE);
        // Each branch checks the same permission that the request methods ask for on that API
        // level.
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
                if (prefs.getBoolean("first_request_storage", false)) {
                    DialogUtils.showMessage(this, getString(R.string.external_storage_permission));
                }
            } else {
                prefs.edit().putBoolean("first_request_storage", true).apply();
            }
        } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (prefs.getBoolean("first_request_storage", false)) {
                DialogUtils.showMessage(this, getString(R.string.external_storage_permission));
            }
        } else {
            prefs.edit().putBoolean("first_request_storage", true).apply();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every branch, including unknown ids, ends by closing the drawer and returning true, so
        // the selection always counts as handled.
        switch (item.getItemId()) {
            case R.id.nav_contact:
                sendContactEmail();
                break;
            case R.id.nav_fanpage:
                openFacebookPage();
                AnalyticsHelper.logEvent(this, "open_fanpage");
                break;
            case R.id.nav_language:
                startActivity(new Intent(this, SettingLanguageActivity.class));
                break;
            case R.id.nav_more_app:
                startActivity(new Intent(this, AdsActivity.class));
                AnalyticsHelper.logEvent(this, "more_app");
                break;
            case R.id.nav_policy:
                // The breaks in both try and catch leave the switch, so a missing browser only
                // logs and never runs into the rate case.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://privacy-policy.example/"));
                    startActivity(intent);
                    break;
                } catch (ActivityNotFoundException e) {
                    Log.e("activity not found", "no browser");
                    break;
                }
            case R.id.nav_rate:
                // The rated flag is stored before the store opens, so it is set even if no store
                // page appears.
                PhotoPrefs.setRated(this);
                openPlayStoreRating();
                break;
            case R.id.nav_share_app:
                shareApp();
                AnalyticsHelper.logEvent(this, "share_app");
                break;
            default:
                break;
        }
        this.drawerLayout.closeDrawers();
        return true;
    }

    public void addLauncherShortcut() {
        // Sends the legacy launcher install-shortcut broadcast; "duplicate" false asks the
        // launcher not to add a second icon. The shortcut targets LauncherActivity, so launching
        // it goes through the splash.
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(), R.mipmap.ic_launcher);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        Intent launcherIntent = new Intent(getApplicationContext(), LauncherActivity.class);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        sendBroadcast(shortcutIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // "go_album" is logged before the permission check and "open_collection" after it,
            // whatever the permission outcome.
            case R.id.llCollection:
                AnalyticsHelper.logEvent(this, "go_album");
                if (PermissionUtils.hasStoragePermission(this)) {
                    ActivityAdsKt.startActivityWithAd(this, new Intent(this, CollectionActivity.class));
                } else {
                    requestCollectionPermission();
                }
                AnalyticsHelper.logEvent(this, "open_collection");
                break;
            case R.id.llPointBlur:
                if (PermissionUtils.hasStoragePermission(this)) {
                    ActivityAdsKt.startActivityWithAd(this, new Intent(this, BlurTypeActivity.class));
                } else {
                    requestPointBlurPermission();
                }
                AnalyticsHelper.logEvent(this, "point_blur");
                break;
            case R.id.llQuickBlur:
                // Quick blur is opened with no permission check and logs two events.
                ActivityAdsKt.startActivityWithAd(this, new Intent(this, QuickBlurActivity.class));
                AnalyticsHelper.logEvent(this, "quick_blur");
                AnalyticsHelper.logEvent(this, "go_quick_blur");
                break;
            case R.id.llTutorial:
                AnalyticsHelper.logEvent(this, "tutorial");
                // The rate dialog opens only from the interstitial's callback, after the ad flow
                // finishes.
                AdManager.Companion.getInstance().showInterstitial(this, () -> showRateDialog());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.llQuickBlur).setOnClickListener(this);
        findViewById(R.id.llTutorial).setOnClickListener(this);
        findViewById(R.id.llPointBlur).setOnClickListener(this);
        findViewById(R.id.llCollection).setOnClickListener(this);
        this.drawerLayout = findViewById(R.id.my_drawer_layout);
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        // The support action bar is non-null here because the toolbar was installed just above.
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The photo-content job is scheduled only on API 24 (N) and later.
        if (VERSION.SDK_INT >= VERSION_CODES.N) {
            PhotosContentJob.scheduleJob(this);
        }
        // The shortcut is added once; the flag is stored only after the broadcast is sent.
        if (!PhotoPrefs.isInstalled(this)) {
            addLauncherShortcut();
            PhotoPrefs.setInstalled(this);
        }
        // The rate dialog is shown once, gated by the tutorial flag; this activity is passed as
        // its listener.
        if (!PhotoPrefs.isTutorialShown(this)) {
            RateDialog.newInstance(this).show(this.getSupportFragmentManager(), "dialog");
            PhotoPrefs.setTutorialShown(this);
        }
        NativeAdManager2.companion.getInstance().showNativeAd(this, null, "screen_home");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button is repurposed to open the drawer from the start edge.
            this.drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRateDialogDismissed() {
        // A rate-dialog dismissal leads directly into the point-blur permission request.
        requestPointBlurPermission();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back does not finish the activity here; exiting is left to the
        // exit dialog.
        ExitDialog.companion.getInstance().showExitDialog(this, getString(R.string.tap_again_to_exit));
    }
}
