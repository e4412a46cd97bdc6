/*
 * Builds the language list from a copy of Language.values(), marks the entry whose code matches
 * the saved or current code, and lets LanguageAdapter report taps through onLanguageSelected. The
 * confirm button requires a selection, saves its code and the "setting_default_language" flag
 * through PrefsHelper, and applies it via BaseApplication. Only when that flag was unset
 * beforehand does it go on to StartActivity if image read permission is already granted, else to
 * PermissionActivity; either way the screen finishes.
 */
package vn.selviro.blur.background.language;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import app.ads.NativeAdManager2;
import app.language.Language;
import app.language.LanguageAdapter;
import app.language.LanguageSelectListener;
import app.language.PrefsHelper;

import base.BaseApplication;

import vn.selviro.blur.background.R;
import vn.selviro.blur.background.permission.PermissionActivity;
import vn.selviro.blur.background.start.StartActivity;

/**
 * Lets the user pick the app's language. On the first run it goes on as LauncherActivity would;
 * opened from the drawer it returns to the caller.
 */
public class SettingLanguageActivity extends AppCompatActivity implements LanguageSelectListener {

    /**
     * Android 13 (API 33) replaced broad storage reads with READ_MEDIA_IMAGES, so the permission
     * checked depends on the running version.
     */
    private final String storagePermission =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES;
    private final ArrayList<Language> languages = new ArrayList<>(Arrays.asList(Language.values()));
    private Language selectedLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_language);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The saved language, else the one the app shows now, starts selected; it may be none.
        String currentCode = PrefsHelper.getString("language_code",
                getResources().getConfiguration().getLocales().get(0).getLanguage());
        for (Language language : languages) {
            // Every entry is assigned, not only the match, because the selected flags live on
            // shared enum constants and would otherwise keep the marks from an earlier visit.
            language.selected = language.languageCode.equals(currentCode);
            if (language.selected) {
                selectedLanguage = language;
            }
        }
        RecyclerView recyclerView = findViewById(R.id.rvLanguage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LanguageAdapter(this, languages, this));
        findViewById(R.id.btnConfirm).setOnClickListener(this::onConfirmClick);

        NativeAdManager2.companion.getInstance().showNativeAd(this, null, "screen_language");
    }

    @Override
    public void onLanguageSelected(int position) {
        // Positions index this same list, which is the one the adapter was given.
        selectedLanguage = languages.get(position);
    }

    private void onConfirmClick(View view) {
        if (selectedLanguage == null) {
            Toast.makeText(this, R.string.choose_language, Toast.LENGTH_SHORT).show();
            return;
        }
        // Still false only on the first run; from the drawer a language was saved before.
        boolean firstRun = !PrefsHelper.getBoolean("setting_default_language", false);
        PrefsHelper.putString("language_code", selectedLanguage.languageCode);
        PrefsHelper.putBoolean("setting_default_language", true);
        BaseApplication.applyLanguage(getApplicationContext(), selectedLanguage.languageCode);
        if (firstRun) {
            if (ContextCompat.checkSelfPermission(this, storagePermission) == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, StartActivity.class));
            } else {
                startActivity(new Intent(this, PermissionActivity.class));
            }
        }
        // Finishes on every path: on the first run the next screen replaces this one, otherwise
        // the caller shows again.
        finish();
    }
}
