package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import vn.selviro.blur.background.R;

/**
 * View binding of layout item_point: an empty row that hosts the ad view of one list ad slot.
 */
public final class ItemPointBinding implements ViewBinding {
    private final FrameLayout rootView;

    private ItemPointBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemPointBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_point, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemPointBinding((FrameLayout) root);
    }
}
