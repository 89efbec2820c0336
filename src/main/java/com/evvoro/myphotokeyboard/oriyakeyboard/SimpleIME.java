/*
 * Builds the keyboard view once in onCreateInputView. That method wires every key to a small
 * action and adds a digit row, an emoji row and a swipe-trail overlay. Each letter key is an index
 * into KEYS, and page() turns the index into a character from whichever of six strings the
 * language, shift and 123 state select. Typing, labels, previews and swipes all read that one
 * table. onStartInputView resets the state and re-themes for each field, and after every key
 * afterKey recomputes auto-shift, relabels the keys and refreshes suggestions. One word list,
 * loaded in applyTheme, serves correction, suggestions and swipe matching.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Utility.InterfaceFol.OnMyCommonItem;
import com.Utility.MyPrefrence;
import com.adapter.Ad_Emoji;
import com.adapter.EmojiHeartAdapter;
import com.adapter.FancyFontAdapter;
import com.online.ListOnlineThemeActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The keyboard: the key block of the ChoosePhotoActivity preview, themed from Utils the same way,
 * typing English or Odia letters, with an art-emoji panel and a fancy-font panel. It acts on the
 * settings PageTwo stores: feedback, key preview, typing rules, the extra rows, suggestions,
 * auto correction and swipe typing, from the word list of its language (assets words/).
 */
public class SimpleIME extends InputMethodService {
    /** The running keyboard; the panels' adapters hand their taps to it. */
    public static InputMethodService ims;

