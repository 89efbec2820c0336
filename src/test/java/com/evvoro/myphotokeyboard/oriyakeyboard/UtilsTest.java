/*
 * Checks Utils and MyUtils, the static settings and sizing helpers the screens share. The first
 * test writes every preference key and expects setStaticVariables to copy each one into its static
 * field. The photo test expects theme backgrounds to be drawn into one file per orientation, sized
 * from the keyboard height statics. The last two tests check that setsize scales design pixels
 * against a 1080 x 1920 design, on a 1080 px screen and on the default one.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Utility.MyPrefrence;
import com.Utility.MyUtils;
import com.evvoro.myphotokeyboard.oriyakeyboard.ui.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shared settings state and helpers every screen rests on (Utils, MyUtils). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {
    Context app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsWrittenByTheScreensAreReadBackAfterARestart() {
        SharedPreferences.Editor edit = app.getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE).edit();
        edit.putInt("keyboardHeight", 700).putInt("keyboardHeightLand", 400).putInt("progressDefault", 3).putInt("progressDefaultLand", 0)
                .putInt("suggetiontextsize", 18).putInt("textColorCode", 1).putInt("hintColorCode", 2).putInt("swipeColorCode", 3)
                .putInt("defaultBgColor", 4).putBoolean("isColorCodeChange", true).putBoolean("isPhotoSet", true)
                .putBoolean("isLandScapePhotoSet", true).putBoolean("ispotraitbgcolorchange", true).putBoolean("islandscapebgcolorchange", true)
                .putInt("KeyTrans", 10).putInt("transparentTopbg", 20).putInt("CurrentFontStyle", 2).putInt("SelectedFancyFont", 5)
                .putString("keyboardLanguage", "or").putBoolean("suggestionEnable", false).putBoolean("isAutoSpellEnable", false)
                .putBoolean("swipeEnable", false).putBoolean("prevEnable", false).putBoolean("capsEnable", false).putBoolean("popupAnim", true)
                .putInt("progress", 30).putFloat("soundLevel", 0.3f).putInt("theme_no", 2).putBoolean("savephoto", true)
                .putBoolean("staticTheme", true).putBoolean("onlineThemeSelected", true).commit();
        // Sound and vibrate come from MyPrefrence rather than the theme file, so they are set
        // there.
        MyPrefrence.getInstance(app).setSound(true);
        MyPrefrence.getInstance(app).setVibrate(true);
        // One call loads everything, and several keys land in statics with other names. "KeyTrans"
        // goes to transparentKey, "staticTheme" to isStatic, "theme_no" to selectedThemeNo,
        // "suggestionEnable" to SuggestionView, "prevEnable" to isPreviewEnabled and "capsEnable"
        // to isCapsOn.
        Utils.setStaticVariables(app);
        assertEquals(700, Utils.DynamicKeyboardHeight);
        assertEquals(400, Utils.DynamicKeyboardHeightLandScape);
        assertEquals(3, Utils.progressDefault);
        assertEquals(0, Utils.progressDefaultLand);
        assertEquals(18, Utils.suggestiontextsize);
        assertEquals(1, Utils.textColorCode);
        assertEquals(2, Utils.hintColorCode);
        assertEquals(3, Utils.swipeColorCode);
        assertEquals(4, Utils.defaultBgColor);
        assertTrue(Utils.isColorCodeChange && Utils.isPhotoSet && Utils.isLandScapePhotoSet && Utils.ispotraitbgcolorchange
                && Utils.islandscapebgcolorchange && Utils.popupAnim && Utils.savephoto && Utils.isStatic && Utils.onlineThemeSelected
                && Utils.isSoundOn && Utils.isVibrateOn);
        // Every boolean stored as false must come back false.
        assertFalse(Utils.SuggestionView || Utils.isAutoSpellEnable || Utils.swipeEnable || Utils.isPreviewEnabled || Utils.isCapsOn);
        assertEquals(10, Utils.transparentKey);
        assertEquals(20, Utils.transparentTopbg);
        assertEquals(2, Utils.CurrentFontStyle);
        assertEquals(5, Utils.SelectedFancyFont);
        assertEquals("or", Utils.keyboardLanguage);
        assertEquals(30, Utils.progress);
        assertEquals(0.3f, Utils.mFxVolume, 0.0001);
        assertEquals(2, Utils.selectedThemeNo);
        // The same call is also expected to record the screen size and a data path ending with a
        // separator.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, Utils.w);
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, Utils.h);
        assertTrue(Utils.appDataPath.endsWith(File.separator));
    }

    @Test
    public void setPhotoWritesTheThemeBackgroundIntoEachOrientationsFile() {
        // The portrait file comes from getkeyboardbgfile, and the landscape file's name is built
        // here.
        File portrait = Utils.getkeyboardbgfile(app), landscape = new File(app.getFilesDir(), "keyboard_image_land.png");
        int width = app.getResources().getDisplayMetrics().widthPixels, height = app.getResources().getDisplayMetrics().heightPixels;
        // A portrait height of -1 should give a full-width picture a third of the screen tall. A
        // landscape height of 120 gives a picture as wide as the screen is tall and 120 px high.
        Utils.DynamicKeyboardHeight = -1;
        Utils.DynamicKeyboardHeightLandScape = 120;
        // Each "Only" call must write its own orientation's file and leave the other file absent.
        Utils.setPhotoPortraitOnly(app, 1);
        assertFalse(landscape.exists());
        assertEquals(width, BitmapFactory.decodeFile(portrait.getPath()).getWidth());
        assertEquals(height / 3, BitmapFactory.decodeFile(portrait.getPath()).getHeight());
        portrait.delete();
        Utils.setPhotoLandscapeOnly(app, 1);
        assertFalse(portrait.exists());
        assertEquals(height, BitmapFactory.decodeFile(landscape.getPath()).getWidth());
        assertEquals(120, BitmapFactory.decodeFile(landscape.getPath()).getHeight());
        landscape.delete();
        Utils.DynamicKeyboardHeight = 200;
        // setPhoto writes both files. For theme 3 the landscape picture is compared with the asset
        // background/3sunset.png at pixel (1, 1).
        Utils.setPhoto(app, 3);
        assertEquals(200, BitmapFactory.decodeFile(portrait.getPath()).getHeight());
        assertTrue(landscape.exists());
        int themeColour = BitmapFactory.decodeStream(openAsset("background/3sunset.png")).getPixel(1, 1);
        assertEquals(themeColour, BitmapFactory.decodeFile(landscape.getPath()).getPixel(1, 1));
        // The online-theme portrait picture also follows DynamicKeyboardHeight, which is still
        // 200.
        Utils.setPhotoFromOnlineThemePortraitOnly(app);
        assertEquals(200, BitmapFactory.decodeFile(portrait.getPath()).getHeight());
    }

    /**
     * Turns a missing asset into a test failure, so the asset can be opened inside an expression.
     */
    private java.io.InputStream openAsset(String name) {
        try {
            return app.getAssets().open(name);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 360dp at xxhdpi (3x) gives 1080 x 1920 px, the design size, so setsize keeps 540 x 960
     * unchanged. The home screen's tab bar is then expected to be full width and 148 px high.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void screensSizeTheirViewsFromTheDesignOnAFullHdScreen() {
        assertEquals(1080, app.getResources().getDisplayMetrics().widthPixels);
        View view = new View(app);
        MyUtils.setsize(app, view, 540, 960);
        assertEquals(540, view.getLayoutParams().width);
        assertEquals(960, view.getLayoutParams().height);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        LinearLayout tabs = home.findViewById(R.id.laytab);
        assertEquals(1080, tabs.getLayoutParams().width);
        assertEquals(148, tabs.getLayoutParams().height);
    }

    @Test
    public void screensSizeTheirViewsRelativeToAnotherScreen() {
        // On the default screen 540 of 1080 is half the width and 960 of 1920 is half the height.
        // setsize(540, true) sets the height from the width scale, so it is also width / 2. A 90
        // px design button becomes width * 90 / 1080.
        int width = app.getResources().getDisplayMetrics().widthPixels, height = app.getResources().getDisplayMetrics().heightPixels;
        View view = new View(app);
        MyUtils.setsize(app, view, 540, 960);
        assertEquals(width / 2, view.getLayoutParams().width);
        assertEquals(height / 2, view.getLayoutParams().height);
        MyUtils.setsize(app, view, 540, true);
        assertEquals(width / 2, view.getLayoutParams().height);
        ChoosePhotoActivity photo = Robolectric.buildActivity(ChoosePhotoActivity.class).setup().get();
        ImageView back = photo.findViewById(R.id.btnBack);
        assertEquals(width * 90 / 1080, back.getLayoutParams().height);
        back.performClick();
        assertTrue(photo.isFinishing());
        // getHeightAndWidth must run before setSize, and a 1920 design height then fills the whole
        // screen height.
        My_Helper.getHeightAndWidth(app);
        My_Helper.setSize(view, 1080, 1920, false);
        assertEquals(height, view.getLayoutParams().height);
    }
}
