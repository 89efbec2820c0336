package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.online.ListOnlineThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keyboard (J19), its language (J13) and fonts (J12). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {
    Context app;
    SimpleIME ime;
    View keyboard;
    EditText editor;

    @Before
    public void startTyping() {
        app = RuntimeEnvironment.getApplication();
        Screens.freshFileProvider();
        ime = Robolectric.buildService(SimpleIME.class).create().get();
        keyboard = ime.onCreateInputView();
        editor = new EditText(app);
        EditorInfo info = new EditorInfo();
        info.packageName = "com.example.chat";
        // What the system does when an app's text field takes this keyboard.
        ReflectionHelpers.setField(ime, "mStartedInputConnection", editor.onCreateInputConnection(info));
        ReflectionHelpers.setField(ime, "mInputEditorInfo", info);
        ime.onStartInputView(info, false);
    }

    private void tap(String... keys) {
        for (String key : keys) {
            keyboard.findViewById(app.getResources().getIdentifier("button" + key, "id", app.getPackageName())).performClick();
        }
    }

    @Test
    public void keysTypeEnglishAndThenOdiaAfterTheLanguageScreen() {
        assertTrue(SimpleIME.ims == ime);
        tap("h", "shift", "i", "Space1", "comma", "dot");
        assertEquals("hI ,.", editor.getText().toString());
        tap("Del");
        assertEquals("hI ,", editor.getText().toString());

        LangActivity lang = Robolectric.buildActivity(LangActivity.class).setup().get();
        lang.findViewById(R.id.rbOdia).performClick();
        assertEquals("or", app.getSharedPreferences(Utils.THEME_PREFS, 0).getString("keyboardLanguage", ""));
        Utils.keyboardLanguage = "en";
        ime.onStartInputView(new EditorInfo(), false);
        editor.setText("");
        tap("k", "shift", "k");
        assertEquals("କଖ", editor.getText().toString());
        assertEquals("କ", ((TextView) keyboard.findViewById(R.id.textViewk)).getText().toString());
    }

    @Test
    public void keyPagesShiftOnceAndNumSwitchesToDigits() {
        assertEquals(29, SimpleIME.EN.length());
        assertEquals(29, SimpleIME.EN_SHIFT.length());
        assertEquals(29, SimpleIME.OR.length());
        assertEquals(29, SimpleIME.OR_SHIFT.length());
        assertEquals(29, SimpleIME.NUM.length());
        TextView q = keyboard.findViewById(R.id.textViewq);
        tap("shift");
        assertEquals("Q", q.getText().toString());
        tap("q", "q");
        assertEquals("Qq", editor.getText().toString());
        tap("num");
        assertEquals("1", q.getText().toString());
        assertEquals("abc", ((TextView) keyboard.findViewById(R.id.textViewnum)).getText().toString());
        tap("q", "p1", "m");
        assertEquals("Qq1-_", editor.getText().toString());
        tap("num");
        assertEquals("q", q.getText().toString());
    }

    @Test
    public void keyboardShowsThePhotoTransparencyAndTextColourTheAppSet() throws Exception {
        try (FileOutputStream out = new FileOutputStream(Utils.getkeyboardbgfile(app))) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.getSharedPreferences(Utils.THEME_PREFS, 0).edit().putInt("KeyTrans", 90).putInt("textColorCode", 0xFFFF8800)
                .putInt("tmpPos", 3).putInt("keyboardHeight", 300).commit();
        ime.onStartInputView(new EditorInfo(), false);
        Bitmap shown = ((BitmapDrawable) ((ImageView) keyboard.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(90, keyboard.findViewById(R.id.buttonq).getBackground().getAlpha());
        assertEquals(0xFFFF8800, ((TextView) keyboard.findViewById(R.id.textViewq)).getCurrentTextColor());
        assertEquals(300, keyboard.getLayoutParams().height);

        keyboard.findViewById(R.id.MenuButton).performClick();
        Intent themes = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ListOnlineThemeActivity.class.getName(), themes.getComponent().getClassName());
        assertTrue(themes.getBooleanExtra("fromKbd", false));
    }

    @Test
    public void artTapSendsThePictureToTheEditorsAppAndFancyFontStylesLetters() {
        keyboard.findViewById(R.id.emojiButton).performClick();
        ViewGroup panel = keyboard.findViewById(R.id.panelFrame);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView grid = (GridView) ((ViewGroup) panel.getChildAt(0)).getChildAt(1);
        assertEquals("heart1:offline", grid.getAdapter().getItem(0));
        View item = grid.getAdapter().getView(1, null, grid);
        long now = SystemClock.uptimeMillis();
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
        fonts.getAdapter().getView(3, null, fonts).performClick();
        assertEquals(3, app.getSharedPreferences(Utils.THEME_PREFS, 0).getInt("SelectedFancyFont", 0));
        keyboard.findViewById(R.id.searchButton).performClick();
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.buttonLayout).getVisibility());
        tap("o", "k");
        assertEquals(FancyFont.convert("ok", 3), editor.getText().toString());
        tap("Del");
        assertEquals(FancyFont.convert("o", 3), editor.getText().toString());
    }

    @Test
    public void fancyFontMapsOnlyLatinLetters() {
        assertEquals("Ab1 କ", FancyFont.convert("Ab1 କ", 0));
        assertEquals("\uD835\uDC00\uD835\uDC1B1 କ", FancyFont.convert("Ab1 କ", 1));
        assertEquals("ⓩⒶ", FancyFont.convert("zA", 9));
        assertEquals("Ｚｚ", FancyFont.convert("Zz", 10));
        assertEquals(FancyFont.convert("Odia Keyboard", 5), FancyFont.FancyFontList.get(5));
    }

    @Test
    public void fontScreenListsEveryFontAndStoresTheTappedOne() throws Exception {
        File fonts = new File(Utils.rootPath + "/fontFiles");
        fonts.mkdirs();
        java.nio.file.Files.copy(app.getAssets().open("fonts/DejaVuSerif.ttf"), new File(fonts, "mine.ttf").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        FontSetActivity screen = Robolectric.buildActivity(FontSetActivity.class, new Intent().putExtra("fontflg", false)).setup().get();
        ListView list = screen.findViewById(R.id.lvFonts);
        assertEquals(Utils.fontFromAsset.size() + 1, list.getAdapter().getCount());
        list.performItemClick(null, 4, 4);
        assertEquals(4, Utils.CurrentFontStyle);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotNull(FontSetActivity.typeface(app, 4));
    }
}
