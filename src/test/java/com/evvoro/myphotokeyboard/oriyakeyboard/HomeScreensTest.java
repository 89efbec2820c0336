/*
 * Robolectric tests of the setup screen, the HomePage pager and its buttons, the drawer screen
 * HomeActivity, and the exit and policy screens. Before each test the device keyboard is made the
 * default input method, so each screen starts out finding this app's keyboard not set up. Most
 * checks tap a view or pick a menu item and then read, through started, which screen or intent
 * action was opened next.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.evvoro.myphotokeyboard.oriyakeyboard.ui.HomePage;
import com.google.android.material.navigation.NavigationView;
import com.online.ListOnlineThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setup, the home pager and its buttons, the drawer home, exit, privacy. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * Runs before every test.
     */
    @Before
    public void deviceKeyboard() {
        Screens.deviceKeyboardIsDefault();
    }

    /**
     * Gives the class of the next started activity, or its action when the intent has no
     * component, as for system settings, the share chooser or a view link; it fails with a
     * NullPointerException when nothing was started.
     */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void setupOpensSystemSettingsAndWaitsUntilTheKeyboardIsEnabledAndDefault() {
        ActivityController<StartActivity> setup = Robolectric.buildActivity(StartActivity.class).setup();
        // btnEnable opens the system input method settings.
        setup.get().findViewById(R.id.btnEnable).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started(setup.get()));
        setup.get().findViewById(R.id.btnSelect).performClick();
        // While the keyboard is not yet enabled and default, coming back to the screen leaves it
        // open.
        setup.pause().resume();
        assertFalse(setup.get().isFinishing());

        Screens.keyboardEnabledAndDefault();
        // The picker is a dialog over the screen: it takes the focus and gives it back, with no pause.
        setup.windowFocusChanged(false).windowFocusChanged(true);
        // With the keyboard now set, the focus change alone is enough: setup finishes with
        // RESULT_OK and opens HomePage.
        assertTrue(setup.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup.get()).getResultCode());
        assertEquals(HomePage.class.getName(), started(setup.get()));
    }

    @Test
    public void homePageTabsSwitchPagesAndBackAsksToExit() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        ImageView tabHome = home.findViewById(R.id.btnhome), tabSettings = home.findViewById(R.id.btnSetting);
        // The settings tab moves the pager to page 1 and swaps both tab icons; the home tab below
        // swaps them back.
        home.findViewById(R.id.btnSetting).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.settings_pressed4, shadowOf(tabSettings.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.home_unpressed4, shadowOf(tabHome.getDrawable()).getCreatedFromResId());
        tabHome.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.home_pressed4, shadowOf(tabHome.getDrawable()).getCreatedFromResId());

        // The got-it button hides the laytypehere panel.
        home.findViewById(R.id.btngotit).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.laytypehere).getVisibility());
        // Back opens ExitActivity and leaves the home screen running.
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), started(home));
        assertFalse(home.isFinishing());
    }

    @Test
    public void pageOneButtonsOpenTheirScreensAndResumeLoadsSettings() {
        // A text colour saved under textColorCode in the theme preferences before the screen
        // starts must show up in Utils.textColorCode once setup has resumed it.
        RuntimeEnvironment.getApplication().getSharedPreferences(Utils.THEME_PREFS, 0).edit().putInt("textColorCode", 0xFF123456).commit();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        assertEquals(0xFF123456, Utils.textColorCode);
        // Buttons and screens are paired by index.
        int[] buttons = {R.id.btnchangeimage, R.id.btnTheme, R.id.btnchangelanguage, R.id.btnchangefont, R.id.btnSpeechtoText, R.id.btnTextToSpeech};
        Class<?>[] screens = {ChoosePhotoActivity.class, ListOnlineThemeActivity.class, LangActivity.class, FontSetActivity.class,
                SpeechToText_Activity.class, TextToSpeech_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Runs any work the click posted before reading the next started screen.
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i].getName(), started(home));
        }
    }

    @Test
    public void drawerHomeChecksSetupAndItsItemsWork() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // On creation the drawer screen opens StartActivity for a result; an OK result keeps it
        // open.
        Intent setup = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(StartActivity.class.getName(), setup.getComponent().getClassName());
        shadowOf(home).receiveResult(setup, Activity.RESULT_OK, null);
        assertFalse(home.isFinishing());

        // Same screens as on HomePage but in another order, still paired by index.
        int[] buttons = {R.id.choose_image, R.id.change_style_btn, R.id.btnFont, R.id.btnLang, R.id.btnTextToSpeech, R.id.btnSpeechtoText};
        Class<?>[] screens = {ChoosePhotoActivity.class, ListOnlineThemeActivity.class, FontSetActivity.class, LangActivity.class,
                TextToSpeech_Activity.class, SpeechToText_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
        NavigationView nav = home.findViewById(R.id.nav_view);
        MenuItem settings = nav.getMenu().findItem(R.id.nav_setting);
        home.onNavigationItemSelected(settings);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(KeypadSettingActivity.class.getName(), intent.getComponent().getClassName());
        // The keypad settings screen is opened with backflg set to false.
        assertFalse(intent.getBooleanExtra("backflg", true));
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        assertEquals(Intent.ACTION_CHOOSER, started(home));
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rate));
        assertEquals(Intent.ACTION_VIEW, started(home));
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_privacypolicy));
        assertEquals(Policy.class.getName(), started(home));
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), started(home));

        // After 2.5 s the logo shows home_logo2, and after destroy plus another 5 s it still shows
        // home_logo2.
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.home_logo2, shadowOf(((ImageView) home.findViewById(R.id.imgHomeLogo)).getDrawable()).getCreatedFromResId());
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(R.drawable.home_logo2, shadowOf(((ImageView) home.findViewById(R.id.imgHomeLogo)).getDrawable()).getCreatedFromResId());

        HomeActivity refused = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A cancelled result from setup closes the drawer screen.
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
    }

    @Test
    public void exitAsksAndPrivacyShowsThePolicyPage() {
        ExitActivity no = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The native ad frame is hidden on the exit screen; both No and Yes finish it.
        assertEquals(View.GONE, no.findViewById(R.id.flNativeAds).getVisibility());
        no.findViewById(R.id.btnNo).performClick();
        assertTrue(no.isFinishing());
        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class).setup().get();
        yes.findViewById(R.id.btnYes).performClick();
        assertTrue(yes.isFinishing());

        Policy policy = Robolectric.buildActivity(Policy.class).setup().get();
        // The policy screen's content is a WebView, its first child, which loads the privacy_link
        // string.
        assertEquals(policy.getString(R.string.privacy_link),
                shadowOf((WebView) ((android.view.ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }
}
