/*
 * Inflates native_ad_permission and keeps its root card, the only view it exposes; it binds no
 * child views.
 */
package databinding;

import android.view.LayoutInflater;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import vn.selviro.blur.background.R;

/**
 * View binding of layout native_ad_permission: the native ad card of the permission screen.
 */
public final class NativeAdPermissionBinding implements ViewBinding {
    private final CardView rootView;

    private NativeAdPermissionBinding(CardView rootView) {
        this.rootView = rootView;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static NativeAdPermissionBinding inflate(LayoutInflater inflater) {
        // Without a parent the card gets no layout params until the caller adds it, and the cast
        // fails unless the layout's root is a CardView.
        return new NativeAdPermissionBinding((CardView) inflater.inflate(R.layout.native_ad_permission, null, false));
    }
}
