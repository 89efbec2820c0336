/*
 * Posts one notification under a fixed id each time the service is started, then stops at once.
 * Tapping the notification opens ChoosePhotoActivity with NotificationFlg set to true.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/** The photo reminder: asks the user to change the keyboard photo, then stops. */
public class ShowNotification extends Service {
    /**
     * Because the id is fixed, a new reminder replaces one that is still showing instead of adding
     * a second.
     */
    static final int NOTIFICATION_ID = 7;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent open = new Intent(this, ChoosePhotoActivity.class);
        open.putExtra("NotificationFlg", true);
        // A service has no task of its own, so the activity has to start in a new one.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent with request code 0 and replaces its
        // extras with these.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android 8 a notification must belong to a channel. Creating the same channel id
        // again on every start is allowed and does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("photo_reminder", "Photo reminder", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, "photo_reminder");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.mipmap.notification).setContentTitle(getString(R.string.photo_reminder_title))
                .setContentText(getString(R.string.photo_reminder_message)).setContentIntent(pendingIntent).setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
        // stopSelf(startId) stops the service only if no newer start has arrived. START_NOT_STICKY
        // keeps the system from recreating it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
