/*
 * Turns an alarm broadcast into a notification: onReceive reads the id and message from the
 * intent, builds a tap intent that reopens AppActivity with the same id, and posts the
 * notification titled with the app name. On Android 8 and later a channel is needed, and it is
 * created on each receipt.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talralia.zroll.R;

/**
 * Receives the alarms that AppActivity schedules and posts their notification under the alarm's
 * "notification_id", showing its "message". Tapping it opens the game with that id in the intent.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    static final String CHANNEL_ID = "local_notifications";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id defaults to 0, so such alarms share one slot and replace one another.
        int notificationId = intent.getIntExtra("notification_id", 0);
        String appName = context.getString(R.string.app_name);

        Intent openGame = new Intent(context, AppActivity.class);
        openGame.putExtra("notification_id", notificationId);
        // The id is also the request code, so each id keeps its own tap intent;
        // FLAG_UPDATE_CURRENT puts the new extras into an existing one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, openGame, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing important, so doing it on
            // every alarm is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        }
        else {
            builder = new Notification.Builder(context);
        }
        // Auto-cancel removes the notification once it is tapped.
        builder.setSmallIcon(R.drawable.icon)
                .setContentTitle(appName)
                .setContentText(intent.getStringExtra("message"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Posting under an id already showing replaces that notification.
        manager.notify(notificationId, builder.build());
    }
}
