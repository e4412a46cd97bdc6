/*
 * Tests the reminder notification sent after three days, driven by the time saved with
 * PhotoPrefs.setTime. It is reached from two places: MediaScannerBroadcastReceiver on a finished
 * media scan, and PhotosContentJob's runnable, which also schedules job 998 again. Each test
 * backdates the saved time and counts the notifications posted. The job must not remind while an
 * activity is in front.
 */
package vn.selviro.blur.background.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.blur.PhotoPrefs;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();

    private int posted() {
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().size();
    }

    private void scanFinished() {
        // Calls the receiver directly with a scanner-finished intent, as the system broadcast
        // would deliver it.
        new MediaScannerBroadcastReceiver().onReceive(context,
                new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(new File("/sdcard"))));
    }

    @Test
    public void theScanReceiverRemindsOnlyOnceEveryThreeDays() {
        // Two days is under the three-day gap, so no reminder is posted.
        PhotoPrefs.setTime(context, System.currentTimeMillis() - 2 * DAY);
        scanFinished();
        assertEquals(0, posted());

        PhotoPrefs.setTime(context, System.currentTimeMillis() - 4 * DAY);
        scanFinished();
        // At four days one reminder is posted. A scan right after must leave the count at 1.
        assertEquals(1, posted());
        scanFinished();
        assertEquals(1, posted());
    }

    @Test
    public void theJobReschedulesItselfAndRemindsInTheBackgroundAfterThreeDays() {
        PhotosContentJob job = Robolectric.setupService(PhotosContentJob.class);
        PhotoPrefs.setTime(context, System.currentTimeMillis() - 2 * DAY);
        // Runs the job's work synchronously. It reschedules as job 998 even when it doesn't
        // remind.
        job.jobRunnable.run();
        assertTrue(context.getSystemService(JobScheduler.class).getPendingJob(998) != null);
        assertEquals(0, posted());

        // One second past three days is enough to remind.
        PhotoPrefs.setTime(context, System.currentTimeMillis() - 3 * DAY - 1000);
        job.jobRunnable.run();
        assertEquals(1, posted());
    }

    @Test
    public void theJobDoesNotRemindWhileTheAppIsInFront() {
        PhotoPrefs.setTime(context, System.currentTimeMillis() - 4 * DAY);
        // A resumed activity puts the app in front, so the job posts nothing despite the four-day
        // gap.
        Robolectric.buildActivity(Activity.class).setup();
        Robolectric.setupService(PhotosContentJob.class).jobRunnable.run();
        assertEquals(0, posted());
    }
}
