package utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import vn.selviro.blur.background.R;

public class PermissionHelper {
    /**
     * Explains a permission the system will no longer ask for, and offers this app's page in the
     * system settings. The page opens through the launcher so the caller can check again on return.
     */
    public static void showSettingsDialog(Activity activity, ActivityResultLauncher<Intent> launcher, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.open_settings, (dialog, which) -> launcher.launch(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
