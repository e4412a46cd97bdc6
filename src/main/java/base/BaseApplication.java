package base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.google.firebase.FirebaseApp;

import java.util.Locale;

import app.language.PrefsHelper;

/**
 * Sets up, when the process starts, what the app's services need: Firebase (Remote Config and
 * Analytics) and the language saved in SettingLanguageActivity.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Reads google_app_id, gcm_defaultSenderId, google_api_key and project_id from res/values.
        FirebaseApp.initializeApp(this);
        // The subclass initialises PrefsHelper only after this runs, so the saved code is read here.
        PrefsHelper.init(this);
        String languageCode = PrefsHelper.getString("language_code", null);
        if (languageCode != null) {
            applyLanguage(this, languageCode);
        }
    }

    /**
     * Makes languageCode the locale of the process and of the given context's resources.
     */
    public static void applyLanguage(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
