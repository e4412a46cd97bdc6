/*
 * Holds the inflated exit_dialog layout and its exit button, found once when built; inflate is the
 * only way to create one.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import vn.selviro.blur.background.R;

/**
 * View binding of layout exit_dialog.
 */
public final class ExitDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button btnExit;

    private ExitDialogBinding(LinearLayout rootView) {
        this.rootView = rootView;
        btnExit = rootView.findViewById(R.id.btnExit);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ExitDialogBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root stays detached until the caller adds it; its root
        // must be a LinearLayout for the cast.
        return new ExitDialogBinding((LinearLayout) inflater.inflate(R.layout.exit_dialog, null, false));
    }
}
