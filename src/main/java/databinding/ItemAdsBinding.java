/*
 * Binds a view that is already inflated rather than inflating one: bind takes the item_ads root,
 * as NativeAdContainer passes it, and finds the NativeAdView inside.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

import vn.selviro.blur.background.R;

/**
 * View binding of layout item_ads: a native ad card.
 */
public final class ItemAdsBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final NativeAdView unifiedAdView;

    private ItemAdsBinding(FrameLayout rootView, NativeAdView unifiedAdView) {
        this.rootView = rootView;
        this.unifiedAdView = unifiedAdView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemAdsBinding bind(View root) {
        // The root must be a FrameLayout, and a view without the unifiedAdView id leaves that
        // field null.
        return new ItemAdsBinding((FrameLayout) root, root.findViewById(R.id.unifiedAdView));
    }
}
