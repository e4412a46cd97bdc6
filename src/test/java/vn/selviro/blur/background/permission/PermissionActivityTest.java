/*
 * Tests PermissionActivity's storage switch. Turning the switch on requests the storage permission
 * for the running SDK. A grant leaves it on and locked. A denial turns it back off and offers the
 * app's settings page, and the result from that page makes the activity check again. Continue then
 * starts StartActivity in a new, cleared task.
 */
package vn.selviro.blur.background.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import vn.selviro.blur.background.R;
import vn.selviro.blur.background.start.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * Android 13 (API 33) replaced the storage read permission with READ_MEDIA_IMAGES, so the
     * expected name depends on the SDK the test runs on.
     */
    private static final String STORAGE = Build.VERSION.SDK_INT < 33
            ? "android.permission.READ_EXTERNAL_STORAGE" : "android.permission.READ_MEDIA_IMAGES";

    private PermissionActivity activity;
    private SwitchCompat storageSwitch;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        storageSwitch = activity.findViewById(R.id.storageSwitch);
    }

    /** Turns the switch on and answers the system request it makes. */
    private void answerRequest(int result) {
        // Turning the switch on makes the request, which Robolectric records and the next line
        // reads.
        storageSwitch.setChecked(true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The grant is recorded before the result is delivered, so a permission check inside
            // the callback sees it.
            shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        }
        // Robolectric doesn't answer requests itself, so the result is passed in by hand.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void grantedLocksSwitchOnAndContinueOpensStart() {
        answerRequest(PackageManager.PERMISSION_GRANTED);
        assertTrue(storageSwitch.isChecked());
        // A disabled switch can't be turned off once the permission is held.
        assertFalse(storageSwitch.isEnabled());

        activity.findViewById(R.id.continueButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // Exactly these two flags, so the screens before StartActivity are cleared from the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void permanentDenialOffersSettingsAndChecksAgainOnReturn() {
        answerRequest(PackageManager.PERMISSION_DENIED);
        // A denial turns the switch back off and shows a dialog whose positive button leads to
        // settings.
        assertFalse(storageSwitch.isChecked());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page opened is this app's own details page.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // The user allows it in the settings, then comes back.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // The settings screen is answered with RESULT_CANCELED, so the switch turning on shows
        // that the activity checks the permission again whatever the result code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(storageSwitch.isChecked());
        assertFalse(storageSwitch.isEnabled());
    }
}
