/*
 * Drives the ad helpers on a bare AppCompatActivity under Robolectric, with the remote config
 * defaults loaded first, and checks that each one lets the app go on when no ad is shown: the next
 * screen starts and back finishes the activity, the splash callback and the open-ad listener each
 * run once, and the exit dialog closes the activity only from its exit button.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vn.selviro.blur.background.ads.AppOpenManager;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdsTest {
    private AppCompatActivity activity;
    private final AtomicInteger ran = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // Blocks until the defaults are set, so the flags the ad code reads have their configured
        // values in every test.
        NativeAdsTest.await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void withNoInterstitialBackClosesAndTheNextScreenOpensAtOnce() {
        Intent next = new Intent(Intent.ACTION_VIEW);
        ActivityAdsKt.startActivityWithAd(activity, next);
        assertEquals(next, shadowOf(activity).getNextStartedActivity());
        ActivityAdsKt.onBackPressShowAd(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashGoesOnOnceTheSplashAdFailsToLoad() {
        AdManager.Companion.getInstance().showSplashAd(activity, activity.getApplication(), ran::incrementAndGet);
        // The splash callback is not run synchronously; it fires only once idle runs the queued
        // main-thread work.
        assertEquals(0, ran.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran.get());
    }

    @Test
    public void withNoOpenAdTheListenerIsCalledAtOnce() {
        AppOpenManager.getInstance().init(activity);
        // Idling first lets any load callback posted by init finish before availability is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppOpenManager.getInstance().isAdAvailable());
        AppOpenManager.getInstance().showAdIfAvailable(activity, ran::incrementAndGet);
        assertEquals(1, ran.get());
    }

    @Test
    public void exitButtonClosesTheAppAndBackOnlyDismisses() {
        ExitDialog.companion.getInstance().showExitDialog(activity, "Exit");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        ExitDialog.companion.getInstance().showExitDialog(activity, "Exit");
        Button exit = ShadowDialog.getLatestDialog().findViewById(R.id.btnExit);
        // The text passed to showExitDialog becomes the exit button's label.
        assertEquals("Exit", exit.getText().toString());
        exit.performClick();
        assertTrue(activity.isFinishing());
    }
}
