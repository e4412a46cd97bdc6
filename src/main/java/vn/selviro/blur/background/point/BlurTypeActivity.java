/*
 * Lists blur types built from two parallel resource arrays, mixed with native ad entries, and
 * opens PointBlurActivity for the chosen type. onCreate fills items on the main thread. A worker
 * thread then asks NativeAdManager to insert ads into the same list and posts showBlurTypes back
 * to the UI thread, which hides the progress bar and attaches the adapter. Because items holds
 * both BackgroundItem and ad entries, list positions count ads too.
 */
package vn.selviro.blur.background.point;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ads.ActivityAdsKt;
import app.ads.AdPreferences;
import app.ads.NativeAdManager;
import app.ads.PositionListener;

import vn.selviro.blur.background.R;

import model.BackgroundItem;

public class BlurTypeActivity extends AppCompatActivity
        implements BlurPointAdapter.ItemActionListener, PositionListener {

    /**
     * Typed as Object because ad entries share the list with BackgroundItem. It is filled on the
     * main thread, changed on the worker thread, then handed to the adapter.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private BlurPointAdapter adapter;
    private ContentLoadingProgressBar progressBar;

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerBlurType);
        progressBar = findViewById(R.id.progress);

        // Icons and texts are paired by index, and the icon array's length sets the count, so
        // text_blur needs at least that many entries.
        TypedArray ic_blur = getResources().obtainTypedArray(R.array.ic_blur);
        String[] text_blur = getResources().getStringArray(R.array.text_blur);
        int length = ic_blur.length();
        for (int i = 0; i < length; i++) {
            BackgroundItem item = new BackgroundItem(text_blur[i], ic_blur.getResourceId(i, 0), i);
            items.add(item);
        }
        // A TypedArray must be recycled once read. Only resource ids were copied out, so the items
        // stay valid.
        ic_blur.recycle();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because a toolbar was just set as the action bar.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void loadBlurTypes() {
        // insertAds runs on the worker thread and is called before showBlurTypes is posted, so it
        // runs before the adapter exists.
        NativeAdManager.Companion.getInstance().insertAds(this, items, "screen_blur", this);
        // Views and the adapter may be touched only on the UI thread.
        runOnUiThread(this::showBlurTypes);
    }

    private void setupRecyclerView() {
        boolean isAdsEnable = AdPreferences.INSTANCE.isAdsEnabled(this);
        adapter = new BlurPointAdapter(this, items, this, isAdsEnable);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Ad loading for this screen starts at the first index NativeAdManager reports, inside the
        // list the adapter now shows.
        int firstIndex = NativeAdManager.Companion.getInstance().getFirstIndex("screen_blur");
        NativeAdManager.Companion.getInstance().loadNativeAdAt(this, firstIndex,
                recyclerView, items, new ArrayList<Integer>(), 0, "screen_blur");
    }

    private void showBlurTypes() {
        progressBar.setVisibility(View.GONE);
        setupRecyclerView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur_type);
        initViews();
        progressBar.setVisibility(View.VISIBLE);

        // Prepare the items off the main thread
        new Thread(this::loadBlurTypes).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's home arrow goes through the same back path as the system back button,
            // including its ad.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClicked(int position) {
        Intent intent = new Intent(this, PointBlurActivity.class);
        // The cast works only if the clicked position holds a BackgroundItem and not an ad entry.
        BackgroundItem backgroundItem = (BackgroundItem) items.get(position);
        intent.putExtra("blur_type", backgroundItem.getType());
        ActivityAdsKt.startActivityWithAd(this, intent);
    }

    @Override
    public void onPositionChanged(int position) {
        // adapter is assigned only in showBlurTypes, so a call before that point would find it
        // null.
        adapter.removeItem(position);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here; whether the activity closes is left to
        // onBackPressShowAd.
        ActivityAdsKt.onBackPressShowAd(this);
    }
}
