/*
 * Robolectric tests for native ads: shimmer visibility around a single ad, the click limit, and
 * where ad slots go in a list. setUp loads the Remote Config defaults from XML and waits for them.
 * It then builds a plain Activity and uses an inflated exit-dialog layout as the ad host. Tests
 * that need other flags replace the defaults with a map before acting. Ad callbacks are queued on
 * the paused main looper, so each test idles it before checking the state that follows a load.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import databinding.ExitDialogBinding;
import databinding.NativeAdContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.selviro.blur.background.point.BlurTypeActivity;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    private Activity activity;
    private View host;

    /** Remote Config's defaults are written on a worker thread. */
    static void await(Task<?> task) throws InterruptedException {
        while (!task.isComplete()) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from the XML flag values even after another
        // test replaced them with a map.
        await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog layout holds a shimmer_container, which showHomeAd reads after asking for the
        // home-screen ad.
        host = ExitDialogBinding.inflate(activity.getLayoutInflater()).getRoot();
    }

    /**
     * Returns the shimmer visibility right after the call and before the looper is idled, so it
     * shows the state showNativeAd sets synchronously.
     */
    private int showHomeAd() {
        NativeAdManager2.companion.getInstance().showNativeAd(activity, host, "screen_home");
        return host.findViewById(R.id.shimmer_container).getVisibility();
    }

    @Test
    public void shimmerShowsWhileTheAdLoadsAndHidesWhenTheLoadFails() {
        assertEquals(View.VISIBLE, showHomeAd());
        // Running the queued load result ends in a failed load in this environment, after which
        // the shimmer must be GONE.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, host.findViewById(R.id.shimmer_container).getVisibility());
    }

    @Test
    public void screenFlagOffRequestsNoAd() throws Exception {
        // The click limit is put back alongside the screen flag, so only
        // is_show_native_screen_home differs from a working setup.
        Map<String, Object> config = new HashMap<>();
        config.put("number_click_ads_to_limit", 5);
        config.put("is_show_native_screen_home", false);
        await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(config));
        assertEquals(View.GONE, showHomeAd());
    }

    @Test
    public void clicksUpToTheLimitStopTheAds() {
        // Four logged clicks stay under the limit. The fifth brings the stored count to 5 and the
        // limit is reached, so reaching it counts from equality, not only from exceeding it.
        for (int i = 0; i < 4; i++) {
            AdsHelper.INSTANCE.logAdClick(activity);
        }
        assertFalse(AdsHelper.INSTANCE.hasReachedClickLimit(activity));
        AdsHelper.INSTANCE.logAdClick(activity);
        assertEquals(5, AdPreferences.INSTANCE.getClickCount(activity));
        assertTrue(AdsHelper.INSTANCE.hasReachedClickLimit(activity));
        assertEquals(View.GONE, showHomeAd());
    }

    /**
     * insertAds adds NativeAdContainer entries to the list in place. This helper collects their
     * indexes. The no-op listener ignores removed slots.
     */
    private List<Integer> slots(int items) {
        List<Object> list = new ArrayList<>(Collections.nCopies(items, "item"));
        NativeAdManager.Companion.getInstance().insertAds(activity, list, "screen_blur", position -> { });
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof NativeAdContainer) {
                slots.add(i);
            }
        }
        return slots;
    }

    @Test
    public void slotsGoAtTheFirstIndexAndEveryDistance() {
        // With the default flags, 45 items give slots at 2, 22 and 42: the first at index 2, then
        // one every 20 positions counted over the grown list.
        assertEquals(List.of(2, 22, 42), slots(45));
    }

    @Test
    public void distanceOf1PutsASlotBeforeEachItem() throws Exception {
        Map<String, Object> config = new HashMap<>();
        config.put("number_click_ads_to_limit", 5);
        config.put("is_show_native_blur", true);
        config.put("distance_ads_item_screen_blur", 1);
        await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(config));
        // A distance of 1 with 3 items gives slot, item, slot, item, slot, item, so slots land at
        // 0, 2 and 4 in a six-entry list.
        assertEquals(List.of(0, 2, 4), slots(3));
    }

    @Test
    public void aFailedSlotIsRetriedUpToAttempt3ThenHandedToTheListener() {
        List<Object> list = new ArrayList<>(Collections.nCopies(4, "item"));
        List<Integer> removed = new ArrayList<>();
        NativeAdManager.Companion.getInstance().insertAds(activity, list, "screen_blur", removed::add);
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        List<Integer> requested = new ArrayList<>();
        // Starts loading the slot at index 2 with attempt 0, and `requested` records the index of
        // each request. Four entries mean attempts 0 to 3, after which the listener receives index
        // 2 once.
        NativeAdManager.Companion.getInstance().loadNativeAdAt(activity, 2, rows, list, requested, 0, "screen_blur");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2, 2, 2, 2), requested);
        assertEquals(List.of(2), removed);
    }

    @Test
    public void blurTypeScreenDropsItsSlotWhenNoAdLoads() throws Exception {
        // Only created, so that nothing runs the main thread but this test.
        BlurTypeActivity screen = Robolectric.buildActivity(BlurTypeActivity.class).create().get();
        // This id lives in the app's own R class, not the test package's.
        RecyclerView rows = screen.findViewById(vn.selviro.blur.background.R.id.recyclerBlurType);
        // The rows, with the slot at index 2, are handed over from a background thread.
        while (rows.getAdapter() == null) {
            Thread.sleep(10);
            // Only one task runs at a time, so the count can be checked at 5 before later queued
            // tasks, such as a failed load, run.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Five rows: four items plus the ad slot at index 2. After idling, the failed slot is
        // removed and four remain.
        assertEquals(5, rows.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, rows.getAdapter().getItemCount());
    }
}
