/*
 * Shows a reminder notification whenever this receiver gets any broadcast, since the intent's
 * action is never read. A timestamp kept in PhotoPrefs throttles it. onReceive reads the last time
 * and returns early inside the three-day window. Otherwise it logs an event, stores the new time,
 * builds a notification that opens LauncherActivity, makes sure the "chanel_123" channel exists
 * and posts the notification under an id from NotificationIds.
 */
package vn.selviro.blur.background.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import analytics.EventLogger;

import app.blur.PhotoPrefs;

import vn.selviro.blur.background.R;
import vn.selviro.blur.background.splash.LauncherActivity;

import common.NotificationIds;

public class MediaScannerBroadcastReceiver extends BroadcastReceiver {

    /**
     * On API 26 and later a notification posted to a channel that does not exist is not shown, so
     * the channel is registered here; below API 26 the builder's channel id is ignored. Creating a
     * channel with an id that already exists only updates its name and description, so calling
     * this for each reminder is allowed.
     */
    private void createReminderChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.remind_title);
            String description = context.getString(R.string.remind_message);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("chanel_123", name, importance);
            channel.setDescription(description);
            // Add the channel

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Example: if the stored time is 1,000 ms and now is 259,200,500 ms, the difference is
        // 259,199,500, which is under 259,200,000 (3 × 24 × 3600 × 1000), so nothing is shown.
        long time = PhotoPrefs.getTime(context);
        // Show the reminder at most once every three days
        if (System.currentTimeMillis() - time < 259200000L) {
            return;
        }

        EventLogger.logEvent(context, "show_reminder");
        // The time is stored before the notification is built, so a failure later in this method
        // still starts a new three-day window.
        PhotoPrefs.setTime(context, System.currentTimeMillis());

        Intent notificationIntent = new Intent(context, LauncherActivity.class);
        // CLEAR_TASK combined with NEW_TASK makes a tap replace any existing task of the app with
        // a fresh LauncherActivity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_MUTABLE) :
                PendingIntent.getActivity(context, 0, notificationIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "chanel_123")
                .setSmallIcon(R.drawable.ic_launcher_white)
                .setColor(ContextCompat.getColor(context, R.color.main_color))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round))
                .setContentTitle(context.getString(R.string.remind_title))
                .setContentText(context.getText(R.string.remind_message))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                // Set the intent that will fire when the user taps the notification
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // The channel must exist before notify runs on API 26+, which is why it is created just
        // ahead of posting.
        createReminderChannel(context);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Posting with an id that is already showing replaces that notification rather than adding
        // a second one.
        notificationManager.notify(NotificationIds.getId(), builder.build());
    }
}
