/*
 * Drives the settings screen under Robolectric with native graphics and checks that each control
 * writes both a static field of Utils and the theme preferences file that open() exposes as prefs.
 * open() runs before every test, resets the two keyboard heights and builds a new
 * KeypadSettingActivity. Seek bars are moved through slide(), check boxes by clicks, and colour
 * dialogs through their grid or their positive button. A restart test then reloads saved values
 * into two screens, and the last tests follow the menu popup and the back key to the activities
 * they start.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.Utility.MyPrefrence;
import com.evvoro.myphotokeyboard.oriyakeyboard.ui.HomePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page, PageTwo inside KeypadSettingActivity: each control stores its value. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    KeypadSettingActivity activity;
    /**
     * The same Utils.THEME_PREFS file the controls write to, read directly so each test checks
     * what was stored and not only the statics.
     */
    SharedPreferences prefs;

    @Before
    public void open() {
        // Both heights are set to -1 before the build, and with them at -1 the first test expects
        // the screen to come up at heightPixels / 3. A value left over from another test would
        // change that start.
        Utils.DynamicKeyboardHeight = Utils.DynamicKeyboardHeightLandScape = -1;
        activity = Robolectric.buildActivity(KeypadSettingActivity.class).setup().get();
        prefs = activity.getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Sets the progress, then calls the screen's onStopTrackingTouch directly, as the end of a
     * real drag would. setProgress by itself only reaches onProgressChanged, and the assertions
     * after each slide depend on what the listener does when the touch stops.
     */
    private void slide(int seekBarId, int progress) {
        SeekBar bar = activity.findViewById(seekBarId);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void heightStepsFollowTheScreenAndAreStored() {
        // Expected bases are a third of the screen height for portrait and half the screen width
        // for landscape. For a screen 800 px high the portrait base is 266, by integer division.
        int base = activity.getResources().getDisplayMetrics().heightPixels / 3;
        int landBase = activity.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(base, Utils.DynamicKeyboardHeight);
        // A fresh screen shows portrait step 1 and landscape step 2, which are the zero-offset
        // positions in the two offset tables below.
        assertEquals(1, ((SeekBar) activity.findViewById(R.id.seekBarHeight)).getProgress());
        assertEquals(2, ((SeekBar) activity.findViewById(R.id.seekBarLandHeight)).getProgress());
        // Each portrait step adds a fixed dp offset to the base, converted by Utils.pxFromDp, so
        // step 3 on a base of 266 gives 266 + pxFromDp(110). The new height must reach both the
        // static and "keyboardHeight", and the step itself must reach "progressDefault".
        int[] offsets = {-20, 0, 60, 110, 160};
        for (int step = 0; step < offsets.length; step++) {
            slide(R.id.seekBarHeight, step);
            assertEquals(base + Utils.pxFromDp(activity, offsets[step]), Utils.DynamicKeyboardHeight);
            assertEquals(Utils.DynamicKeyboardHeight, prefs.getInt("keyboardHeight", 0));
            assertEquals(step, prefs.getInt("progressDefault", -1));
        }
        // Landscape steps use smaller offsets around the half-width base. Only the stored
        // "keyboardHeightLand" and the static progressDefaultLand are checked here, not the
        // landscape height static.
        int[] landOffsets = {-20, -10, 0, 20, 40};
        for (int step = 0; step < landOffsets.length; step++) {
            slide(R.id.seekBarLandHeight, step);
            assertEquals(landBase + Utils.pxFromDp(activity, landOffsets[step]), prefs.getInt("keyboardHeightLand", 0));
            assertEquals(step, Utils.progressDefaultLand);
        }
    }

    @Test
    public void textSizeStepsAndVolumeAreStored() {
        // Text size is expected to be the progress plus 10: step 4 gives 14 and step 9 gives 19.
        // The value is stored under the key spelled "suggetiontextsize".
        slide(R.id.seekBarTextSize, 4);
        assertEquals(14, Utils.suggestiontextsize);
        assertEquals(14, prefs.getInt("suggetiontextsize", 0));
        slide(R.id.seekBarTextSize, 9);
        assertEquals(19, prefs.getInt("suggetiontextsize", 0));
        // Volume progress 75 is kept as the raw int "progress" and as 0.75 in both "soundLevel"
        // and Utils.mFxVolume, which is the progress divided by 100.
        slide(R.id.seekBar1, 75);
        assertEquals(75, prefs.getInt("progress", 0));
        assertEquals(0.75f, prefs.getFloat("soundLevel", 0), 0.0001);
        assertEquals(0.75f, Utils.mFxVolume, 0.0001);
    }

    @Test
    public void eachCheckBoxStoresItsSwitch() {
        // The two arrays are paired by index, so box i writes key i. Each box is clicked once from
        // whatever state the layout gave it, so the expected value is the negation of its earlier
        // state. The default passed to getBoolean is the opposite of that, so a key that was never
        // written fails too.
        int[] boxes = {R.id.checkBox1, R.id.checkBox2, R.id.checkBox5, R.id.checkBox6, R.id.btn_popAnim, R.id.chkSwipe};
        String[] keys = {"capsEnable", "prevEnable", "suggestionEnable", "isAutoSpellEnable", "popupAnim", "swipeEnable"};
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = activity.findViewById(boxes[i]);
            boolean now = !box.isChecked();
            box.performClick();
            assertEquals(keys[i], now, prefs.getBoolean(keys[i], !now));
        }
        assertEquals(((CheckBox) activity.findViewById(R.id.checkBox1)).isChecked(), Utils.isCapsOn);
        assertEquals(((CheckBox) activity.findViewById(R.id.chkSwipe)).isChecked(), Utils.swipeEnable);
        MyPrefrence my = MyPrefrence.getInstance(activity);
        // These boxes store through MyPrefrence instead of the theme file. The getter array is
        // read after all clicks and must list its getters in the same order as these ids.
        int[] mine = {R.id.checkBox3, R.id.checkBox4, R.id.btnnumberrow, R.id.btnborder, R.id.btnemojirow, R.id.btnpanctual, R.id.btndoublespace};
        for (int id : mine) {
            ((CheckBox) activity.findViewById(id)).performClick();
        }
        boolean[] stored = {my.isVibrate(), my.isSound(), my.isShowNumberRow(), my.isShowBorder(), my.isShowEmoji(), my.isPunctual(), my.isDoubleSpace()};
        for (int i = 0; i < mine.length; i++) {
            assertEquals(((CheckBox) activity.findViewById(mine[i])).isChecked(), stored[i]);
        }
        assertEquals(my.isVibrate(), Utils.isVibrateOn);
        assertEquals(my.isSound(), Utils.isSoundOn);

        // The keyboard, as it next starts, shows the number row just while its box is checked.
        SimpleIME keyboard = Robolectric.buildService(SimpleIME.class).create().get();
        // onCreateInputView builds the keyboard's views once, and each onStartInputView is
        // expected to apply the current setting. The box is changed with setChecked rather than a
        // click, so the test expects storage to follow the checked state itself.
        keyboard.onCreateInputView();
        for (boolean on : new boolean[]{true, false}) {
            ((CheckBox) activity.findViewById(R.id.btnnumberrow)).setChecked(on);
            keyboard.onStartInputView(new EditorInfo(), false);
            assertEquals(on, keyboard.numberRow.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void coloursAreChosenAndStored() {
        // The swipe colour button opens a dialog holding a grid, and findGrid digs that grid out
        // of the dialog's window. Choosing position 3 must put 0xFFAB47BC in both the static and
        // "swipeColorCode".
        activity.findViewById(R.id.swipeColorBtn).performClick();
        GridView grid = findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        grid.performItemClick(null, 3, 3);
        assertEquals(0xFFAB47BC, Utils.swipeColorCode);
        assertEquals(0xFFAB47BC, prefs.getInt("swipeColorCode", 0));

        // The text colour dialog is confirmed without any pick, so the saved value is whatever
        // Utils.textColorCode already held. Setting it first gives a known colour to look for, and
        // the same is done for the hint colour below.
        Utils.textColorCode = 0xFF336699;
        activity.findViewById(R.id.textColorBtn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs tasks posted to the main looper, so work queued by the button's handler completes
        // before the preferences are read.
        ShadowLooper.idleMainLooper();
        assertEquals(0xFF336699, prefs.getInt("textColorCode", 0));
        assertTrue(prefs.getBoolean("isColorCodeChange", false));
        Utils.hintColorCode = 0xFF996633;
        activity.findViewById(R.id.ChngePreviewColorBtn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0xFF996633, prefs.getInt("hintColorCode", 0));
    }

    /** Settings saved, then a new process: the application's start loads them for every screen. */
    @Test
    public void savedSettingsShowOnEveryScreenAfterAFreshStart() throws Exception {
        // Writes the values with commit(), which saves them synchronously, so they are in place
        // before the application start below reads them.
        prefs.edit().putBoolean("suggestionEnable", false).putBoolean("capsEnable", false).putInt("progressDefault", 3)
                .putInt("keyboardHeight", 500).putInt("progress", 20).putInt("suggetiontextsize", 18).putInt("textColorCode", Color.BLUE)
                .putInt("hintColorCode", Color.GREEN).putInt("swipeColorCode", Color.RED).putString("keyboardLanguage", "or").commit();
        // Clearing w and h first means the width check after onCreate can pass only if onCreate
        // writes the field again.
        Utils.w = Utils.h = 0;
        // Runs the application's onCreate again over the saved preferences, the same start a new
        // process would do.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, Utils.w);
        Screens.deviceKeyboardIsDefault();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.btnSetting).performClick();
        KeypadSettingActivity settings = Robolectric.buildActivity(KeypadSettingActivity.class).setup().get();
        Screens.snapshot(settings, "settings");
        // The home and settings screens share these control ids, and both must show the saved
        // values. Caps and suggestions are off, and the seek bars sit at 3, 20 and 8; a text size
        // of 18 shows as step 8, the reverse of the plus-10 rule above.
        for (android.app.Activity screen : new android.app.Activity[]{home, settings}) {
            assertFalse(((CheckBox) screen.findViewById(R.id.checkBox5)).isChecked());
            assertFalse(((CheckBox) screen.findViewById(R.id.checkBox1)).isChecked());
            int[] bars = {R.id.seekBarHeight, R.id.seekBar1, R.id.seekBarTextSize};
            int[] steps = {3, 20, 8};
            for (int i = 0; i < bars.length; i++) {
                assertEquals(steps[i], ((SeekBar) screen.findViewById(bars[i])).getProgress());
            }
            int[] swatches = {R.id.swipeColorBtn, R.id.textColorBtn, R.id.ChngePreviewColorBtn};
            int[] colours = {Color.RED, Color.BLUE, Color.GREEN};
            for (int i = 0; i < swatches.length; i++) {
                // Each swatch is drawn into its own bitmap and sampled a quarter of the way in
                // from its top-left corner. The sampled pixel must be the saved colour.
                View swatch = screen.findViewById(swatches[i]);
                Bitmap picture = Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888);
                swatch.draw(new Canvas(picture));
                assertEquals(colours[i], picture.getPixel(swatch.getWidth() / 4, swatch.getHeight() / 4));
            }
        }
        // Confirming the text colour dialog on the reloaded screen must keep blue, so the dialog
        // is expected to start from the loaded colour.
        settings.findViewById(R.id.textColorBtn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Color.BLUE, prefs.getInt("textColorCode", 0));
        // The language screen must select the Odia radio button from the saved "or".
        LangActivity lang = Robolectric.buildActivity(LangActivity.class).setup().get();
        assertTrue(((RadioButton) lang.findViewById(R.id.rbOdia)).isChecked());
    }

    /**
     * Depth-first search that returns the first GridView in the tree, the given view included. It
     * returns null when the tree holds no GridView.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    @Test
    public void menuSharesTheAppAndOpensItsStorePage() {
        activity.findViewById(R.id.btnMenu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.listView1);
        list.performItemClick(null, 0, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent inner = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.tell_frnd_link), inner.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.btnMenu).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listView1)).performItemClick(null, 1, 1);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backFromSettingsTheKeyboardOpenedLeadsToSetup() {
        // Without the "backflg" extra, back starts nothing. With the extra set to true, back must
        // start StartActivity with FLAG_ACTIVITY_NEW_TASK and finish the settings screen.
        activity.onBackPressed();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        KeypadSettingActivity fromKeyboard = Robolectric.buildActivity(KeypadSettingActivity.class,
                new Intent().putExtra("backflg", true)).setup().get();
        fromKeyboard.onBackPressed();
        Intent setup = shadowOf(fromKeyboard).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), setup.getComponent().getClassName());
        assertTrue((setup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(fromKeyboard.isFinishing());
    }
}
