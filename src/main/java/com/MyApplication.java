/*
 * Application subclass that sets up process-wide state on start: it initialises the Google Mobile
 * Ads SDK, creates the app-open ad manager, arms a one-shot reminder alarm if none is pending,
 * loads stored settings through Utils, and then publishes itself through a static getter. The
 * static fields live for the whole process, and getInstance returns null until onCreate has
 * finished.
 */
package com;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.evvoro.myphotokeyboard.oriyakeyboard.Open_AppOpenManager;
import com.evvoro.myphotokeyboard.oriyakeyboard.Utils;
import com.notification.AlarmReceiver;

public class MyApplication extends MultiDexApplication {
    private static MyApplication app;
    private static Open_AppOpenManager appOpenManager;
    private static Context mContext;

    /**
     * volatile makes a write to these effect holders from one thread visible to readers on other
     * threads.
     */
    private static volatile Virtualizer virtualizerInstance;
    private static volatile BassBoost bassBoostInstance;
    private static volatile Equalizer equalizerInstance;
    private static volatile LoudnessEnhancer loudnessEnhancerInstance;
    public static int max = Integer.MAX_VALUE;

    @Override
    public void onCreate() {

        super.onCreate();
        // The completion listener is empty, so nothing here waits for or reacts to the end of ad
        // initialisation.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        appOpenManager = new Open_AppOpenManager(this);
        // Arms the reminder's minute check once; from then on AlarmReceiver re-arms itself.
        Intent reminder = new Intent(this, AlarmReceiver.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so the alarm is set
        // only if no broadcast for this intent and request code 0 is already pending; otherwise
        // each process start would restart the one-minute delay of an alarm that is already armed.
        if (PendingIntent.getBroadcast(this, 0, reminder, PendingIntent.FLAG_NO_CREATE) == null) {
            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
                    PendingIntent.getBroadcast(this, 0, reminder, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        mContext = getApplicationContext();
        // Every screen and the keyboard start from the stored settings.
        Utils.setStaticVariables(this);
        // Assigned last, so getInstance returns null to any code that runs during the steps above.
        app = this;
    }

    public static MyApplication getInstance() {
        return app;
    }
}
