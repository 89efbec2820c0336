/*
 * Holds the app's settings as static fields with in-code defaults. setStaticVariables overwrites
 * them from THEME_PREFS and MyPrefrence, so it has to run before the values mean anything. The
 * setPhoto family writes keyboard backgrounds: it takes a bitmap from the assets' background
 * folder or from an installed online-theme package. writeBackground scales that bitmap to the
 * screen's short side (portrait) or long side (landscape), at the height keyboardHeight gives, and
 * saves PNGs in the app's files directory. The rest are dp/px conversions, a network check and
 * MediaStore lookups that turn a picked image Uri into a file path.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.Utility.MyPrefrence;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's shared settings state: every field mirrors a value stored in THEME_PREFS (or through
 * MyPrefrence), so the screens and the keyboard read the same settings.
 */
public class Utils {
    /**
     * Name of the SharedPreferences file setStaticVariables reads; a screen that saves a setting
     * is only seen here if it uses this name and the same key.
     */
    public static final String THEME_PREFS = "THEME_PREFS";

    // Keyboard heights in px; -1 means no height has been chosen yet.
    public static int DynamicKeyboardHeight = -1;
    /**
     * Landscape counterpart of DynamicKeyboardHeight, read from the key keyboardHeightLand.
     */
    public static int DynamicKeyboardHeightLandScape = -1;
    public static int progressDefault = 1;
    public static int progressDefaultLand = 2;
    /**
     * Loaded from the key "suggetiontextsize", spelled that way, so a writer using the field's
     * spelling would not be seen.
     */
    public static int suggestiontextsize = 15;

    public static int textColorCode = Color.WHITE;
    public static int hintColorCode = Color.LTGRAY;
    public static int swipeColorCode = 0xFF226CE0;
    public static int defaultBgColor = Color.BLACK;
    public static boolean isColorCodeChange;
    public static boolean isPhotoSet;
    public static boolean isLandScapePhotoSet;
    public static boolean ispotraitbgcolorchange;
    public static boolean islandscapebgcolorchange;
    /**
     * Loaded from the key KeyTrans, not from a key matching the field's name.
     */
    public static int transparentKey = 255;
    public static int transparentTopbg = 255;

    /** 0 is the default face; then fontFromAsset's entries (slot 0 unused); then fontFiles. */
    public static int CurrentFontStyle = 0;
    public static ArrayList<String> fontFromAsset = new ArrayList<String>(Arrays.asList(
            "", "fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf", "fonts/DejaVuSansMono.ttf"));
    public static int SelectedFancyFont = 0;
    public static String keyboardLanguage = "en";

    public static boolean SuggestionView = true;
    public static boolean isAutoSpellEnable = true;
    public static boolean swipeEnable = true;
    public static boolean isPreviewEnabled = true;
    public static boolean isCapsOn = true;
    public static boolean popupAnim;
    public static boolean isSoundOn;
    public static boolean isVibrateOn;
    public static int progress = 50;
    public static float mFxVolume = 0.5f;

    public static int selectedThemeNo;
    public static boolean savephoto;
    public static boolean isStatic;
    public static boolean onlineThemeSelected;
    public static String onlineSelectedThemePackageName = "";
    public static int selectedOnlineThemeNo;
    public static int[] themeTextColor = {Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE};
    public static int[] previewTextColor = {Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK};
    public static int[] tmpthemeTextColor;
    public static int[] tmppreviewTextColor;
    public static int[] colorThemesColor = {0xFF263238, 0xFF1A237E, 0xFF004D40, 0xFF880E4F,
            0xFF3E2723, 0xFF311B92, 0xFFBF360C, 0xFF33691E};

    /**
     * Stay 0 until setStaticVariables fills them from the display's current metrics.
     */
    public static int w, h;
    /**
     * Evaluated once, when the class is first loaded.
     */
    public static boolean isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * Read from external storage when the class loads; the paths below are joined to it at that
     * moment, so reassigning rootPath later does not move them.
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OdiaPhotoKeyboard";
    public static String SDPATH = rootPath + "/Themes";
    public static String storePath = rootPath + "/Stickers";
    public static String appDataPath = rootPath + "/AppData/";
    public static String fb_link = "https://www.facebook.com/";

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 milliseconds, computed in long arithmetic.
     */
    public static long sevendayMillisecond = 7L * 24 * 60 * 60 * 1000;
    public static int HourNotification = 10;
    public static int MinuteNotification = 0;
    public static int SecondNotification = 0;

