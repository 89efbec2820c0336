/*
 * Runs a self-rescheduling, roughly once-a-minute check that posts one notification when the
 * current hour is among the hours listed in a string resource. Each onReceive first re-arms a
 * one-minute alarm that points back at this receiver. It then compares the current hour with the
 * list and reads a boolean in private preferences that records whether the current matching
 * stretch has already notified. A match with the flag clear posts the notification through
 * showNotification and sets the flag, and any non-matching hour clears it so that the next listed
 * hour can notify again.
 */
package com.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.evvoro.myphotokeyboard.oriyakeyboard.R;
import com.evvoro.myphotokeyboard.oriyakeyboard.StartActivity;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Comma-separated hour values, refilled on every receive; checkForHour reads this field, so it
     * must be set before that call.
     */
    String[] hourCheck;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Preference key of the flag that is true once the current matching hour has already produced
     * a notification.
     */
    public static final String daily_pref = "daily";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("RRR","Receiver");

        hourCheck = context.getString(R.string.notification_time).split(",");
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        intent.getStringExtra("first");

        Intent oneshot = new Intent(context, AlarmReceiver.class);
        oneshot.putExtra("first", "second");

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent each time, so
        // every receive replaces the previously set alarm instead of adding another one.
        PendingIntent pendIntent = PendingIntent.getBroadcast(context, 0,
                oneshot, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time now plus 60000 ms even if the device is asleep, and
        // this re-arming is what keeps the check repeating.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + (60000), pendIntent);

        Calendar cal = Calendar.getInstance();
        // A 24-hour value from 0 to 23 in the device's default time zone, which is what the
        // resource entries are compared against.
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        Boolean daily = sharedpreferences.getBoolean(daily_pref, false);

        Log.d("HHH",""+hour);

        // Worked case: with listed hours 9 and 21, the alarms at 21:00, 21:01 and onward find the
        // flag clear only the first time, so one notification fires; at 22:00 the else branch
        // clears the flag for the next listed hour. Two adjacent listed hours such as 9 and 10
        // share one true flag and notify only once.
        if (checkForHour(hour)){
            editor = sharedpreferences.edit();
            Log.d("HHH","Hour matched");

            if (!daily){
                showNotification(context,context.getString(R.string.notification_tital),
                        context.getString(R.string.notification_message));

                editor = sharedpreferences.edit();
                editor.putBoolean(daily_pref,true);
                editor.commit();
            }

        }else {
            editor = sharedpreferences.edit();
            editor.putBoolean(daily_pref,false);
            editor.commit();
        }
        Log.d("HHH","func end");

    }

    /**
     * Builds and posts a high-priority, auto-cancelling notification whose tap opens
     * StartActivity. Android O and later need a channel, so one is created with high importance;
     * older versions set PRIORITY_HIGH on the builder instead. Any exception is caught and logged,
     * so a failure never reaches onReceive.
     */
    public void showNotification(Context context, String title, String message) {
        try {
            Log.d("HHH","Notification Start");

            Intent intent = new Intent(context, StartActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder mNotifyBuilder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channel_id = "notification_id";
                // Recreating a channel with an id that already exists only updates its name, so
                // running this for each notification still leaves a single channel.
                NotificationChannel chan = new NotificationChannel(channel_id, "notification", NotificationManager.IMPORTANCE_HIGH);
                mNotifyBuilder = new Notification.Builder(context, channel_id)
                        .setSmallIcon(R.mipmap.notification).setChannelId(channel_id)
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent).setContentText(message).setAutoCancel(true);
                mNotifyBuilder.setOnlyAlertOnce(true);

                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(chan);
                }
            } else {
                mNotifyBuilder = new Notification.Builder(context)
                        .setSmallIcon(R.mipmap.notification).setPriority(Notification.PRIORITY_HIGH).setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message).setAutoCancel(true);
                mNotifyBuilder.setOnlyAlertOnce(true);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mNotifyBuilder.setSmallIcon(R.mipmap.notification);
                mNotifyBuilder.setColor(context.getResources().getColor(com.github.silvestrpredko.dotprogressbar.R.color.black));
            } else {
                mNotifyBuilder.setSmallIcon(R.mipmap.notification);
            }

            if (mNotificationManager != null) {
                // Casting the current time in milliseconds to int keeps its low 32 bits, which
                // usually gives each notification a different id so a new one does not replace an
                // earlier one; a negative id is allowed.
                mNotificationManager.notify((int) System.currentTimeMillis(), mNotifyBuilder.build());
            }
            Log.d("HHH","Notification fired");

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HHH",e.toString());

        }
    }

    /**
     * Scans the listed hours in order and returns true at the first equal value. Each entry must
     * be a plain integer string, because Integer.parseInt throws NumberFormatException on text
     * such as " 9" with a leading space, and that exception would end onReceive after the next
     * alarm had already been set.
     */
    boolean checkForHour(int h){

        for (int i = 0; i< hourCheck.length ; i++){
            if (Integer.parseInt(hourCheck[i]) == h){
                return true;
            }
        }
        return false;
    }
}
