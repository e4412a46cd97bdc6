package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import vn.selviro.blur.background.R;

/**
 * View binding of layout native_ad_container: one ad slot of a list, the ad card (item_ads)
 * hidden until an ad loads, over its shimmer placeholder (loading_ads).
 */
public final class NativeAdContainer implements ViewBinding {
    private final FrameLayout rootView;
    public final ItemAdsBinding itemAds;
    public final LoadingAdsBinding loadingLayout;

    private NativeAdContainer(FrameLayout rootView, ItemAdsBinding itemAds, LoadingAdsBinding loadingLayout) {
        this.rootView = rootView;
        this.itemAds = itemAds;
        this.loadingLayout = loadingLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static NativeAdContainer inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.native_ad_container, null, false);
        return new NativeAdContainer((FrameLayout) root,
                ItemAdsBinding.bind(root.findViewById(R.id.itemAds)),
                LoadingAdsBinding.bind(root.findViewById(R.id.loadingLayout)));
    }
}
