/*
 * Checks where the splash screen goes next. nextScreen starts LauncherActivity, polls in real time
 * until it has started another activity, checks that it is finishing, and returns the target class
 * name. The three tests vary the saved-language flag in PrefsHelper and whether the storage
 * permission is granted.
 */
package vn.selviro.blur.background.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.language.PrefsHelper;
import vn.selviro.blur.background.language.SettingLanguageActivity;
import vn.selviro.blur.background.permission.PermissionActivity;
import vn.selviro.blur.background.start.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * The storage permission's name depends on the SDK that Robolectric runs: below 33 it is
     * READ_EXTERNAL_STORAGE, otherwise READ_MEDIA_IMAGES.
     */
    private static final String STORAGE = Build.VERSION.SDK_INT < 33
            ? "android.permission.READ_EXTERNAL_STORAGE" : "android.permission.READ_MEDIA_IMAGES";

    /** The splash waits about 3.3 s on its worker thread, then posts the navigation to the main looper. */
    private static String nextScreen() throws InterruptedException {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // peek does not consume the intent. Up to 300 × 50 ms, about 15 s, covers the roughly 3.3
        // s wait. The sleep lets the worker thread run, and idle() runs what it posts.
        for (int i = 0; i < 300 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the loop ran out without a start, next is null and the return line throws.
        Intent next = shadow.getNextStartedActivity();
        assertTrue(activity.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void noSavedLanguageOpensLanguageChoice() throws InterruptedException {
        assertEquals(SettingLanguageActivity.class.getName(), nextScreen());
    }

    @Test
    public void savedLanguageWithPermissionOpensStart() throws InterruptedException {
        // Marks a language as already chosen, so the splash skips the language screen.
        PrefsHelper.putBoolean("setting_default_language", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertEquals(StartActivity.class.getName(), nextScreen());
    }

    @Test
    public void savedLanguageWithoutPermissionOpensPermission() throws InterruptedException {
        PrefsHelper.putBoolean("setting_default_language", true);
        // The permission is not granted here, so the splash routes to the permission screen.
        assertEquals(PermissionActivity.class.getName(), nextScreen());
    }
}
