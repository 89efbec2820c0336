/*
 * Checks the daily and photo reminders under Robolectric through the shadowed alarm and
 * notification services. The daily path moves the JVM-wide default time zone so the clock reads a
 * chosen hour. It then fires the AlarmReceiver alarm by hand and counts the posted notifications,
 * and each delivery must leave a fresh alarm about a minute later. The photo path starts
 * ShowNotification, opens the screen its notification points at, and checks that leaving that
 * screen arms a repeating alarm that a clear-background click removes.
 */
package com.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evvoro.myphotokeyboard.oriyakeyboard.ChoosePhotoActivity;
import com.evvoro.myphotokeyboard.oriyakeyboard.ShowNotification;
import com.evvoro.myphotokeyboard.oriyakeyboard.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The daily reminder and the photo reminder. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Read when the test object is built, before any hourIs call, so machineClock can put the
     * original zone back.
     */
    final TimeZone machineZone = TimeZone.getDefault();
    final Context app = RuntimeEnvironment.getApplication();
    final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void machineClock() {
        TimeZone.setDefault(machineZone);
    }

    /** Sets the time zone in which it is now the given hour. */
    static void hourIs(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Wraps the gap between the wanted hour and the UTC hour into -12..11. With UTC hour 20
        // and wanted 13, ((-7 % 24) + 36) % 24 - 12 = -7, giving GMT-07:00; with UTC hour 2, (11 +
        // 36) % 24 - 12 = 11.
        int offset = ((hour - utc.get(Calendar.HOUR_OF_DAY)) % 24 + 24 + 12) % 24 - 12;
        // %+03d always writes a sign and two digits, as in GMT-07:00, and the assertion confirms
        // that the new zone took effect.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        assertEquals(hour, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Returns the first scheduled alarm whose saved intent names the class, or null; intents with
     * no explicit component are skipped.
     */
    public static ShadowAlarmManager.ScheduledAlarm alarmFor(AlarmManager alarms, Class<?> target) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Delivers the pending AlarmReceiver alarm, as the system would when it is due. */
    private void deliver() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(alarms, AlarmReceiver.class);
        assertNotNull(alarm);
        long before = System.currentTimeMillis();
        // Sending only queues the broadcast; idling the main looper runs the receiver, which must
        // handle the hour and schedule the next alarm.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        long next = alarmFor(alarms, AlarmReceiver.class).triggerAtTime;
        // The next alarm must fall one minute after delivery, with the window widened by however
        // long the delivery took.
        assertTrue(next >= before + 60000 && next <= System.currentTimeMillis() + 60000);
    }

    @Test
    public void reminderPostsOnceAtAListedHour() throws Exception {
        hourIs(13);
        // 13 is a listed hour, so this delivery posts one notification that opens StartActivity
        // with the notification_tital title.
        deliver();
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(app.getString(com.evvoro.myphotokeyboard.oriyakeyboard.R.string.notification_tital),
                posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // A second delivery within the same listed hour must post nothing new.
        deliver();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        hourIs(11);
        // An unlisted hour posts nothing and leaves daily_pref stored as false, after which the
        // listed hour 19 posts again.
        deliver();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertFalse(app.getSharedPreferences(AlarmReceiver.MyPREFERENCES, 0).getBoolean(AlarmReceiver.daily_pref, true));
        hourIs(19);
        deliver();
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void hourListTakesPlainHoursOnly() {
        AlarmReceiver receiver = new AlarmReceiver();
        receiver.hourCheck = app.getString(com.evvoro.myphotokeyboard.oriyakeyboard.R.string.notification_time).split(",");
        assertTrue(receiver.checkForHour(9) && receiver.checkForHour(13) && receiver.checkForHour(19));
        assertFalse(receiver.checkForHour(10) || receiver.checkForHour(0));
        // Entries are parsed as they stand, without trimming, so a padded hour throws
        // NumberFormatException once the search reaches it.
        receiver.hourCheck = new String[]{"9", " 13"};
        try {
            receiver.checkForHour(13);
            fail("an hour with a space is not a plain hour");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void photoReminderOpensChoosePhotoWhoseBackArmsItAgain() {
        ServiceController<ShowNotification> service = Robolectric.buildService(ShowNotification.class).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(ChoosePhotoActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("NotificationFlg", false));

        // No such alarm exists yet, so the one found after back comes from the screen itself.
        assertNull(alarmFor(alarms, ShowNotification.class));
        ChoosePhotoActivity screen = Robolectric.buildActivity(ChoosePhotoActivity.class, opens).setup().get();
        screen.onBackPressed();
        ShadowAlarmManager.ScheduledAlarm again = alarmFor(alarms, ShowNotification.class);
        // Back must arm a daily repeating alarm whose first firing is more than six days away, and
        // must return to StartActivity.
        assertEquals(AlarmManager.INTERVAL_DAY, again.interval);
        assertTrue(again.triggerAtTime > System.currentTimeMillis() + 6 * AlarmManager.INTERVAL_DAY);
        assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Lets main-thread work from the screen's first three seconds run before the
        // clear-background click, which must cancel that alarm.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        screen.findViewById(com.evvoro.myphotokeyboard.oriyakeyboard.R.id.btnClearBg).performClick();
        assertNull(alarmFor(alarms, ShowNotification.class));
    }
}
