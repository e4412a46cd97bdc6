/*
 * Binds an already inflated loading_ads view, the shimmer placeholder of an ad slot, so the caller
 * can reach its ShimmerFrameLayout; it inflates nothing itself.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import vn.selviro.blur.background.R;

/**
 * View binding of layout loading_ads: the shimmer shown while an ad loads.
 */
public final class LoadingAdsBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ShimmerFrameLayout shimmerView;

    private LoadingAdsBinding(FrameLayout rootView, ShimmerFrameLayout shimmerView) {
        this.rootView = rootView;
        this.shimmerView = shimmerView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LoadingAdsBinding bind(View root) {
        // The root must be a FrameLayout; shimmerView is searched for only under it, so a missing
        // id gives a null field.
        return new LoadingAdsBinding((FrameLayout) root, root.findViewById(R.id.shimmerView));
    }
}
