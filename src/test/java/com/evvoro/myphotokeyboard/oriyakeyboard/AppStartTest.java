/*
 * Robolectric tests of the app's start from its launcher splash, following each screen it opens,
 * with MyApplication as the running application. launch is the shared driver: it makes sure a
 * default input method is set, builds the splash, checks its permission request, answers with all
 * granted or the last one denied, lets the main looper run and returns the Intent of the next
 * screen, or null once the splash has closed. Each test then builds the returned screen and saves
 * pictures through Screens.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.MyApplication;
import com.evvoro.myphotokeyboard.oriyakeyboard.ui.HomePage;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the README's start command runs it: the launcher through MyApplication, its
 * permissions granted, the splash's ad request and 3 s, then the screen it opens; each screen saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * The order matters: when grant is false, launch denies only the last entry, RECORD_AUDIO, and
     * it sizes its results array to this list.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** Starts the launcher activity, answers its permission request, and lets the splash's ad request and 3 s pass. */
    static Intent launch(String picture, boolean grant) throws Exception {
        // Marks the device keyboard as default only when no default input method is set, so a
        // value set earlier in the test is kept.
        if (Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD) == null) {
            Screens.deviceKeyboardIsDefault();
        }
        ActivityController<mySplsh_Splashing_Activity> splash = Robolectric.buildActivity(mySplsh_Splashing_Activity.class).setup();
        // The splash must have asked for permissions with request code 123, the code launch
        // answers with below.
        assertEquals(123, shadowOf(splash.get()).getLastRequestedPermission().requestCode);
        // Forgets anything started before the answer, so the next started activity read later is
        // the one the answer leads to.
        shadowOf(splash.get()).clearNextStartedActivities();
        Screens.snapshot(splash.get(), picture);
        int[] results = new int[PERMISSIONS.length];
        for (int i = 0; i < results.length; i++) {
            // With four permissions and grant false, indices 0 to 2 get GRANTED and index 3 gets
            // DENIED; with grant true all four are GRANTED.
            results[i] = grant || i < results.length - 1 ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        splash.get().onRequestPermissionsResult(123, PERMISSIONS, results);
        // Runs the work the answer posted to the main thread.
        ShadowLooper.idleMainLooper();
        if (!grant) {
            // One denied permission makes the splash finish, and no next screen is returned.
            assertTrue(splash.get().isFinishing());
            return null;
        }
        // The splash asks for its ad; the stand-in serves none, so the splash goes on at once, and
        // its 3 s timer opens no second screen.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // Advances past the splash's 3 s timer; the null check after it shows the timer starts
        // nothing more.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        return next;
    }

    @Test
    public void appStartsThroughSetupToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertTrue(MyApplication.getInstance() == app);
        // Starting the application must already have set up ads and scheduled an alarm for
        // AlarmReceiver.
        assertTrue(MobileAds.initialized);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(com.notification.ReminderTest.alarmFor(alarms, com.notification.AlarmReceiver.class));

        // The device keyboard is the default here, so the splash leads to the setup screen,
        // StartActivity.
        Intent next = launch("1-splash", true);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<StartActivity> setup = Robolectric.buildActivity(StartActivity.class, next).setup();
        Screens.snapshot(setup.get(), "2-setup");

        // Once this app's keyboard is enabled and default, a pause and resume makes setup return
        // RESULT_OK and open HomePage.
        Screens.keyboardEnabledAndDefault();
        setup.pause().resume();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(setup.get()).getResultCode());
        Intent home = shadowOf(setup.get()).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        Screens.snapshot(Robolectric.buildActivity(HomePage.class, home).setup().get(), "3-home");
    }

    @Test
    public void splashGoesHomeWhenKeyboardIsSetAndClosesWhenAPermissionIsDenied() throws Exception {
        // With the keyboard already set, the splash skips setup and opens HomePage; the second
        // launch denies a permission, and launch itself asserts that the splash finishes.
        Screens.keyboardEnabledAndDefault();
        assertEquals(HomePage.class.getName(), launch("splash", true).getComponent().getClassName());
        launch("splash", false);
    }
}
