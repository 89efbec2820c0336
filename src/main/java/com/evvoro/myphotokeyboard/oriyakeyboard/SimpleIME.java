package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.adapter.EmojiHeartAdapter;
import com.adapter.FancyFontAdapter;
import com.online.ListOnlineThemeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The keyboard: the key block of the ChoosePhotoActivity preview, themed from Utils the same way,
 * typing English or Odia letters, with an art-emoji panel and a fancy-font panel.
 */
public class SimpleIME extends InputMethodService {
    /** The running keyboard; the panels' adapters hand their taps to it. */
    public static InputMethodService ims;

    /** The letter keys, in layout order: three rows of 11, 11 and 7. */
    static final String[] KEYS = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "p1", "a", "s", "d", "f", "g", "h",
            "j", "k", "l", "l1", "l2", "z", "x", "c", "v", "b", "n", "m"};
    static final String EN = "qwertyuiop-asdfghjkl'?zxcvbnm";
    static final String EN_SHIFT = "QWERTYUIOP_ASDFGHJKL\"!ZXCVBNM";
    static final String OR = "ୌୈାୀୂବହଗଦଜଡୋେ୍ିୁପରକତଚଟଁଂମନଯଲସ";
    static final String OR_SHIFT = "ଔଐଆଈଊଭଙଘଧଝଢଓଏଅଇଉଫଋଖଥଛଠଃଣଷଞଳଶୟ";
    static final String NUM = "1234567890-@#$%&*()+=/!?:;'\"_";
    static final String[] ART = {"heart", "easter", "food", "fun", "love", "mood", "nature"};

    View keyboardView;
    LinearLayout buttonLayout;
    ViewGroup panel;
    boolean shift, numbers;
    ArrayList<String> artItems = new ArrayList<String>();
    FancyFontAdapter fancyFontAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        ims = this;
    }

    @Override
    public View onCreateInputView() {
        keyboardView = getLayoutInflater().inflate(R.layout.keyboard_keys, null);
        buttonLayout = keyboardView.findViewById(R.id.buttonLayout);
        panel = keyboardView.findViewById(R.id.panelFrame);
        for (int i = 0; i < KEYS.length; i++) {
            final int index = i;
            key("button" + KEYS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    typeKey(index);
                }
            });
        }
        click(R.id.buttonshift, new Runnable() { public void run() { shift = !shift; showLabels(); } });
        click(R.id.buttonnum, new Runnable() { public void run() { numbers = !numbers; shift = false; showLabels(); } });
        click(R.id.buttonDel, new Runnable() { public void run() { deleteBefore(); } });
        click(R.id.buttonSpace1, new Runnable() { public void run() { commit(" "); } });
        click(R.id.buttondot, new Runnable() { public void run() { commit("."); } });
        click(R.id.buttoncomma, new Runnable() { public void run() { commit(","); } });
        click(R.id.buttonENter, new Runnable() { public void run() { sendKeyChar('\n'); } });
        click(R.id.closeButton, new Runnable() { public void run() { requestHideSelf(0); } });
        click(R.id.MenuButton, new Runnable() {
            public void run() {
                Intent intent = new Intent(SimpleIME.this, ListOnlineThemeActivity.class);
                intent.putExtra("fromKbd", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        click(R.id.emojiButton, new Runnable() { public void run() { showPanel(emojiPanel()); } });
        click(R.id.searchButton, new Runnable() { public void run() { showPanel(fancyFontPanel()); } });
        applyTheme();
        return keyboardView;
    }

    @Override
    public void onStartInputView(android.view.inputmethod.EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        shift = numbers = false;
        applyTheme();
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

    /** The letters the keys show now: digits and signs, or the language's first or shifted set. */
    String page() {
        if (numbers) {
            return NUM;
        }
        boolean odia = "or".equals(Utils.keyboardLanguage);
        return shift ? (odia ? OR_SHIFT : EN_SHIFT) : (odia ? OR : EN);
    }

    void typeKey(int index) {
        String letter = page().substring(index, index + 1);
        commit(FancyFont.convert(letter, Utils.SelectedFancyFont));
        if (shift) {
            shift = false;
            showLabels();
        }
    }

    private void commit(String text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
        }
    }

    /** Deletes one character before the cursor, both halves of a styled letter's surrogate pair. */
    private void deleteBefore() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            CharSequence before = ic.getTextBeforeCursor(2, 0);
            boolean pair = before != null && before.length() == 2 && Character.isLowSurrogate(before.charAt(1));
            ic.deleteSurroundingText(pair ? 2 : 1, 0);
        }
    }

    private void showLabels() {
        String page = page();
        for (int i = 0; i < KEYS.length; i++) {
            ((TextView) key("textView" + KEYS[i])).setText(page.substring(i, i + 1));
        }
        ((TextView) keyboardView.findViewById(R.id.textViewnum)).setText(numbers ? "abc" : "123");
    }

    /** Themes the keys as ChoosePhotoActivity's preview does, from the stored settings. */
    void applyTheme() {
        if (keyboardView == null) {
            return;
        }
        Utils.setStaticVariables(this);
        showLabels();
        SharedPreferences prefs = getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE);
        int tmpPos = prefs.getInt("tmpPos", 0);
        Drawable keyBg = getResources().getDrawable(ChoosePhotoActivity.res[tmpPos]).mutate();
        Drawable topBg = getResources().getDrawable(ChoosePhotoActivity.top_bg[tmpPos]).mutate();
        if (Utils.onlineThemeSelected) {
            try {
                String pack = Utils.onlineSelectedThemePackageName;
                Resources res = getPackageManager().getResourcesForApplication(pack);
                topBg = res.getDrawable(res.getIdentifier("top_bg" + Utils.selectedOnlineThemeNo, "drawable", pack));
                keyBg = res.getDrawable(res.getIdentifier("key_unpresed" + Utils.selectedOnlineThemeNo, "drawable", pack));
            } catch (Exception e) {
            }
        }
        keyBg.setAlpha(Utils.transparentKey);
        topBg.setAlpha(Utils.transparentTopbg);
        keyboardView.findViewById(R.id.relativeChangeWight).setBackground(topBg);
        Typeface face = FontSetActivity.typeface(this, Utils.CurrentFontStyle);
        themeKeys(buttonLayout, keyBg, face);
        PorterDuffColorFilter tint = new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN);
        int[] icons = {R.id.delIcon, R.id.shiftIcon, R.id.spaceIcon, R.id.enterIcon, R.id.MenuButton, R.id.closeButton,
                R.id.emojiButton, R.id.searchButton};
        for (int id : icons) {
            View icon = keyboardView.findViewById(id);
            icon.setBackground(icon.getBackground().mutate());
            icon.getBackground().setColorFilter(tint);
        }
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ImageView background = keyboardView.findViewById(R.id.iv_image);
        background.setImageBitmap(null);
        background.setBackgroundColor(0);
        if (landscape ? Utils.islandscapebgcolorchange : Utils.ispotraitbgcolorchange) {
            background.setBackgroundColor(Utils.defaultBgColor);
        } else {
            File file = landscape ? new File(getFilesDir(), "keyboard_image_land.png") : Utils.getkeyboardbgfile(this);
            background.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
        int height = landscape ? Utils.DynamicKeyboardHeightLandScape : Utils.DynamicKeyboardHeight;
        ViewGroup.LayoutParams params = keyboardView.getLayoutParams();
        params = params != null ? params : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.height = height > 0 ? height : (int) getResources().getDimension(R.dimen.keyboard_height);
        keyboardView.setLayoutParams(params);
    }

    /** Every key shares one key drawable, so its alpha is the keys' transparency. */
    private void themeKeys(ViewGroup group, Drawable keyBg, Typeface face) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.ImageButton) {
                child.setBackground(keyBg);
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
        LinearLayout tabs = new LinearLayout(this);
        final GridView grid = new GridView(this);
        grid.setNumColumns(4);
        for (int i = 0; i < ART.length; i++) {
            final int category = i;
            TextView tab = new TextView(this);
            tab.setText(ART[i]);
            tab.setTextColor(Utils.textColorCode);
            tab.setPadding(12, 8, 12, 8);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    grid.setAdapter(new EmojiHeartAdapter(SimpleIME.this, artItems(category), category));
                }
            });
            tabs.addView(tab);
        }
        grid.setAdapter(new EmojiHeartAdapter(this, artItems(0), 0));
        box.addView(tabs);
        box.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return box;
    }

    /** The bundled pictures of a category ("heart1:offline"), then its files in artFiles ("x.png:online"). */
    ArrayList<String> artItems(int category) {
        artItems = new ArrayList<String>();
        for (int k = 1; getResources().getIdentifier(ART[category] + k, "drawable", getPackageName()) != 0; k++) {
            artItems.add(ART[category] + k + ":offline");
        }
        String[] files = new File(Utils.storePath + "/artFiles").list();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (String name : files) {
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
        fancyFontAdapter = new FancyFontAdapter(this, FancyFont.FancyFontList, getResources().getDisplayMetrics().widthPixels);
        list.setAdapter(fancyFontAdapter);
        return list;
    }

    public void FancyFontItemClick(int position) {
        Utils.SelectedFancyFont = position;
        getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE).edit().putInt("SelectedFancyFont", position).commit();
        fancyFontAdapter.notifyDataSetChanged();
    }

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
        String item = artItems.get(position);
        String name = item.substring(0, item.lastIndexOf(":"));
        Bitmap picture = item.endsWith(":offline")
                ? BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(name, "drawable", getPackageName()))
                : BitmapFactory.decodeFile(Utils.storePath + "/artFiles/" + name);
        try {
            File dir = new File(getCacheDir(), "art");
            dir.mkdirs();
            File file = new File(dir, name.replaceAll("\\.\\w+$", "") + ".png");
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setPackage(getCurrentInputEditorInfo().packageName);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(share);
        } catch (Exception e) {
            Toast.makeText(this, R.string.art_not_sent, Toast.LENGTH_SHORT).show();
        }
    }
}
