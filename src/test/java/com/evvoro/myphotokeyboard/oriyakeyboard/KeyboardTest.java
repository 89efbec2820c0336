/*
 * Drives SimpleIME's keyboard view under Robolectric and checks what the key taps, touches and
 * swipes type into an EditText under various settings. startTyping() builds the service and view,
 * then plants the EditText's input connection and an EditorInfo in the service's private fields,
 * so taps reach the editor. Settings come from the MyPrefrence singleton and the THEME_PREFS
 * preferences. A test changes them and then calls restart(), which re-runs onStartInputView so the
 * view reads them again. tap() presses keys by id name, type() maps characters to keys across the
 * three pages, and swipe() drags a finger over keys.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Utility.MyPrefrence;
import com.online.ListOnlineThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keyboard, its language and fonts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {
    Context app;
    SimpleIME ime;
    View keyboard;
    EditText editor;
    /**
     * One EditorInfo reused by every restart. Its package name is the app that art shares are sent
     * to.
     */
    EditorInfo info = new EditorInfo();
    SharedPreferences prefs;
    MyPrefrence settings;

    /** Records the key clicks played, which Robolectric's AudioManager does not. */
    @Implements(AudioManager.class)
    public static class ClickSounds extends ShadowAudioManager {
        /**
         * Static because Robolectric creates the shadow instance itself. Tests clear it before
         * they count.
         */
        static final List<Float> volumes = new ArrayList<>();

        @Implementation
        protected void playSoundEffect(int effect, float volume) {
            // Records the volume of each effect instead of playing it, one entry per click.
            volumes.add(volume);
        }
    }

    @Before
    public void startTyping() {
        app = RuntimeEnvironment.getApplication();
        Screens.freshFileProvider();
        // Clearing the singleton makes getInstance build a fresh one, so settings from an earlier
        // test do not carry over.
        ReflectionHelpers.setStaticField(MyPrefrence.class, "myPrefrence", null);
        settings = MyPrefrence.getInstance(app);
        prefs = app.getSharedPreferences(Utils.THEME_PREFS, 0);
        // Auto-capitals are off by default so tapped letters arrive exactly as named; the capitals
        // test turns them on.
        prefs.edit().putBoolean("capsEnable", false).commit();
        ime = Robolectric.buildService(SimpleIME.class).create().get();
        keyboard = ime.onCreateInputView();
        editor = new EditText(app);
        info.packageName = "com.example.chat";
        // What the system does when an app's text field takes this keyboard.
        ReflectionHelpers.setField(ime, "mStartedInputConnection", editor.onCreateInputConnection(info));
        ReflectionHelpers.setField(ime, "mInputEditorInfo", info);
        // Run after the connection and editor info are in place, as it would be with a real text
        // field.
        ime.onStartInputView(info, false);
    }

    private void tap(String... keys) {
        for (String key : keys) {
            // Keys are found by resource name, so "h" is R.id.buttonh and "Space1" is
            // R.id.buttonSpace1.
            keyboard.findViewById(app.getResources().getIdentifier("button" + key, "id", app.getPackageName())).performClick();
        }
    }

    /** Starts the keyboard view again, as Android does for the next field, on an empty field. */
    private void restart() {
        // The field is cleared first so each check starts from empty text.
        editor.setText("");
        ime.onStartInputView(info, false);
    }

    /** Types the text key by key, through shift or the 123 page where a letter is found there. */
    private void type(String text) {
        boolean odia = "or".equals(Utils.keyboardLanguage);
        // Pages are plain, shift and number, and each string lines up character for character with
        // SimpleIME.KEYS.
        String[] pages = odia ? new String[] {SimpleIME.OR, SimpleIME.OR_SHIFT, SimpleIME.NUM_OR}
                : new String[] {SimpleIME.EN, SimpleIME.EN_SHIFT, SimpleIME.NUM};
        for (char letter : text.toCharArray()) {
            int page = 0;
            // Takes the first page that holds the character; page 3 means none does.
            while (page < 3 && pages[page].indexOf(letter) < 0) {
                page++;
            }
            // A character on no page becomes space, dot or comma by these rules; any other
            // character falls through to comma.
            String key = page < 3 ? SimpleIME.KEYS[pages[page].indexOf(letter)] : letter == ' ' ? "Space1" : letter == '.' ? "dot" : "comma";
            // Shift is tapped before the one key, since it applies to one letter only. The number
            // page is toggled on and off around the key, so every character starts from the plain
            // page.
            tap(page == 1 ? new String[] {"shift", key} : page == 2 ? new String[] {"num", key, "num"} : new String[] {key});
        }
    }

    private void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single touch at the view's centre, down time and event time both now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    @Config(shadows = ClickSounds.class)
    public void keyPressSoundVibrationAndPreviewFollowTheSettings() {
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        ClickSounds.volumes.clear();
        // With default settings, taps neither vibrate nor play a click.
        tap("h", "Space1");
        assertFalse(vibrator.isVibrating());
        assertTrue(ClickSounds.volumes.isEmpty());
        settings.setVibrate(true);
        settings.setSound(true);
        prefs.edit().putFloat("soundLevel", 0.3f).putInt("hintColorCode", 0xFF00AA00).putBoolean("popupAnim", true).commit();
        restart();
        tap("h", "Space1");
        assertTrue(vibrator.isVibrating());
        // Two taps at level 0.3 play two clicks at 0.3.
        assertEquals(Arrays.asList(0.3f, 0.3f), ClickSounds.volumes);

        View h = keyboard.findViewById(R.id.buttonh);
        touch(h, MotionEvent.ACTION_DOWN);
        PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView letter = (TextView) preview.getContentView();
        assertTrue(preview.isShowing());
        assertEquals("h", letter.getText().toString());
        // The press preview uses hintColorCode for its letter and the popup animation style when
        // popupAnim is set.
        assertEquals(0xFF00AA00, letter.getCurrentTextColor());
        assertEquals(R.style.PauseDialogAnimation, preview.getAnimationStyle());
        touch(h, MotionEvent.ACTION_UP);
        assertFalse(preview.isShowing());
        prefs.edit().putBoolean("prevEnable", false).commit();
        restart();
        touch(h, MotionEvent.ACTION_DOWN);
        // With previews off, a press creates no new popup, so the latest is still the hidden old
        // one.
        assertTrue(preview == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(preview.isShowing());
    }

    @Test
    public void capitalsDoubleSpaceAndPunctuationFollowTheSettings() {
        prefs.edit().putBoolean("capsEnable", true).commit();
        restart();
        tap("h", "e", "l", "l", "o", "dot", "Space1", "w", "o", "r", "l", "d");
        // With auto-capitals, the first letter and the first letter after ". " are capitalised.
        assertEquals("Hello. World", editor.getText().toString());

        prefs.edit().putBoolean("capsEnable", false).commit();
        restart();
        tap("h", "i", "Space1", "Space1");
        assertEquals("hi  ", editor.getText().toString());
        settings.setDoubleSpace(true);
        restart();
        tap("h", "i", "Space1", "Space1", "Space1");
        // With double space on, "hi" then three spaces becomes "hi. " on the second space and "hi.
        // " on the third; with it off, two spaces stay two spaces.
        assertEquals("hi.  ", editor.getText().toString());

        restart();
        tap("h", "i", "comma", "l2");
        // Key l2 types "?".
        assertEquals("hi,?", editor.getText().toString());
        settings.setPunctual(true);
        restart();
        tap("h", "i", "comma", "l2");
        // Punctual mode adds a space after the comma and after "?".
        assertEquals("hi, ? ", editor.getText().toString());
    }

    @Test
    public void numberAndEmojiRowsKeyBorderAndOdiaLetters() {
        settings.setshownumberrow(true);
        settings.setShowEmoji(false);
        restart();
        assertEquals(View.VISIBLE, ime.numberRow.getVisibility());
        assertEquals(View.GONE, ime.emojiRow.getVisibility());
        ((ViewGroup) ime.numberRow.getChildAt(0)).getChildAt(0).performClick();
        // The number row's first key types "1".
        assertEquals("1", editor.getText().toString());

        settings.setshownumberrow(false);
        settings.setShowEmoji(true);
        settings.setshowborder(false);
        restart();
        assertEquals(View.GONE, ime.numberRow.getVisibility());
        assertEquals(View.VISIBLE, ime.emojiRow.getVisibility());
        RecyclerView.Adapter emoji = ime.emojiRow.getAdapter();
        RecyclerView.ViewHolder first = emoji.createViewHolder(ime.emojiRow, 0);
        emoji.bindViewHolder(first, 0);
        // The emoji row's first item, bound by hand, types SimpleIME.EMOJI[0] when clicked.
        first.itemView.performClick();
        assertEquals(SimpleIME.EMOJI[0], editor.getText().toString());
        // With borders off, keys have no background drawable.
        assertNull(keyboard.findViewById(R.id.buttonq).getBackground());
        settings.setshowborder(true);
        restart();
        assertNotNull(keyboard.findViewById(R.id.buttonq).getBackground());

        prefs.edit().putString("keyboardLanguage", "or").commit();
        restart();
        // shift and num each apply to one key here, as in type(), so this run types an Odia phrase
        // with Odia digits.
        tap("shift", "a", "p1", "num", "a", "num", "f", "shift", "e", "Space1", "k", "num", "s", "num", "shift", "c", "f", "Space1");
        tap("num", "w", "p", "w", "y", "f");
        assertEquals("ଓଡ଼ିଆ କୃଷି ୨୦୨୬।", editor.getText().toString());
        settings.setshownumberrow(true);
        restart();
        // Once the language is Odia, the number row also shows Odia digits.
        assertEquals("୧", ((TextView) ((ViewGroup) ime.numberRow.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test
    public void keysTypeEnglishAndThenOdiaAfterTheLanguageScreen() {
        // The service publishes itself in the static ims when created.
        assertTrue(SimpleIME.ims == ime);
        tap("h", "shift", "i", "Space1", "comma", "dot");
        // Shift capitalises only the next letter, so "hI".
        assertEquals("hI ,.", editor.getText().toString());
        // Del removes one character before the cursor.
        tap("Del");
        assertEquals("hI ,", editor.getText().toString());

        LangActivity lang = Robolectric.buildActivity(LangActivity.class).setup().get();
        lang.findViewById(R.id.rbOdia).performClick();
        assertEquals("or", app.getSharedPreferences(Utils.THEME_PREFS, 0).getString("keyboardLanguage", ""));
        // The static is put back to English, yet the next view types Odia, which shows the
        // language is read from the stored preferences at start.
        Utils.keyboardLanguage = "en";
        ime.onStartInputView(new EditorInfo(), false);
        editor.setText("");
        tap("k", "shift", "k");
        assertEquals("କଖ", editor.getText().toString());
        assertEquals("କ", ((TextView) keyboard.findViewById(R.id.textViewk)).getText().toString());
    }

    @Test
    public void suggestionsAndAutoCorrectionFollowTheSettings() {
        prefs.edit().putInt("suggetiontextsize", 18).commit();
        restart();
        tap("h", "e", "l");
        ViewGroup strip = keyboard.findViewById(R.id.suggestionStrip);
        // Typing "hel" shows one to three suggestions, each starting with the typed letters.
        assertTrue(strip.getChildCount() > 0 && strip.getChildCount() <= 3);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView word = (TextView) strip.getChildAt(i);
            assertTrue(word.getText().toString().startsWith("hel"));
            // getTextSize is in pixels, so dividing by scaledDensity recovers the stored size of
            // 18.
            assertEquals(18, word.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 0.01);
        }
        String first = ((TextView) strip.getChildAt(0)).getText().toString();
        strip.getChildAt(0).performClick();
        // Clicking a suggestion replaces the typed part with the word plus a space.
        assertEquals(first + " ", editor.getText().toString());

        restart();
        type("My dog and cat got a text, then we made a chat. teh wrok xqzt ");
        // Auto-correct on space fixes "teh" and "wrok" but leaves "xqzt", which matches no word.
        assertEquals("My dog and cat got a text, then we made a chat. the work xqzt ", editor.getText().toString());
        prefs.edit().putString("keyboardLanguage", "or").commit();
        restart();
        type("ମୁଁ ଘରେ ଅଛି। ସେ ଭାତ ଖାଇଲେ। ପାିଣ ");
        // In Odia too, the last word, typed in a different order, is replaced by the listed one
        // when space is pressed.
        assertEquals("ମୁଁ ଘରେ ଅଛି। ସେ ଭାତ ଖାଇଲେ। ପାଣି ", editor.getText().toString());
        prefs.edit().putString("keyboardLanguage", "en").putBoolean("suggestionEnable", false).putBoolean("isAutoSpellEnable", false).commit();
        restart();
        tap("t", "e", "h", "Space1", "h", "e", "l");
        assertEquals("teh hel", editor.getText().toString());
        // With suggestions and auto-spell off, nothing is corrected and the strip is empty and
        // hidden.
        assertEquals(0, strip.getChildCount());
        assertTrue(strip.getVisibility() != View.VISIBLE);
    }

    /** Draws a finger over the keys, from the first to the last, and lifts it. */
    private void swipe(String... keys) {
        View[] path = new View[keys.length];
        for (int i = 0; i < keys.length; i++) {
            path[i] = keyboard.findViewById(app.getResources().getIdentifier("button" + keys[i], "id", app.getPackageName()));
        }
        long now = SystemClock.uptimeMillis();
        // keys.length + 1 events, 50 ms apart: DOWN on the first key, MOVE over each next key, and
        // UP over the last key again. A one-key swipe is just DOWN then UP.
        for (int i = 0; i <= keys.length; i++) {
            // A zero-height rect as wide as the key; converting it to keyboard coordinates gives
            // the key's centre x and its top.
            android.graphics.Rect at = new android.graphics.Rect(0, 0, path[Math.min(i, keys.length - 1)].getWidth(), 0);
            ((ViewGroup) keyboard).offsetDescendantRectToMyCoords(path[Math.min(i, keys.length - 1)], at);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == keys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // y is the key's top plus half the first key's height, which assumes every key in the
            // path has that height.
            keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, action, at.centerX(), at.top + path[0].getHeight() / 2f, 0));
            // The keyboard is drawn after the last key is reached and before the lift, and the
            // pixel under the finger is taken as the trail colour.
            if (i == keys.length - 1) {
                Bitmap drawn = Bitmap.createBitmap(keyboard.getWidth(), keyboard.getHeight(), Bitmap.Config.ARGB_8888);
                keyboard.draw(new android.graphics.Canvas(drawn));
                trailColour = drawn.getPixel(at.centerX(), at.top + path[0].getHeight() / 2);
            }
        }
        // Lets work posted by the lift, such as committing the word, run.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The colour under the finger at the swipe's last key, set by swipe().
     */
    int trailColour;

    @Test
    public void swipeTypesTheListedWordItCrossesInEitherLanguage() {
        prefs.edit().putInt("swipeColorCode", 0xFFAB47BC).commit();
        restart();
        // In a window, as the keyboard's own window holds it, so that a tap's click runs.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(keyboard);
        ShadowLooper.idleMainLooper();
        swipe("h", "e", "l", "l", "o");
        assertEquals("hello ", editor.getText().toString());
        // The trail is drawn in swipeColorCode.
        assertEquals(0xFFAB47BC, trailColour);
        swipe("x", "q", "z");
        swipe("k");
        // A path that matches no listed word types nothing, and a one-key swipe types just that
        // letter, with no space.
        assertEquals("hello k", editor.getText().toString());
        prefs.edit().putInt("SelectedFancyFont", 3).commit();
        restart();
        swipe("h", "e", "l", "l", "o");
        // The selected fancy font also styles a swiped word.
        assertEquals(FancyFont.convert("hello", 3) + " ", editor.getText().toString());
        prefs.edit().putInt("SelectedFancyFont", 0).commit();

        prefs.edit().putString("keyboardLanguage", "or").commit();
        restart();
        swipe("o", "f", "v");
        assertEquals("ଦିନ ", editor.getText().toString());
        prefs.edit().putBoolean("swipeEnable", false).commit();
        restart();
        swipe("o", "f", "v");
        // With swipeEnable off, a swipe types nothing.
        assertEquals("", editor.getText().toString());
    }

    @Test
    public void keyPagesShiftOnceAndNumSwitchesToDigits() {
        // Every page has 29 characters, one per entry of SimpleIME.KEYS, which type() relies on.
        assertEquals(29, SimpleIME.EN.length());
        assertEquals(29, SimpleIME.EN_SHIFT.length());
        assertEquals(29, SimpleIME.OR.length());
        assertEquals(29, SimpleIME.OR_SHIFT.length());
        assertEquals(29, SimpleIME.NUM.length());
        assertEquals(29, SimpleIME.NUM_OR.length());
        TextView q = keyboard.findViewById(R.id.textViewq);
        tap("shift");
        assertEquals("Q", q.getText().toString());
        tap("q", "q");
        // Shift changes the labels, caps one letter, then drops back, so "Qq".
        assertEquals("Qq", editor.getText().toString());
        tap("num");
        assertEquals("1", q.getText().toString());
        assertEquals("abc", ((TextView) keyboard.findViewById(R.id.textViewnum)).getText().toString());
        tap("q", "p1", "m");
        // On the number page, q, p1 and m type "1", "-" and "_", and the num key's label becomes
        // "abc".
        assertEquals("Qq1-_", editor.getText().toString());
        tap("num");
        assertEquals("q", q.getText().toString());
    }

    @Test
    public void keyboardShowsThePhotoTransparencyAndTextColourTheAppSet() throws Exception {
        // With no height stored, the keyboard is as high as the photo the crop saved, in each orientation.
        CameraActivity.uri = Uri.fromFile(KeyboardPhotoTest.photo(new File(app.getCacheDir(), "photo.png"), 800, 600,
                Bitmap.CompressFormat.PNG, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00));
        // The two crops save portrait and landscape photos from CameraActivity.uri.
        KeyboardPhotoTest.crop(new Intent(app, CropActivity.class).putExtra("flg", false));
        KeyboardPhotoTest.crop(new Intent(app, CropActivity.class).putExtra("flg", true));
        ime.onStartInputView(info, false);
        // With no height stored, the keyboard is as high as the saved photo for the current
        // orientation.
        assertEquals(BitmapFactory.decodeFile(Utils.getkeyboardbgfile(app).getPath()).getHeight(), keyboard.getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("+land");
        ime.onStartInputView(info, false);
        File land = new File(app.getFilesDir(), "keyboard_image_land.png");
        assertEquals(BitmapFactory.decodeFile(land.getPath()).getHeight(), keyboard.getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("+port");

        try (FileOutputStream out = new FileOutputStream(Utils.getkeyboardbgfile(app))) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A stored keyboardHeight overrides the photo's height; KeyTrans sets the key alpha and
        // textColorCode the label colour.
        app.getSharedPreferences(Utils.THEME_PREFS, 0).edit().putInt("KeyTrans", 90).putInt("textColorCode", 0xFFFF8800)
                .putInt("tmpPos", 3).putInt("keyboardHeight", 300).commit();
        // A new start picks up the replaced 30 by 20 photo and these values.
        ime.onStartInputView(new EditorInfo(), false);
        Bitmap shown = ((BitmapDrawable) ((ImageView) keyboard.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(90, keyboard.findViewById(R.id.buttonq).getBackground().getAlpha());
        assertEquals(0xFFFF8800, ((TextView) keyboard.findViewById(R.id.textViewq)).getCurrentTextColor());
        assertEquals(300, keyboard.getLayoutParams().height);

        keyboard.findViewById(R.id.MenuButton).performClick();
        Intent themes = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ListOnlineThemeActivity.class.getName(), themes.getComponent().getClassName());
        // The keyboard's menu opens the online themes list, marked as started from the keyboard.
        assertTrue(themes.getBooleanExtra("fromKbd", false));
    }

    @Test
    public void artTapSendsThePictureToTheEditorsAppAndFancyFontStylesLetters() {
        keyboard.findViewById(R.id.emojiButton).performClick();
        ViewGroup panel = keyboard.findViewById(R.id.panelFrame);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView grid = (GridView) ((ViewGroup) panel.getChildAt(0)).getChildAt(1);
        // Grid item 0 holds the name "heart1:offline".
        assertEquals("heart1:offline", grid.getAdapter().getItem(0));
        View item = grid.getAdapter().getView(1, null, grid);
        long now = SystemClock.uptimeMillis();
        // Lifting a finger on item 1 sends that art to the editor's app, as a content URI for
        // heart2.png copied into cache/art.
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.example.chat", share.getPackage());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        assertTrue(picture.getPath().endsWith("heart2.png"));
        assertTrue(new File(app.getCacheDir(), "art/heart2.png").length() > 0);

        keyboard.findViewById(R.id.searchButton).performClick();
        ListView fonts = (ListView) panel.getChildAt(0);
        assertEquals(FancyFont.FancyFontList.size(), fonts.getAdapter().getCount());
        // Tapping font 3 in the list stores it as SelectedFancyFont.
        fonts.getAdapter().getView(3, null, fonts).performClick();
        assertEquals(3, app.getSharedPreferences(Utils.THEME_PREFS, 0).getInt("SelectedFancyFont", 0));
        // A second press on the same button closes the list and brings the keys back.
        keyboard.findViewById(R.id.searchButton).performClick();
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.buttonLayout).getVisibility());
        tap("o", "k");
        assertEquals(FancyFont.convert("ok", 3), editor.getText().toString());
        tap("Del");
        // Del removes the last styled letter, leaving "o" in style 3.
        assertEquals(FancyFont.convert("o", 3), editor.getText().toString());
    }

    @Test
    public void fancyFontMapsOnlyLatinLetters() {
        // Style 0 returns the text unchanged. In every style, digits, spaces and Odia letters pass
        // through as they are.
        assertEquals("Ab1 କ", FancyFont.convert("Ab1 କ", 0));
        assertEquals("\uD835\uDC00\uD835\uDC1B1 କ", FancyFont.convert("Ab1 କ", 1));
        assertEquals("ⓩⒶ", FancyFont.convert("zA", 9));
        assertEquals("Ｚｚ", FancyFont.convert("Zz", 10));
        // Each FancyFontList entry is the sample "Odia Keyboard" in that style.
        assertEquals(FancyFont.convert("Odia Keyboard", 5), FancyFont.FancyFontList.get(5));
    }

    @Test
    public void fontScreenListsEveryFontAndStoresTheTappedOne() throws Exception {
        File fonts = new File(Utils.rootPath + "/fontFiles");
        fonts.mkdirs();
        // A font copied into rootPath/fontFiles, so the list holds the asset fonts plus this file.
        java.nio.file.Files.copy(app.getAssets().open("fonts/DejaVuSerif.ttf"), new File(fonts, "mine.ttf").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        FontSetActivity screen = Robolectric.buildActivity(FontSetActivity.class, new Intent().putExtra("fontflg", false)).setup().get();
        ListView list = screen.findViewById(R.id.lvFonts);
        assertEquals(Utils.fontFromAsset.size() + 1, list.getAdapter().getCount());
        list.performItemClick(null, 4, 4);
        assertEquals(4, Utils.CurrentFontStyle);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Selecting position 4 stores 4, returns RESULT_OK, and typeface(app, 4) yields a font.
        assertNotNull(FontSetActivity.typeface(app, 4));
    }
}
