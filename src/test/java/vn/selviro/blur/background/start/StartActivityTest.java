/*
 * Checks the home screen: its tiles, the storage permission flow, the drawer items, the
 * first-start steps and the rate dialog. start marks the first-start steps as done unless a first
 * start is wanted. click presses a view and takes the most recently started intent. answer replies
 * to a permission request as the system would. Robolectric records a permission request as a
 * started activity with the REQUEST_PERMISSIONS action, so a click can return either a screen or a
 * request. Each getNextStartedActivity call removes the intent it returns.
 */
package vn.selviro.blur.background.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.blur.PhotoPrefs;
import dialog.RateDialog;
import vn.selviro.blur.background.R;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * These tests always expect the READ_MEDIA_IMAGES name, unlike LauncherActivityTest, which
     * picks the name by SDK.
     */
    private static final String PHOTOS = "android.permission.READ_MEDIA_IMAGES";
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the home screen; a later start has the first-start steps already done. */
    private StartActivity start(boolean firstStart) {
        if (!firstStart) {
            // Records both first-start steps in PhotoPrefs, so neither the shortcut broadcast nor
            // the rate dialog happens again.
            PhotoPrefs.setInstalled(app);
            PhotoPrefs.setTutorialShown(app);
        }
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Clicks a tile; gives what it started last, a screen or the system's permission request. */
    private static Intent click(StartActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Gives null when nothing was started. Otherwise it gives the class name relative to the
        // package, such as ".quick.QuickBlurActivity".
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** Answers the storage request as the system does. */
    private void answer(StartActivity activity, Intent request, boolean granted, boolean rationale) {
        assertEquals(REQUEST, request.getAction());
        assertEquals(PHOTOS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        if (granted) {
            shadowOf(app).grantPermissions(PHOTOS);
        }
        // The rationale flag is what the screen will see after this answer. It decides whether a
        // denial shows the settings message.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHOTOS, rationale);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{PHOTOS})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{granted ? 0 : -1}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tilesOpenTheirScreensWhenPermissionIsHeld() {
        // The permission is granted before start, so the tiles open their screens without asking.
        shadowOf(app).grantPermissions(PHOTOS);
        StartActivity activity = start(false);
        assertEquals(".quick.QuickBlurActivity", screen(click(activity, R.id.llQuickBlur)));
        assertEquals(".point.BlurTypeActivity", screen(click(activity, R.id.llPointBlur)));
        assertEquals(".collection.CollectionActivity", screen(click(activity, R.id.llCollection)));
        // Tutorial: the interstitial (none offline) and then the rate dialog.
        assertNull(click(activity, R.id.llTutorial));
        // The rate dialog is found under the fragment tag "dialog".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof RateDialog);
    }

    @Test
    public void storageTilesAskForPermissionFirst() {
        StartActivity activity = start(false);
        // click returns the permission request. Once it is granted, the tile's own screen is the
        // next started intent.
        answer(activity, click(activity, R.id.llPointBlur), true, false);
        assertEquals(".point.BlurTypeActivity", screen(shadowOf(activity).getNextStartedActivity()));
        // The permission is revoked so that the collection tile has to ask again.
        shadowOf(app).denyPermissions(PHOTOS);
        answer(activity, click(activity, R.id.llCollection), true, false);
        assertEquals(".collection.CollectionActivity", screen(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void denialAfterARationaleOneShowsTheSettingsMessage() {
        StartActivity activity = start(false);
        // The first denial comes without a rationale and the second with one; neither shows a
        // dialog. The third denial, without a rationale after one that had it, shows the settings
        // message.
        for (boolean rationale : new boolean[]{false, true}) {
            answer(activity, click(activity, R.id.llPointBlur), false, rationale);
            assertNull(ShadowDialog.getLatestDialog());
        }
        answer(activity, click(activity, R.id.llCollection), false, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message text is read from the dialog's standard android.R.id.message view.
        assertEquals(app.getString(R.string.external_storage_permission),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static Intent select(StartActivity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The menu item is passed straight to the handler, which returns true when it handles it.
        assertTrue(activity.onNavigationItemSelected(nav.getMenu().findItem(id)));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerItemsSendTheirIntents() {
        StartActivity activity = start(false);
        Intent mail = select(activity, R.id.nav_contact);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        assertEquals("https://www.facebook.com/000000000000000", select(activity, R.id.nav_fanpage).getDataString());
        assertEquals(".language.SettingLanguageActivity", select(activity, R.id.nav_language).getComponent().getShortClassName());
        assertEquals(".ads.AdsActivity", select(activity, R.id.nav_more_app).getComponent().getShortClassName());
        assertEquals("https://privacy-policy.example/", select(activity, R.id.nav_policy).getDataString());
        assertEquals("market://details?id=vn.selviro.blur.background", select(activity, R.id.nav_rate).getDataString());
        // Choosing the rate item also records in PhotoPrefs that the user has rated.
        assertTrue(PhotoPrefs.hasRated(activity));
        Intent share = select(activity, R.id.nav_share_app);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        // Offline, contact only says so.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Nothing is started, and the connect_network toast is all that happens.
        assertNull(select(activity, R.id.nav_contact));
        assertEquals(app.getString(R.string.connect_network), ShadowToast.getTextOfLatestToast());
    }

    private long shortcutBroadcasts() {
        // Counts only broadcasts that carry the launcher's install-shortcut action.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())).count();
    }

    @Test
    public void firstStartStepsHappenOnce() {
        StartActivity first = start(true);
        assertEquals(1L, shortcutBroadcasts());
        assertTrue(first.getSupportFragmentManager().findFragmentByTag("dialog") instanceof RateDialog);
        // A first start also schedules at least one job.
        assertFalse(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
        // The second start keeps the prefs written by the first one, so the count stays at 1 and
        // no rate dialog appears.
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(1L, shortcutBroadcasts());
        assertNull(second.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void rateButtonOpensStoreAndClosingReachesTheListener() {
        StartActivity activity = start(true);
        RateDialog rate = (RateDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) rate.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PhotoPrefs.hasRated(activity));
        // Started last: onRateDialogDismissed's storage request, after the store page.
        answer(activity, shadowOf(activity).getNextStartedActivity(), true, false);
        // Once the request is popped, the most recent start is the tile screen that the grant
        // opened; the store page was started before it.
        assertEquals(".point.BlurTypeActivity", screen(shadowOf(activity).getNextStartedActivity()));
        assertEquals("market://details?id=vn.selviro.blur.background",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
