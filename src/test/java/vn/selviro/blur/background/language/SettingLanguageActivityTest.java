/*
 * Tests the first-run language screen. With the app in English, row 0 starts selected. Confirming
 * a chosen row stores the code and a done flag in PrefsHelper, switches both the app resources and
 * the default Locale, then opens PermissionActivity and finishes. Under a German device locale no
 * row starts selected, so confirm shows a toast and nothing is stored or started.
 */
package vn.selviro.blur.background.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import app.language.PrefsHelper;
import vn.selviro.blur.background.R;
import vn.selviro.blur.background.permission.PermissionActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingLanguageActivityTest {

    @Test
    public void firstRunChoiceIsSavedAppliedAndGoesOn() {
        SettingLanguageActivity activity = Robolectric.buildActivity(SettingLanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvLanguage);
        // The app shows English, so English (row 0) starts selected.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.isSelected());

        list.findViewHolderForAdapterPosition(4).itemView.performClick(); // Spanish
        // Lets the selection change, queued on the main looper, take effect before confirming.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnConfirm).performClick();

        // The language is stored as the code "es", and setting_default_language marks the choice
        // as made.
        assertEquals("es", PrefsHelper.getString("language_code", null));
        assertTrue(PrefsHelper.getBoolean("setting_default_language", false));
        // Both the application's configuration and the JVM default Locale must now be Spanish.
        assertEquals("es", activity.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("es", Locale.getDefault().getLanguage());
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The language screen finishes after starting PermissionActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "de")
    public void confirmWithNoLanguageChosenIsRefused() {
        // German is not in the list, so nothing starts selected.
        SettingLanguageActivity activity = Robolectric.buildActivity(SettingLanguageActivity.class).setup().get();
        // Confirm is pressed with no row selected.
        activity.findViewById(R.id.btnConfirm).performClick();

        assertEquals(activity.getString(R.string.choose_language), ShadowToast.getTextOfLatestToast());
        // A refused confirm stores no choice, starts nothing and keeps the screen open.
        assertFalse(PrefsHelper.getBoolean("setting_default_language", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
