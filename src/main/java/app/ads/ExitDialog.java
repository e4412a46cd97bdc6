/*
 * Shows a bottom-anchored, cancelable exit confirmation whose layout comes from ExitDialogBinding
 * and also hosts a native ad placed under the key dialog_exit_app. The caller supplies the button
 * label. Pressing the button finishes the activity's task affinity, while dismissing the dialog
 * leaves the app running. Callers use the shared instance from companion.getInstance().
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import databinding.ExitDialogBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ExitDialog {
    public static final Companion companion = new Companion(null);
    private static final String tag;

    private static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        private static final ExitDialog singleton = new ExitDialog();

        public final ExitDialog getInstance() {
            return singleton;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ExitDialog getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }

    static {
        tag = Reflection.getOrCreateKotlinClass(ExitDialog.class).getSimpleName();
    }

    /**
     * finishAffinity finishes this activity and those below it in the current task that share its
     * affinity; the clicked view is ignored.
     */
    private static final void exitApp(Activity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        activity.finishAffinity();
    }

    public final void showExitDialog(Activity activity, String textExit) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(textExit, "textExit");
        ExitDialogBinding binding = ExitDialogBinding.inflate(activity.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(activity.layoutInflater)");
        // The native ad is requested into the inflated root before the dialog is built, and that
        // same root becomes the dialog's view.
        NativeAdManager2.companion.getInstance().showNativeAd(activity, binding.getRoot(), "dialog_exit_app");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ExitDialogTheme);
        builder.setView(binding.getRoot());
        // A back press or a tap outside closes the dialog without exiting.
        builder.setCancelable(true);
        Dialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom edge of the screen.
            window.setGravity(Gravity.BOTTOM);
        }
        binding.btnExit.setText(textExit);
        binding.btnExit.setOnClickListener(view -> exitApp(activity, view));
        dialog.show();
    }
}
