package utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {
    /**
     * Shows a plain message dialog with a single OK button.
     */
    public static void showMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