    /** Loads every setting under the keys the screens store it with, and the screen size. */
    public static void setStaticVariables(Context context) {
        SharedPreferences p = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
        // The -1 default keeps the "not chosen" mark, so keyboardHeight falls back to its computed
        // default.
        DynamicKeyboardHeight = p.getInt("keyboardHeight", -1);
        DynamicKeyboardHeightLandScape = p.getInt("keyboardHeightLand", -1);
        progressDefault = p.getInt("progressDefault", 1);
        progressDefaultLand = p.getInt("progressDefaultLand", 2);
        suggestiontextsize = p.getInt("suggetiontextsize", 15);
        textColorCode = p.getInt("textColorCode", Color.WHITE);
        hintColorCode = p.getInt("hintColorCode", Color.LTGRAY);
        swipeColorCode = p.getInt("swipeColorCode", 0xFF226CE0);
        defaultBgColor = p.getInt("defaultBgColor", Color.BLACK);
        isColorCodeChange = p.getBoolean("isColorCodeChange", false);
        isPhotoSet = p.getBoolean("isPhotoSet", false);
        isLandScapePhotoSet = p.getBoolean("isLandScapePhotoSet", false);
        ispotraitbgcolorchange = p.getBoolean("ispotraitbgcolorchange", false);
        islandscapebgcolorchange = p.getBoolean("islandscapebgcolorchange", false);
        transparentKey = p.getInt("KeyTrans", 255);
        transparentTopbg = p.getInt("transparentTopbg", 255);
        CurrentFontStyle = p.getInt("CurrentFontStyle", 0);
        SelectedFancyFont = p.getInt("SelectedFancyFont", 0);
        keyboardLanguage = p.getString("keyboardLanguage", "en");
        // These fields load from keys that differ from their names: suggestionEnable, prevEnable
        // and capsEnable here, and soundLevel, theme_no and staticTheme below.
        SuggestionView = p.getBoolean("suggestionEnable", true);
        isAutoSpellEnable = p.getBoolean("isAutoSpellEnable", true);
        swipeEnable = p.getBoolean("swipeEnable", true);
        isPreviewEnabled = p.getBoolean("prevEnable", true);
        isCapsOn = p.getBoolean("capsEnable", true);
        popupAnim = p.getBoolean("popupAnim", false);
        progress = p.getInt("progress", 50);
        mFxVolume = p.getFloat("soundLevel", 0.5f);
        selectedThemeNo = p.getInt("theme_no", 0);
        savephoto = p.getBoolean("savephoto", false);
        isStatic = p.getBoolean("staticTheme", false);
        onlineThemeSelected = p.getBoolean("onlineThemeSelected", false);
        // Sound and vibration come from MyPrefrence rather than THEME_PREFS.
        isSoundOn = MyPrefrence.getInstance(context).isSound();
        isVibrateOn = MyPrefrence.getInstance(context).isVibrate();
        // These metrics follow the current orientation, so w is the long side if this runs in
        // landscape.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        w = dm.widthPixels;
        h = dm.heightPixels;
    }

    /** The portrait keyboard background; the landscape one is keyboard_image_land.png beside it. */
    public static File getkeyboardbgfile(Context context) {
        return new File(context.getFilesDir(), "keyboard_image.png");
    }

    /**
     * index picks one of the entry names AssetManager.list gives for the background folder; each
     * wrapper below only chooses which of the two PNGs to rewrite.
     */
    public static void setPhoto(Context context, int index) {
        writeBackground(context, assetBackground(context, index), true, true);
    }

    public static void setPhotoPortraitOnly(Context context, int index) {
        writeBackground(context, assetBackground(context, index), true, false);
    }

    public static void setPhotoLandscapeOnly(Context context, int index) {
        writeBackground(context, assetBackground(context, index), false, true);
    }

    /**
     * Both online variants read onlineSelectedThemePackageName and selectedOnlineThemeNo, which
     * setStaticVariables does not load, so a caller sets them first.
     */
    public static void setPhotoFromOnlineThemePortraitOnly(Context context) {
        writeBackground(context, onlineThemeBackground(context), true, false);
    }

    public static void setPhotoFromOnlineThemeLandscapeOnly(Context context) {
        writeBackground(context, onlineThemeBackground(context), false, true);
    }

