/*
 * Watches external images in MediaStore through JobScheduler content triggers. A few seconds after
 * each trigger it reschedules itself and may show a three-day-throttled reminder. onStartJob
 * stores the parameters, looks up the triggered image rows and posts jobRunnable ten seconds
 * later. The runnable calls scheduleJob again, because a content-trigger job runs once per
 * schedule, then finishes the job with the stored jobParams. It shows the reminder only when the
 * application reports it is not in the foreground. onStopJob cancels the pending runnable.
 */
package vn.selviro.blur.background.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Configuration;

import analytics.EventLogger;

import app.blur.PhotoPrefs;

import java.util.ArrayList;
import java.util.List;

import vn.selviro.blur.background.MyApplication;
import vn.selviro.blur.background.R;
import vn.selviro.blur.background.splash.LauncherActivity;

import common.NotificationIds;

/**
 * Content-trigger APIs such as addTriggerContentUri and getTriggeredContentUris exist only from
 * API 24.
 */
@TargetApi(Build.VERSION_CODES.N)
public class PhotosContentJob extends JobService {

    static final Uri mediaUri = Uri.parse("content://media/");
    /**
     * A triggered URI with exactly one more segment than this list is treated as a single image
     * row, and its last segment is the row id.
     */
    static final List<String> externalPathSegments = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPathSegments();
    static final String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
    /**
     * Used as a prefix test against the DATA column of each matched row.
     */
    static final String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();

    static final JobInfo jobInfo;

    static {
        // Scheduling again with the same job id replaces any pending job with that id. schedule
        // throws IllegalArgumentException if the component cannot be resolved as a job service,
        // and scheduleJob catches it.
        JobInfo.Builder builder = new JobInfo.Builder(998, new ComponentName("vn.selviro.blur.background", PhotosContentJob.class.getName()));
        builder.addTriggerContentUri(new JobInfo.TriggerContentUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
        builder.addTriggerContentUri(new JobInfo.TriggerContentUri(mediaUri, 0));
        jobInfo = builder.build();

        // The configuration is built but never applied
        new Configuration.Builder().setJobSchedulerJobIdRange(0, 1000).build();
    }

    /**
     * A Handler built with no Looper binds to the thread that constructs the service, the main
     * thread for a JobService, so jobRunnable runs there.
     */
    final Handler handler = new Handler();
    final Runnable jobRunnable = new Runnable() {
        @Override
        public void run() {
            // The job is scheduled again before it is marked finished, so the next media change is
            // still watched after this run ends.
            PhotosContentJob.scheduleJob(PhotosContentJob.this);
            // Passing false tells JobScheduler not to retry this run.
            PhotosContentJob.this.jobFinished(jobParams, false);

            // No reminder is shown and no timestamp is written unless the Application is a
            // MyApplication that reports it is in the background.
            if (getApplicationContext() instanceof MyApplication &&
                    !((MyApplication) (getApplicationContext())).isInForeground()) {
                long time = PhotoPrefs.getTime(PhotosContentJob.this);
                // Show the reminder at most once every three days
                if (System.currentTimeMillis() - time < 259200000L) {
                    return;
                }
                PhotoPrefs.setTime(PhotosContentJob.this, System.currentTimeMillis());
                showReminderNotification();
                EventLogger.logEvent(PhotosContentJob.this, "show_reminder");
            }
        }
    };

    /**
     * Kept so that jobRunnable, which runs ten seconds later, can pass these parameters to
     * jobFinished.
     */
    JobParameters jobParams;

    private void createReminderChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.remind_title);
            String description = getString(R.string.remind_message);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("chanel_123", name, importance);
            channel.setDescription(description);
            // Add the channel

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * When getSystemService returns no JobScheduler, nothing is scheduled and no error is raised.
     */
    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);

        if (jobScheduler != null) {
            try {
                jobScheduler.schedule(jobInfo);
                Log.i("PhotosContentJob", "JOB SCHEDULED!");
            } catch (IllegalArgumentException e) {
                Log.e("PhotosContentJob", "scheduleJob: IllegalArgumentException");
            }
        }

    }

    /**
     * The channel is created right before posting, so it exists on API 26+ when notify runs.
     */
    private void showReminderNotification() {
        Intent notificationIntent = new Intent(this, LauncherActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE) :
                PendingIntent.getActivity(this, 0, notificationIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "chanel_123")
                .setSmallIcon(R.drawable.ic_launcher_white)
                .setColor(ContextCompat.getColor(this, R.color.main_color))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(getString(R.string.remind_title))
                .setContentText(this.getText(R.string.remind_message))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                // Set the intent that will fire when the user taps the notification
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        createReminderChannel();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(NotificationIds.getId(), builder.build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i("PhotosContentJob", "JOB STARTED!");
        jobParams = params;
        // If either list is null, no lookup is done and only the delayed runnable is posted.
        if (params.getTriggeredContentAuthorities() != null && params.getTriggeredContentUris() != null) {
            ArrayList<String> paths = new ArrayList<>();

            for (Uri triggeredUri : params.getTriggeredContentUris()) {
                List<String> segments = triggeredUri.getPathSegments();
                if (segments != null && segments.size() == externalPathSegments.size() + 1) {
                    paths.add(segments.get(segments.size() - 1));
                }
            }
            if (paths.size() > 0) {
                // Example: two ids give "_id=? OR _id=?", with the ids passed as selection
                // arguments, one placeholder each.
                StringBuilder selection = new StringBuilder();
                for (int i = 0; i < paths.size(); i++) {
                    if (selection.length() > 0) {
                        selection.append(" OR ");
                    }
                    selection.append(MediaStore.Images.ImageColumns._ID).append("=?");
                }

                Cursor cursor = null;

                try {
                    // Without read access to images the query throws SecurityException, which is
                    // caught below so the job still reaches the delayed step.
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                            selection.toString(), paths.toArray(new String[0]), null);
                    if (cursor != null) {
                        boolean found = false;
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(1);
                            if (path.startsWith(dcimPath)) {
                                found = true;
                                cursor.getInt(0);
                            }
                        }
                    }
                } catch (SecurityException e) {
                    // in case we don't have the storage permission
                } finally {
                    // The cursor is closed whether the query and scan succeeded or threw.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        // Returning true tells JobScheduler the work goes on after this method returns; it ends
        // only when jobRunnable calls jobFinished.
        handler.postDelayed(jobRunnable, 10000);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // If the job is stopped before the delay ends, the runnable never runs, so true asks the
        // system to run the job again and it keeps firing.
        handler.removeCallbacks(jobRunnable);
        return true;
    }
}
