/*
 * Builds one list that mixes MoreApp rows, read from three parallel resource arrays, with ad
 * slots, then hands it to NativeAdManager under the screen_more_app key. The adapter treats every
 * entry that is not a MoreApp as a NativeAdContainer and shows that slot's root in a bare
 * FrameLayout row. When a slot is reported through onPositionChanged, its entry is removed and the
 * adapter told, so the list and the rows stay in step.
 */
package vn.selviro.blur.background.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ads.NativeAdManager;
import app.ads.PositionListener;
import databinding.NativeAdContainer;
import vn.selviro.blur.background.R;

/**
 * "More apps": the apps listed in res (more_apps.xml) with the screen_more_app native ad slots
 * among them. Tapping an app opens its store page.
 */
public class AdsActivity extends AppCompatActivity implements PositionListener {

    /**
     * Shared by the adapter and onPositionChanged; the adapter reads it directly, so every change
     * must be followed by a matching notify call.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    private AppAdapter adapter;

    static final class MoreApp {
        final String name;
        final int iconResId;
        final String storeId;

        MoreApp(String name, int iconResId, String storeId) {
            this.name = name;
            this.iconResId = iconResId;
            this.storeId = storeId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Names, icons and store ids are paired by index.
        String[] names = getResources().getStringArray(R.array.more_app_names);
        // Resource ids can only be read through a TypedArray, which is recycled once the loop is
        // done with it.
        TypedArray icons = getResources().obtainTypedArray(R.array.more_app_icons);
        String[] storeIds = getResources().getStringArray(R.array.more_app_ids);
        // The loop runs over names, so a storeIds array shorter than names throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < names.length; i++) {
            items.add(new MoreApp(names[i], icons.getResourceId(i, 0), storeIds[i]));
        }
        icons.recycle();
        // Called before the adapter exists, so whatever the list holds afterwards is counted from
        // the adapter's first layout.
        NativeAdManager.Companion.getInstance().insertAds(this, items, "screen_more_app", this);

        RecyclerView recyclerView = findViewById(R.id.recyclerApps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppAdapter();
        recyclerView.setAdapter(adapter);
        int firstIndex = NativeAdManager.Companion.getInstance().getFirstIndex("screen_more_app");
        // Loading begins at the first slot index kept for screen_more_app and is given the same
        // items list the adapter reads.
        NativeAdManager.Companion.getInstance().loadNativeAdAt(this, firstIndex,
                recyclerView, items, new ArrayList<Integer>(), 0, "screen_more_app");
    }

    private void openStorePage(String storeId) {
        try {
            // Tries the store app's market link first; when no app handles it, the web page for
            // the same id opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + storeId)));
        } catch (ActivityNotFoundException ignored) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + storeId)));
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // An ad slot that failed for good is taken out of the list.
        if (position < items.size()) {
            // remove(int) drops by index, for example position 3 in a 6-entry list, shifting later
            // entries up one, which notifyItemRemoved mirrors; the bounds check skips a position
            // past the end.
            items.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * View type 0 is an app row and view type 1 hosts an ad slot's view.
     */
    private class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Entries that are not MoreApp get view type 1 and are cast to NativeAdContainer when
            // bound.
            return items.get(position) instanceof MoreApp ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false);
                return new AppHolder(view);
            }
            // Ad rows get an empty full-width, wrap-height host, since the slot's root is attached
            // at bind time.
            FrameLayout host = new FrameLayout(parent.getContext());
            host.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(host) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AppHolder) {
                MoreApp app = (MoreApp) items.get(position);
                ((AppHolder) holder).nameView.setText(app.name);
                ((AppHolder) holder).iconView.setImageResource(app.iconResId);
            } else {
                // The ad root can have one parent only: it leaves any earlier row before joining this one.
                View adRoot = ((NativeAdContainer) items.get(position)).getRoot();
                ViewGroup host = (ViewGroup) holder.itemView;
                host.removeAllViews();
                // Without detaching it first, addView would throw IllegalStateException while
                // another row still holds the same root.
                if (adRoot.getParent() != null) {
                    ((ViewGroup) adRoot.getParent()).removeView(adRoot);
                }
                host.addView(adRoot);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class AppHolder extends RecyclerView.ViewHolder {
            private final ImageView iconView;
            private final TextView nameView;

            AppHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.imgApp);
                nameView = itemView.findViewById(R.id.tvApp);
                // The position is read at click time, so the store id follows the row after slots
                // are removed.
                itemView.setOnClickListener(v -> openStorePage(((MoreApp) items.get(getAdapterPosition())).storeId));
            }
        }
    }
}
