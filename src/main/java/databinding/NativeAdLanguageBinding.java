/*
 * Inflates native_ad_language and exposes only its root card; any inner views are left for the
 * caller to find.
 */
package databinding;

import android.view.LayoutInflater;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import vn.selviro.blur.background.R;

/**
 * View binding of layout native_ad_language: the native ad card of the language screen.
 */
public final class NativeAdLanguageBinding implements ViewBinding {
    private final CardView rootView;

    private NativeAdLanguageBinding(CardView rootView) {
        this.rootView = rootView;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static NativeAdLanguageBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the card stays detached until added, and the cast needs the
        // layout's root to be a CardView.
        return new NativeAdLanguageBinding((CardView) inflater.inflate(R.layout.native_ad_language, null, false));
    }
}
