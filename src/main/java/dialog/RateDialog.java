package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.blur.PhotoPrefs;
import vn.selviro.blur.background.R;

/**
 * Asks the user to rate the app. However it closes, the host activity hears of it through
 * OnRateListener.
 */
public class RateDialog extends DialogFragment {

    public interface OnRateListener {
        void onRateDialogDismissed();
    }

    // The host is read back through getActivity() when the dialog closes, so a recreated
    // fragment still reaches it.
    public static RateDialog newInstance(Activity activity) {
        return new RateDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> openPlayStoreRating())
                .setNegativeButton(R.string.rate_later, null)
                .create();
    }

    private void openPlayStoreRating() {
        Activity activity = requireActivity();
        PhotoPrefs.setRated(activity);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException ignored) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A configuration change also tears the dialog down; it is shown again afterwards, so
        // that is not a close.
        Activity activity = getActivity();
        if (activity instanceof OnRateListener && !activity.isChangingConfigurations()) {
            ((OnRateListener) activity).onRateDialogDismissed();
        }
    }
}