    /** The letter keys, in layout order: three rows of 11, 11 and 7. */
    static final String[] KEYS = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "p1", "a", "s", "d", "f", "g", "h",
            "j", "k", "l", "l1", "l2", "z", "x", "c", "v", "b", "n", "m"};
    /**
     * Each page string has exactly one character per KEYS entry, in the same order. In English, p1
     * at index 10 is "-", and l1 and l2 at 20 and 21 are ' and ?.
     */
    static final String EN = "qwertyuiop-asdfghjkl'?zxcvbnm";
    static final String EN_SHIFT = "QWERTYUIOP_ASDFGHJKL\"!ZXCVBNM";
    static final String OR = "ୌୈାୀୂବହଗଦଜଡୋେ୍ିୁପରକତଚଟଁଂମନଯଲସ";
    static final String OR_SHIFT = "ଔଐଆଈଊଭଙଘଧଝଢଓଏଅଇଉଫଋଖଥଛଠଃଣଷଞଳଶୟ";
    static final String NUM = "1234567890-@#$%&*()+=/!?:;'\"_";
    /** The 123 page while Odia: Odia digits, and the nukta, vowel sign R, WA and danda. */
    static final String NUM_OR = "୧୨୩୪୫୬୭୮୯୦-଼ୃୱ।&*()+=/!?:;'\"_";
    /**
     * The quick row above the keys. A tap commits the emoji as plain text.
     */
    static final String[] EMOJI = {"😀", "😂", "😍", "😘", "😢", "👍", "🙏", "❤", "🎉", "🔥"};
    /** The word being typed: the letters and signs just before the cursor. */
    static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}']+$");
    /**
     * The order of this array is the category index that the tabs and EmojiHeartAdapter use. Each
     * name is also the prefix of its drawables (heart1, heart2, …) and of its files in artFiles.
     */
    static final String[] ART = {"heart", "easter", "food", "fun", "love", "mood", "nature"};

    View keyboardView;
    LinearLayout buttonLayout;
    /**
     * The frame shown in place of buttonLayout. Its tag names the panel it holds.
     */
    ViewGroup panel;
    /**
     * shift lasts for one typed letter, because typeKey clears it. numbers moves every letter key
     * onto the 123 page.
     */
    boolean shift, numbers;
    /**
     * Holds the items of the category opened last. sendArt looks positions up here, so it must
     * match the grid on screen.
     */
    ArrayList<String> artItems = new ArrayList<String>();
    FancyFontAdapter fancyFontAdapter;
    ImageButton[] letterKeys = new ImageButton[KEYS.length];
    TextView[] letterLabels = new TextView[KEYS.length];
    LinearLayout numberRow, suggestionStrip;
    RecyclerView emojiRow;
    /**
     * Copies of the border, punctuation-space and double-space settings, refreshed in applyTheme.
     */
    boolean border, punctual, doubleSpace;
    /**
     * The current theme's key drawable. Each preview bubble gets a new instance made from it.
     */
    Drawable keyBackground;
    PopupWindow preview;
    /** The language's words, most common first; the set answers whether a word is listed. */
    ArrayList<String> words = new ArrayList<String>();
    HashSet<String> listed = new HashSet<String>();
    /**
     * The language the word list was read for. loadWords skips reading while this still matches.
     */
    String wordsLanguage;
    /**
     * The finger's path in keyboardView coordinates, which trailView draws over the keys.
     */
    final Path trail = new Path();
    final Paint trailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The overlay view that draws trail above the keys.
     */
    View trailView;
    /** The letters of the keys a finger has crossed, each once in a row, and the first key's index. */
    final StringBuilder swiped = new StringBuilder();
    int firstKey;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set once the service exists, so the panel adapters can call back into the running
        // keyboard.
        ims = this;
    }

    @Override
    public View onCreateInputView() {
        keyboardView = getLayoutInflater().inflate(R.layout.keyboard_keys, null);
        buttonLayout = keyboardView.findViewById(R.id.buttonLayout);
        panel = keyboardView.findViewById(R.id.panelFrame);
        suggestionStrip = keyboardView.findViewById(R.id.suggestionStrip);
        for (int i = 0; i < KEYS.length; i++) {
            final int index = i;
            // Keys are found by resource name: "button" plus the KEYS entry is the key, and
            // "textView" plus the entry is its label. Layout ids must follow this pattern.
            letterKeys[i] = (ImageButton) key("button" + KEYS[i]);
            letterLabels[i] = (TextView) key("textView" + KEYS[i]);
            letterKeys[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedback();
                    typeKey(index);
                }
            });
            letterKeys[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View key, MotionEvent event) {
                    // The bubble appears on touch down, and a move leaves it in place.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && Utils.isPreviewEnabled) {
                        showPreview(key, page().substring(index, index + 1));
                    } else if (event.getActionMasked() != MotionEvent.ACTION_MOVE && preview != null) {
                        preview.dismiss();
                    }
                    // Returning true consumes the lift, so a finished swipe does not also type its
                    // last key through onClick. False leaves the button to treat the touch as a
                    // tap.
                    return swipe(key, event);
                }
            });
        }
        // Shift only relabels the keys and skips afterKey, so auto-shift cannot turn it straight
        // back on when the user switches it off at a sentence start.
        keyClick(R.id.buttonshift, new Runnable() { public void run() { shift = !shift; showLabels(); } });
        // Switching pages clears shift. afterKey turns it on again only when back on English
        // letters at a sentence start.
        keyClick(R.id.buttonnum, new Runnable() { public void run() { numbers = !numbers; shift = false; afterKey(); } });
        keyClick(R.id.buttonDel, new Runnable() { public void run() { deleteBefore(); afterKey(); } });
        // Space, dot and comma go through endWord, so the word before them can be corrected and
        // the spacing settings applied.
        keyClick(R.id.buttonSpace1, new Runnable() { public void run() { endWord(" "); afterKey(); } });
        keyClick(R.id.buttondot, new Runnable() { public void run() { endWord("."); afterKey(); } });
        keyClick(R.id.buttoncomma, new Runnable() { public void run() { endWord(","); afterKey(); } });
        // Enter is sent as a key character and skips correction and the spacing settings.
        keyClick(R.id.buttonENter, new Runnable() { public void run() { sendKeyChar('\n'); afterKey(); } });
        // Close and menu use click rather than keyClick, so they make no sound or vibration.
        click(R.id.closeButton, new Runnable() { public void run() { requestHideSelf(0); } });
        click(R.id.MenuButton, new Runnable() {
            public void run() {
                Intent intent = new Intent(SimpleIME.this, ListOnlineThemeActivity.class);
                intent.putExtra("fromKbd", true);
                // A service has no task of its own, so the theme list is started in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        click(R.id.emojiButton, new Runnable() { public void run() { showPanel(emojiPanel()); } });
        click(R.id.searchButton, new Runnable() { public void run() { showPanel(fancyFontPanel()); } });
        // The digit row is built once. showLabels fills in its labels, and applyTheme shows or
        // hides it.
        numberRow = digitRow();
        emojiRow = new RecyclerView(this);
        emojiRow.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        emojiRow.setAdapter(new Ad_Emoji(this, new ArrayList<String>(Arrays.asList(EMOJI)), new OnMyCommonItem() {
            @Override
            public void OnMyClick1(int pos, Object emoji) {
                feedback();
                commit((String) emoji);
                afterKey();
            }

            @Override
            public void OnMyClick2(int pos, Object object) {
            }
        }));
        // Both rows go in at index 0 with weight 1 and height 0. The emoji row, added second, ends
        // up above the digit row, and both sit above the layout's own rows.
        buttonLayout.addView(numberRow, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        buttonLayout.addView(emojiRow, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        // The trail is drawn with round ends, 6 dp wide; its colour is set at the start of each
        // swipe.
        trailPaint.setStrokeWidth(Utils.DpToPx(this, 6));
        // Added last, so it draws over the keys. It is neither clickable nor given a touch
        // listener, so touches pass through to the keys below.
        trailView = new View(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawPath(trail, trailPaint);
            }
        };
        ((ViewGroup) keyboardView).addView(trailView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs only after every view above exists, because applyTheme returns early without
        // keyboardView and touches numberRow and emojiRow.
        applyTheme();
        return keyboardView;
    }

    /** The settings are read as the keyboard view starts, with the theme. */
    @Override
    public void onStartInputView(android.view.inputmethod.EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Each newly focused field starts on the first letter page. afterKey then decides
        // auto-shift for that field.
        shift = numbers = false;
        applyTheme();
        afterKey();
    }

    /** A row of ten digit keys, styled as the letter keys; a tap types the digit its label shows. */
    private LinearLayout digitRow() {
        LinearLayout row = new LinearLayout(this);
        for (int i = 0; i < 10; i++) {
            FrameLayout cell = new FrameLayout(this);
            // The label is added after the button so it draws on top. showLabels finds it as child
            // 1 of each cell.
            final TextView label = new TextView(this, null, 0, R.style.KeyText);
            ImageButton digit = new ImageButton(this, null, 0, R.style.KeyButton);
            digit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedback();
                    // The key types whatever its label shows, so it types Odia digits while the
                    // keyboard is Odia.
                    commit(label.getText().toString());
                    afterKey();
                }
            });
            cell.addView(digit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            int margin = Utils.DpToPx(this, 2);
            params.setMargins(margin, margin, margin, margin);
            row.addView(cell, params);
        }
        return row;
    }

    private View key(String idName) {
        return keyboardView.findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
    }

    private void click(int id, final Runnable action) {
        keyboardView.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }

    /** A key of the keyboard: its press sounds and vibrates as the settings ask. */
    private void keyClick(int id, final Runnable action) {
        click(id, new Runnable() {
            public void run() {
                feedback();
                action.run();
            }
        });
    }

    private void feedback() {
        if (Utils.isSoundOn) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, Utils.mFxVolume);
        }
        // Each press vibrates for 30 ms when vibration is on; the sound uses the system key-press
        // effect at mFxVolume.
        if (Utils.isVibrateOn) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(30);
        }
    }

    /** The pressed letter, enlarged just above its key in the hint colour, until the key is let go. */
    private void showPreview(View key, String letter) {
        // Only one bubble exists at a time; the previous one is closed before a new one is built.
        if (preview != null) {
            preview.dismiss();
        }
        TextView text = new TextView(this);
        text.setText(letter);
        text.setTextSize(36);
        text.setTextColor(Utils.hintColorCode);
        text.setGravity(Gravity.CENTER);
        // A new instance made from the key drawable's constant state, because one Drawable cannot
        // back two views at once.
        text.setBackground(keyBackground.getConstantState().newDrawable());
        // Padding of half the key width on each side makes the bubble one key wider than its
        // letter.
        text.setPadding(key.getWidth() / 2, 0, key.getWidth() / 2, 0);
        // Measuring without limits gives the natural size, which is used both for the window and
        // for centring it.
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        preview = new PopupWindow(text, text.getMeasuredWidth(), text.getMeasuredHeight());
        // Not touchable, so the bubble never takes the touch that is still going to the key.
        preview.setTouchable(false);
        // With clipping off, bubbles over the top row can extend above the keyboard window.
        preview.setClippingEnabled(false);
        preview.setAnimationStyle(Utils.popupAnim ? R.style.PauseDialogAnimation : 0);
        int[] at = new int[2];
        key.getLocationInWindow(at);
        // Example: for a key at x 100 that is 90 wide and a bubble 150 wide, the bubble sits at x
        // 100 + (90 − 150) / 2 = 70, centred over the key, with its bottom on the key's top edge.
        preview.showAtLocation(key, Gravity.NO_GRAVITY, at[0] + (key.getWidth() - text.getMeasuredWidth()) / 2,
                at[1] - text.getMeasuredHeight());
    }

    /** The letters the keys show now: digits and signs, or the language's first or shifted set. */
    String page() {
        boolean odia = "or".equals(Utils.keyboardLanguage);
        // The 123 page wins over shift. For example, shift on with Odia selected gives OR_SHIFT,
        // but with numbers on it gives NUM_OR.
        if (numbers) {
            return odia ? NUM_OR : NUM;
        }
        return shift ? (odia ? OR_SHIFT : EN_SHIFT) : (odia ? OR : EN);
    }

    void typeKey(int index) {
        String letter = page().substring(index, index + 1);
        // A key showing . , ? or ! ends the word like the dot key does. Any other character is
        // passed through the selected fancy style, which changes only A–Z and a–z, so Odia letters
        // and digits are typed unchanged.
        if (".,?!".contains(letter)) {
            endWord(letter);
        } else {
            commit(FancyFont.convert(letter, Utils.SelectedFancyFont));
        }
        // Shift lasts for one character.
        shift = false;
        afterKey();
    }

    /**
     * Ends the word being typed with a space or . , ? !: a word that is not listed is first
     * corrected to the first listed word that has two of its neighbouring letters the other way
     * round ("teh" to "the"); any other word stays as typed. A space right after a word and a space
     * becomes ". ", and a . , ? or ! gets its space, as the settings ask.
     */
    private void endWord(String separator) {
        // Reads up to 48 characters before the cursor.
        String before = textBefore();
        String typed = wordBefore(before), lower = typed.toLowerCase();
        // The word is compared in lower case, so "Teh" is looked up as "teh". The words scanned
        // are taken in list order, so the most common fitting word wins.
        if (Utils.isAutoSpellEnable && !typed.isEmpty() && !listed.contains(lower)) {
            for (String word : words) {
                if (neighboursSwapped(lower, word)) {
                    // Only the word is replaced here; the separator is committed below.
                    replaceWord(typed, word, "");
                    break;
                }
            }
        }
        // Double space: if the text before the cursor ends in a space that follows a word, that
        // space is deleted and ". " is typed. For example, "hello " plus space becomes "hello. ".
        if (" ".equals(separator) && doubleSpace && before.endsWith(" ") && !wordBefore(before.substring(0, before.length() - 1)).isEmpty()) {
            getCurrentInputConnection().deleteSurroundingText(1, 0);
            separator = ". ";
        } else if (punctual && !" ".equals(separator)) {
            separator += " ";
        }
        commit(separator);
    }

    /** True where b is a with two neighbouring letters swapped, as "teh" and "the". */
    static boolean neighboursSwapped(String a, String b) {
        // Equal strings, or strings of different length, are never swaps of each other.
        if (a.equals(b) || a.length() != b.length()) {
            return false;
        }
        int i = 0;
        // Stops at the first differing index. The strings differ and have the same length, so such
        // an index exists and i stays in range.
        while (a.charAt(i) == b.charAt(i)) {
            i++;
        }
        // Trace for "teh" and "the": i is 1, then 'e' matches b[2], 'h' matches b[1], and both
        // tails from index 3 are empty, so the result is true.
        return i + 1 < a.length() && a.charAt(i) == b.charAt(i + 1) && a.charAt(i + 1) == b.charAt(i)
                && a.substring(i + 2).equals(b.substring(i + 2));
    }

    /** Replaces the word being typed with word, capitalised as typed, then end. */
    private void replaceWord(String typed, String word, String end) {
        getCurrentInputConnection().deleteSurroundingText(typed.length(), 0);
        commit(matchCase(typed, word) + end);
    }

    static String matchCase(String typed, String word) {
        // typed must not be empty. Only the first letter is matched: "Teh" and "TEH" both give
        // "The".
        return Character.isUpperCase(typed.codePointAt(0)) ? word.substring(0, 1).toUpperCase() + word.substring(1) : word;
    }

    private String textBefore() {
        InputConnection ic = getCurrentInputConnection();
        // With no connected field or no answer, the result is "", so callers see no word before
        // the cursor.
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(48, 0);
        return before == null ? "" : before.toString();
    }

    static String wordBefore(String text) {
        Matcher word = WORD.matcher(text);
        return word.find() ? word.group() : "";
    }

    /**
     * After each key: in English, shift comes on by itself at the start of the field and of a
     * sentence; the suggestions follow the word being typed.
     */
    private void afterKey() {
        String before = textBefore();
        // The pattern needs one of . ? ! followed by exactly one space at the end. "Hi. " turns
        // shift on, but "Hi.  " with two spaces does not.
        if (Utils.isCapsOn && !numbers && !"or".equals(Utils.keyboardLanguage) && getCurrentInputConnection() != null
                && (before.isEmpty() || before.matches("(?s).*[.?!] $"))) {
            // afterKey only ever turns shift on; typeKey, the swipe and the 123 key turn it off.
            shift = true;
        }
        showLabels();
        suggest(wordBefore(before));
    }

    /** Up to three listed words that begin with the word being typed; a tap puts one in its place. */
    private void suggest(String typed) {
        String lower = typed.toLowerCase();
        suggestionStrip.removeAllViews();
        // INVISIBLE rather than GONE keeps the strip's height when suggestions are off, so the
        // keys do not move.
        suggestionStrip.setVisibility(Utils.SuggestionView ? View.VISIBLE : View.INVISIBLE);
        // Matches are checked in list order, so with the most common words first, the three shown
        // are the most common prefix matches. A listed word equal to what was typed also counts.
        for (int i = 0; i < words.size() && Utils.SuggestionView && !typed.isEmpty() && suggestionStrip.getChildCount() < 3; i++) {
            final String word = words.get(i);
            if (word.startsWith(lower)) {
                TextView choice = new TextView(this);
                choice.setText(matchCase(typed, word));
                choice.setTextSize(Utils.suggestiontextsize);
                choice.setTextColor(Utils.textColorCode);
                choice.setGravity(Gravity.CENTER);
                choice.setMaxLines(1);
                choice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The word before the cursor is read again at tap time and replaced,
                        // followed by a space.
                        replaceWord(wordBefore(textBefore()), word, " ");
                        afterKey();
                    }
                });
                suggestionStrip.addView(choice, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    /**
     * Swipe typing: a finger drawn across the letter keys leaves a trail; on lifting, the first
     * listed word that starts and ends on the first and last keys crossed, its letters met along
     * the way in order, is typed with a space. Answers true where the lift ended a swipe, not a tap.
     */
    private boolean swipe(View key, MotionEvent event) {
        if (!Utils.swipeEnable) {
            return false;
        }
        // Events arrive relative to the key first touched, since that key keeps the whole gesture.
        // Offsetting by the key's place in keyboardView puts the finger, the trail and every key's
        // bounds in one coordinate space.
        Rect offset = new Rect();
        ((ViewGroup) keyboardView).offsetDescendantRectToMyCoords(key, offset);
        float x = event.getX() + offset.left, y = event.getY() + offset.top;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            trail.reset();
            trail.moveTo(x, y);
            trailPaint.setColor(Utils.swipeColorCode);
            // A touch down starts a new path and an empty letter record.
            swiped.setLength(0);
        } else {
            trail.lineTo(x, y);
        }
        // Lower-cased so that letters from a shifted page match the lower-case word list.
        String page = page().toLowerCase();
        for (int i = 0; i < letterKeys.length; i++) {
            Rect bounds = new Rect(0, 0, letterKeys[i].getWidth(), letterKeys[i].getHeight());
            ((ViewGroup) keyboardView).offsetDescendantRectToMyCoords(letterKeys[i], bounds);
            // A key counts when the finger is inside it and its letter differs from the last one
            // recorded. Resting on a key records it once, and returning to an earlier key records
            // it again. For example, dragging t→g→h→j→e gives "tghje".
            if (bounds.contains((int) x, (int) y) && (swiped.length() == 0 || swiped.charAt(swiped.length() - 1) != page.charAt(i))) {
                firstKey = swiped.length() == 0 ? i : firstKey;
                swiped.append(page.charAt(i));
            }
        }
        trailView.invalidate();
        // Moves only extend the trail; the word is chosen on a lift or a cancel.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        trail.reset();
        // Fewer than two keys crossed counts as a tap, and returning false lets the button type
        // its letter.
        if (swiped.length() < 2) {
            return false;
        }
        // The consumed lift never reaches the button, so its pressed look is cleared here.
        key.setPressed(false);
        String word = swipedWord(swiped.toString());
        // A cancelled gesture still returns true and types nothing. The match takes the case of
        // the first key's letter on the current page, so a swipe started while shifted is
        // capitalised.
        if (action == MotionEvent.ACTION_UP && word != null) {
            commit(FancyFont.convert(matchCase(page().substring(firstKey, firstKey + 1), word), Utils.SelectedFancyFont) + " ");
            shift = false;
            afterKey();
        }
        return true;
    }

    String swipedWord(String path) {
        for (String word : words) {
            // A word fits only if it starts on the first key crossed and ends on the last one.
            boolean fits = word.charAt(0) == path.charAt(0) && word.charAt(word.length() - 1) == path.charAt(path.length() - 1);
            for (int i = 1, at = 0; i < word.length() && fits; i++) {
                if (word.charAt(i) != word.charAt(i - 1)) {
                    // Each new letter must appear in the path after the previous match. A doubled
                    // letter, as in "ll", needs only one key. Trace for "the" on path "tghje": 'h'
                    // is found at 2 and 'e' at 4, so it fits; "tie" finds no 'i', so it does not.
                    at = path.indexOf(word.charAt(i), at + 1);
                    // at is always greater than 0 on a match, because the search starts at index 1
                    // or later; index 0 belongs to the first letter.
                    fits = at > 0;
                }
            }
            if (fits) {
                return word;
            }
        }
        return null;
    }

    private void commit(String text) {
        InputConnection ic = getCurrentInputConnection();
        // With no field connected, the text is dropped.
        if (ic != null) {
            ic.commitText(text, 1);
        }
    }

    /** Deletes one character before the cursor, both halves of a styled letter's surrogate pair. */
    private void deleteBefore() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            CharSequence before = ic.getTextBeforeCursor(2, 0);
            // Example: style 1's "A" is U+1D400 and takes two chars, so both are deleted. A
            // circled letter from U+24B6 is one char and is deleted alone.
            boolean pair = before != null && before.length() == 2 && Character.isLowSurrogate(before.charAt(1));
            ic.deleteSurroundingText(pair ? 2 : 1, 0);
        }
    }

    private void showLabels() {
        String page = page();
        for (int i = 0; i < KEYS.length; i++) {
            letterLabels[i].setText(page.substring(i, i + 1));
        }
        // The digit row always shows the language's digits, whether or not the 123 page is on.
        String digits = "or".equals(Utils.keyboardLanguage) ? NUM_OR : NUM;
        for (int i = 0; i < 10; i++) {
            ((TextView) ((ViewGroup) numberRow.getChildAt(i)).getChildAt(1)).setText(digits.substring(i, i + 1));
        }
        ((TextView) keyboardView.findViewById(R.id.textViewnum)).setText(numbers ? "abc" : "123");
    }

    /** Themes the keys as ChoosePhotoActivity's preview does, from the stored settings, and reads the typing settings. */
    void applyTheme() {
        // onStartInputView can call this before any keyboard view exists.
        if (keyboardView == null) {
            return;
        }
        // setStaticVariables runs before any of Utils' fields are read below.
        Utils.setStaticVariables(this);
        MyPrefrence settings = MyPrefrence.getInstance(this);
        border = settings.isShowBorder();
        punctual = settings.isPunctual();
        doubleSpace = settings.isDoubleSpace();
        numberRow.setVisibility(settings.isShowNumberRow() ? View.VISIBLE : View.GONE);
        emojiRow.setVisibility(settings.isShowEmoji() ? View.VISIBLE : View.GONE);
        // Runs after the Utils refresh, because the list is chosen by Utils.keyboardLanguage.
        loadWords();
        showLabels();
        SharedPreferences prefs = getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE);
        int tmpPos = prefs.getInt("tmpPos", 0);
        // tmpPos picks one entry of ChoosePhotoActivity's res and top_bg arrays and defaults to 0.
        // mutate() keeps the alpha changes below from reaching other users of the same resource.
        Drawable keyBg = getResources().getDrawable(ChoosePhotoActivity.res[tmpPos]).mutate();
        Drawable topBg = getResources().getDrawable(ChoosePhotoActivity.top_bg[tmpPos]).mutate();
        // An online theme takes "top_bg"+n and "key_unpresed"+n from its own package. A failure
        // keeps whichever bundled drawable had not been replaced yet.
        if (Utils.onlineThemeSelected) {
            try {
                String pack = Utils.onlineSelectedThemePackageName;
                Resources res = getPackageManager().getResourcesForApplication(pack);
                topBg = res.getDrawable(res.getIdentifier("top_bg" + Utils.selectedOnlineThemeNo, "drawable", pack));
                keyBg = res.getDrawable(res.getIdentifier("key_unpresed" + Utils.selectedOnlineThemeNo, "drawable", pack));
            } catch (Exception e) {
            }
        }
        // Alpha runs from 0, fully clear, to 255, fully opaque.
        keyBg.setAlpha(Utils.transparentKey);
        topBg.setAlpha(Utils.transparentTopbg);
        keyBackground = keyBg;
        keyboardView.findViewById(R.id.relativeChangeWight).setBackground(topBg);
        Typeface face = FontSetActivity.typeface(this, Utils.CurrentFontStyle);
        themeKeys(buttonLayout, keyBg, face);
        PorterDuffColorFilter tint = new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN);
        // The icons are tinted with the text colour. Each background is mutated first so the tint
        // stays on this view.
        int[] icons = {R.id.delIcon, R.id.shiftIcon, R.id.spaceIcon, R.id.enterIcon, R.id.MenuButton, R.id.closeButton,
                R.id.emojiButton, R.id.searchButton};
        for (int id : icons) {
            View icon = keyboardView.findViewById(id);
            icon.setBackground(icon.getBackground().mutate());
            icon.getBackground().setColorFilter(tint);
        }
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ImageView background = keyboardView.findViewById(R.id.iv_image);
        // The image and the colour are cleared first so nothing from the previous theme remains.
        background.setImageBitmap(null);
        background.setBackgroundColor(0);
        if (landscape ? Utils.islandscapebgcolorchange : Utils.ispotraitbgcolorchange) {
            background.setBackgroundColor(Utils.defaultBgColor);
        } else {
            // Landscape reads keyboard_image_land.png from the files directory, and portrait uses
            // the file from Utils. decodeFile returns null for a missing file, leaving no image.
            File file = landscape ? new File(getFilesDir(), "keyboard_image_land.png") : Utils.getkeyboardbgfile(this);
            background.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
        ViewGroup.LayoutParams params = keyboardView.getLayoutParams();
        // On the first pass the view may have no layout params yet, so new ones are made.
        params = params != null ? params : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.height = Utils.keyboardHeight(this, landscape);
        keyboardView.setLayoutParams(params);
    }

    /** The word list of the keyboard's language, read again only when the language changes. */
    private void loadWords() {
        if (Utils.keyboardLanguage.equals(wordsLanguage)) {
            return;
        }
        words = new ArrayList<String>();
        // One word per line, read as UTF-8, trimmed, with file order kept.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(getAssets().open("words/" + Utils.keyboardLanguage + ".txt"), "UTF-8"))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                words.add(line.trim());
            }
        } catch (IOException e) {
        }
        // The set is built from the same list so that endWord can check whether a word is listed
        // with one lookup.
        listed = new HashSet<String>(words);
        wordsLanguage = Utils.keyboardLanguage;
    }

    /** Every key shares one key drawable, so its alpha is the keys' transparency; with the border off keys are flat. */
    private void themeKeys(ViewGroup group, Drawable keyBg, Typeface face) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The walk recurses into nested groups, so the digit row built in code is themed with
            // the layout's keys.
            if (child instanceof android.widget.ImageButton) {
                child.setBackground(border ? keyBg : null);
            } else if (child instanceof TextView) {
                ((TextView) child).setTextColor(Utils.textColorCode);
                ((TextView) child).setTypeface(face);
            } else if (child instanceof ViewGroup) {
                themeKeys((ViewGroup) child, keyBg, face);
            }
        }
    }

    /** Shows a panel in place of the keys; showing the same panel again returns to the keys. */
    private void showPanel(View content) {
        // A new panel view is built on every press, so the tag ("emoji" or "fancy") decides
        // whether it is the panel already open. Emoji then emoji closes the panel; emoji then
        // fancy switches to fancy. Every content view must carry a tag.
        boolean open = panel.getVisibility() == View.VISIBLE && content.getTag().equals(panel.getTag());
        panel.removeAllViews();
        panel.setTag(content.getTag());
        if (!open) {
            panel.addView(content);
        }
        panel.setVisibility(open ? View.GONE : View.VISIBLE);
        buttonLayout.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /** A row of the seven categories over a grid of the chosen category's art. */
    private View emojiPanel() {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setTag("emoji");
        final LinearLayout tabs = new LinearLayout(this);
        final GridView grid = new GridView(this);
        // The art is laid out in four columns.
        grid.setNumColumns(4);
        for (int i = 0; i < ART.length; i++) {
            final int category = i;
            TextView tab = new TextView(this);
            tab.setText(ART[i]);
            tab.setPadding(12, 8, 12, 8);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markTab(tabs, category);
                    // Each tab rebuilds artItems for its category, which is the list sendArt reads
                    // from.
                    grid.setAdapter(new EmojiHeartAdapter(SimpleIME.this, artItems(category), category));
                }
            });
            tabs.addView(tab);
        }
        // The panel opens on the heart category.
        markTab(tabs, 0);
        grid.setAdapter(new EmojiHeartAdapter(this, artItems(0), 0));
        HorizontalScrollView tabRow = new HorizontalScrollView(this);
        tabRow.addView(tabs);
        box.addView(tabRow);
        box.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return box;
    }

    /** The open category white on the app's colour, the others dark on the panel's light ground. */
    private void markTab(LinearLayout tabs, int open) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == open ? Color.WHITE : Color.BLACK);
            tabs.getChildAt(i).setBackgroundColor(i == open ? getResources().getColor(R.color.primary) : Color.TRANSPARENT);
        }
    }

    /** The bundled pictures of a category ("heart1:offline"), then its files in artFiles ("x.png:online"). */
    ArrayList<String> artItems(int category) {
        artItems = new ArrayList<String>();
        // Counts up from 1 until a drawable name is missing. With heart1 to heart3 present and
        // heart4 absent there are three pictures, and a gap in the numbering ends the count.
        for (int k = 1; getResources().getIdentifier(ART[category] + k, "drawable", getPackageName()) != 0; k++) {
            artItems.add(ART[category] + k + ":offline");
        }
        String[] files = new File(Utils.storePath + "/artFiles").list();
        if (files != null) {
            // Sorted as strings, so the order is stable, but "heart10.png" comes before
            // "heart2.png".
            java.util.Arrays.sort(files);
            for (String name : files) {
                // Files join a category by name prefix; for example, love3.png goes to love.
                if (name.startsWith(ART[category])) {
                    artItems.add(name + ":online");
                }
            }
        }
        return artItems;
    }

    private View fancyFontPanel() {
        ListView list = new ListView(this);
        list.setTag("fancy");
        // The adapter is kept so FancyFontItemClick can refresh it.
        fancyFontAdapter = new FancyFontAdapter(this, FancyFont.FancyFontList, getResources().getDisplayMetrics().widthPixels);
        list.setAdapter(fancyFontAdapter);
        return list;
    }

    public void FancyFontItemClick(int position) {
        // The choice is saved in Utils and THEME_PREFS, and from then on typeKey and swipe use
        // this style.
        Utils.SelectedFancyFont = position;
        getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE).edit().putInt("SelectedFancyFont", position).commit();
        fancyFontAdapter.notifyDataSetChanged();
    }

    /**
     * Every category's tap is handled the same way by sendArt; position is an index into the open
     * category's artItems.
     */
    public void clickeventHeartEmoji(int position) {
        sendArt(position);
    }

    public void clickeventEasterEmoji(int position) {
        sendArt(position);
    }

    public void clickeventFoodEmoji(int position) {
        sendArt(position);
    }

    public void clickeventFunEmoji(int position) {
        sendArt(position);
    }

    public void clickeventLoveEmoji(int position) {
        sendArt(position);
    }

    public void clickeventMoodEmoji(int position) {
        sendArt(position);
    }

    public void clickeventNatureEmoji(int position) {
        sendArt(position);
    }

    /** Shares the picture at position of the open category with the app being typed in. */
    void sendArt(int position) {
        // The suffix decides the source: ":offline" is a bundled drawable, and ":online" is a file
        // in artFiles.
        String item = artItems.get(position);
        String name = item.substring(0, item.lastIndexOf(":"));
        Bitmap picture = item.endsWith(":offline")
                ? BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(name, "drawable", getPackageName()))
                : BitmapFactory.decodeFile(Utils.storePath + "/artFiles/" + name);
        try {
            File dir = new File(getCacheDir(), "art");
            dir.mkdirs();
            // The extension is swapped for .png because the picture is re-encoded as PNG; for
            // example, love3.jpg is saved as love3.png.
            File file = new File(dir, name.replaceAll("\\.\\w+$", "") + ".png");
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // A FileProvider URI with the read grant below lets the receiving app open the cache
            // file.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // The share goes straight to the app being typed in, without a chooser.
            share.setPackage(getCurrentInputEditorInfo().packageName);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(share);
        } catch (Exception e) {
            // Any failure, such as a picture that would not decode, a file that could not be
            // written or no app accepting the share, shows this toast.
            Toast.makeText(this, R.string.art_not_sent, Toast.LENGTH_SHORT).show();
        }
    }
}