    private static Bitmap assetBackground(Context context, int index) {
        try {
            // An IOException from listing or opening gives null, which writeBackground treats as
            // nothing to write.
            String name = context.getAssets().list("background")[index];
            InputStream in = context.getAssets().open("background/" + name);
            try {
                // decodeStream also returns null for data it cannot decode, and that too ends in
                // writeBackground doing nothing.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** keyboard_bg<n> of the selected online theme's package, as its top_bg<n> is found. */
    private static Bitmap onlineThemeBackground(Context context) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(onlineSelectedThemePackageName);
            // The theme number is appended to the resource name, e.g. number 3 looks up
            // keyboard_bg3 among that package's drawables.
            int id = res.getIdentifier("keyboard_bg" + selectedOnlineThemeNo, "drawable", onlineSelectedThemePackageName);
            // A missing package, an unknown resource or a drawable that is not a BitmapDrawable
            // all land in the catch and give null.
            return ((BitmapDrawable) res.getDrawable(id)).getBitmap();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The keyboard height of an orientation: the stored one, else the app's default, as CropActivity
     * sizes the photo and PageTwo shows it: a third of the portrait screen height in portrait, half
     * the portrait screen width in landscape.
     */
    public static int keyboardHeight(Context context, boolean landscape) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int stored = landscape ? DynamicKeyboardHeightLandScape : DynamicKeyboardHeight;
        // A stored value of 0 or less counts as unset. On a 1080×2340 screen the default is 2340/3
        // = 780 in portrait and 1080/2 = 540 in landscape. Taking min/max gives the same answer in
        // either current rotation.
        return stored > 0 ? stored : landscape ? Math.min(dm.widthPixels, dm.heightPixels) / 2 : Math.max(dm.widthPixels, dm.heightPixels) / 3;
    }

    /** Scales the picture to the screen width by each orientation's keyboard height and saves it. */
    private static void writeBackground(Context context, Bitmap bitmap, boolean portrait, boolean landscape) {
        if (bitmap == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // width is always the short side and height the long side, whatever the device's current
        // rotation.
        int width = Math.min(dm.widthPixels, dm.heightPixels), height = Math.max(dm.widthPixels, dm.heightPixels);
        if (portrait) {
            // On a 1080×2340 screen with no stored heights, the portrait file is 1080×780 and the
            // landscape one 2340×540.
            save(bitmap, width, keyboardHeight(context, false), getkeyboardbgfile(context));
        }
        if (landscape) {
            save(bitmap, height, keyboardHeight(context, true), new File(context.getFilesDir(), "keyboard_image_land.png"));
        }
    }

    private static void save(Bitmap bitmap, int width, int height, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Scaling with filter false skips bilinear filtering; PNG is lossless, so the quality
            // 100 has no effect.
            Bitmap.createScaledBitmap(bitmap, width, height, false).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The largest power of two that keeps both sides at least as large as asked. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // outWidth and outHeight must already be filled, e.g. by a bounds-only decode. For
        // 4000×3000 asked down to 1000×700, 2 gives 2000×1500 and 4 gives 1000×750, both large
        // enough; 8 would give 375 < 700, so the result is 4.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static int DpToPx(Context context, int dp) {
        // Rounds, while pxFromDp truncates: at density 2.625, 3dp is 7.875 px, giving 8 here and 7
        // there.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxFromDp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(float px) {
        // Resources.getSystem() gives the device's display metrics without a Context, so these two
        // need none.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        // Follows the current orientation, as the display metrics do.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isInternetConnected(Context context) {
        // getActiveNetworkInfo gives null when no network is active; that counts as not connected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The file path behind a picked image: a file Uri's own path, else MediaStore's DATA column. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        // A file Uri already carries its path; any other scheme is looked up through the content
        // resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return queryData(context, uri, null, null);
    }

    /** The same for a documents-provider Uri ("image:42"), looked up by its id in MediaStore. */
    public static String getPathFromUriLolipop(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // The type prefix before the colon is dropped and only the id kept, so the lookup
            // always runs against the images table.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        return getRealPathFromURI(context, uri);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        // The projection holds only DATA, so column 0 is the path, and the first row is the one
        // returned.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            // The cursor is closed in finally, also when reading the column throws.
            cursor.close();
        }
    }
}
