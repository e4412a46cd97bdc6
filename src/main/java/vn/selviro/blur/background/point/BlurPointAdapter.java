/*
 * Feeds a RecyclerView from a mixed list. BackgroundItem entries become clickable title-and-image
 * rows. When grouping is on, every other entry is treated as a NativeAdContainer whose prepared
 * root view is placed into a plain holder. getItemViewType decides the type, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder relies on that same type to choose its casts.
 * The list is shared with the caller, and removeItem edits it in place.
 */
package vn.selviro.blur.background.point;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import databinding.ItemPointBinding;
import databinding.NativeAdContainer;

import model.BackgroundItem;
import vn.selviro.blur.background.R;

public class BlurPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the adapter position of a tapped BackgroundItem row; ad rows get no click handling
     * here.
     */
    public interface ItemActionListener {
        void onItemClicked(int position);
    }

    private final Context context;
    private final List<Object> items;
    private final ItemActionListener listener;
    /**
     * When false, every position is reported as type 0, so the list must then hold only
     * BackgroundItem objects or the cast in onBindViewHolder fails.
     */
    private final Boolean grouped;

    BlurPointAdapter(Context context, List<Object> items, ItemActionListener listener, Boolean grouped) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.grouped = grouped;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 means a BackgroundItem row and type 1 means any other object, such as an ad
        // container.
        if (grouped) {
            if (items.get(position) instanceof BackgroundItem) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 1) {
            TypeViewHolder viewHolder = (TypeViewHolder) holder;
            BackgroundItem backgroundItem = (BackgroundItem) items.get(position);
            viewHolder.titleView.setText(backgroundItem.getTitle());
            viewHolder.imageView.setImageResource(backgroundItem.getImageResId());
        }
        else{
            NativeAdContainer adContainer = (NativeAdContainer) items.get(position);
            // The holder's root is the ViewGroup from ItemPointBinding; it is emptied first so a
            // recycled holder never shows a previous ad next to the new one.
            ViewGroup parent = (ViewGroup) holder.itemView;
            if (parent.getChildCount() > 0) {
                parent.removeAllViews();
            }
            // A View can have only one parent, and addView throws if the ad root is still
            // attached, for example to the holder that showed it before recycling, so it is
            // detached first.
            ViewGroup viewGroup = (ViewGroup) adContainer.getRoot().getParent();
            if (viewGroup != null) {
                viewGroup.removeView(adContainer.getRoot());
            }
            parent.addView(adContainer.getRoot());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 1) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View view = inflater.inflate(R.layout.item_recycler_type_blur, parent, false);
            return new TypeViewHolder(view, listener);
        }
        else {
            ItemPointBinding binding = ItemPointBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new BindingViewHolder(binding);
        }
    }

    /**
     * Remove an item from the dataset and notify the adapter.
     */
    public void removeItem(int position) {
        // Positions at or past the end are ignored; the removal also changes the caller's list,
        // since the adapter keeps the same reference it was given.
        if (position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView titleView;
        private final LinearLayout clickableLayout;

        TypeViewHolder(View itemView, ItemActionListener listener) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgType);
            titleView = itemView.findViewById(R.id.tvType);
            clickableLayout = itemView.findViewById(R.id.llType);

            clickableLayout.setOnClickListener(v -> handleClick(listener, v));
        }

        private void handleClick(ItemActionListener listener, View view) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, when the row
                // has no current position, such as during a removal.
                listener.onItemClicked(getAdapterPosition());
            }
        }
    }

    /**
     * Only wraps the binding root; the ad view is added into it in onBindViewHolder.
     */
    static class BindingViewHolder extends RecyclerView.ViewHolder {
        BindingViewHolder(ItemPointBinding binding) {
            super(binding.getRoot());
        }
    }
}
