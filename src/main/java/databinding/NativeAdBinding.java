package databinding;

import android.view.LayoutInflater;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import vn.selviro.blur.background.R;

/**
 * View binding of layout native_ad: the native ad card of the home and done screens and the exit dialog.
 */
public final class NativeAdBinding implements ViewBinding {
    private final CardView rootView;

    private NativeAdBinding(CardView rootView) {
        this.rootView = rootView;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static NativeAdBinding inflate(LayoutInflater inflater) {
        return new NativeAdBinding((CardView) inflater.inflate(R.layout.native_ad, null, false));
    }
}
