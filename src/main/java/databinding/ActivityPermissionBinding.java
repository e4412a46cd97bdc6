/*
 * Wraps the inflated activity_permission layout and looks up its five child views once, so the
 * permission screen reaches its switch, buttons, ad container and shimmer through fields. The
 * static inflate is the only way to build one, since the constructor is private.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import vn.selviro.blur.background.R;

/**
 * View binding of layout activity_permission.
 */
public final class ActivityPermissionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button continueButton;
    public final FrameLayout nativeAdContainer;
    public final TextView openStartButton;
    public final ShimmerFrameLayout shimmerContainer;
    public final SwitchCompat storageSwitch;

    private ActivityPermissionBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup runs once, here; an id the layout lacks leaves its field null, as
        // findViewById returns null.
        continueButton = rootView.findViewById(R.id.continueButton);
        nativeAdContainer = rootView.findViewById(R.id.native_ad_container);
        openStartButton = rootView.findViewById(R.id.openStartButton);
        shimmerContainer = rootView.findViewById(R.id.shimmer_container);
        storageSwitch = rootView.findViewById(R.id.storageSwitch);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPermissionBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root stays detached until the caller adds it, and the cast
        // fails unless the layout's root is a LinearLayout.
        return new ActivityPermissionBinding((LinearLayout) inflater.inflate(R.layout.activity_permission, null, false));
    }
}
