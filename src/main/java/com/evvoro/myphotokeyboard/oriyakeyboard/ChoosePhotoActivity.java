/*
 * Lets the user preview and style the keyboard: a background photo or flat color for portrait and
 * landscape separately, key text font and color, and key transparency. Choices live in static
 * Utils fields and are saved through one shared SharedPreferences editor. Most actions follow one
 * pattern: showProgress, then after 2000 ms applyFontStyleAndColor, setKeyBackgroundNull and
 * setKeyBackground redraw the keys, and after 3000 ms hideProgress closes the dialog. Photos go
 * from the camera or gallery through the static file mFileTemp into CropActivity. The static
 * tmpflg picks the orientation that every background, clear and crop step acts on.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.Utility.MyUtils;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

/**
 * View references and theme drawables are held in fields filled during onCreate. Every preview
 * method dereferences the key, label and icon fields, so FindButtonByID must run before any of
 * them.
 */
public class ChoosePhotoActivity extends Activity {

    ImageView btnChooseBg, btnChangeBg;
    ImageButton btnClearBg;
    ArrayList<String> gridArray = new ArrayList<String>();
    Dialog dialog;
    /**
     * Index into res and top_bg of the built-in theme. onCreate loads it from the tmpPos
     * preference, and clearTask passes it on when restoring a built-in theme's own background.
     */
    int tmpThemeNo = 0;
    ImageView bgColorbtn, FontBtn, ColorBtn, ivImage;

    LinearLayout.LayoutParams param;
    ImageView landscape, potrait;
    private AdView adView1;
    FrameLayout adContainerView;
    InterstitialAd mInterstitialAd;
    String[] names;
    // Override click action for "Choose Background" button
    View.OnClickListener onclickbtnChooseBg = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The Choose and Change buttons share this listener, both wired in onCreate.
            // selectImage opens the dialog that leads to the camera or gallery.
            selectImage();
        }
    };
    // Override click action for "Clear" button
    View.OnClickListener onclickbtnClear = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Only the color flag of the orientation on screen is cleared, both in Utils and in
            // the pending preference edit. The other orientation keeps its color.
            if (tmpflg == false) {
                Utils.ispotraitbgcolorchange = false;
                edit.putBoolean("ispotraitbgcolorchange", false);
            } else {
                Utils.islandscapebgcolorchange = false;
                edit.putBoolean("islandscapebgcolorchange", false);
            }

            // apply writes in the background and commit blocks until written. Both save every put
            // made so far on the shared editor, including puts from earlier handlers that were not
            // yet saved.
            if (Utils.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();
            }

            // clearTask restores the theme's own image for this orientation off the UI thread and
            // refreshes the preview when it ends. THREAD_POOL_EXECUTOR lets it run alongside other
            // AsyncTasks instead of queueing behind them.
            if (Utils.isUpHoneycomb) {
                new clearTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new clearTask().execute();
            }

            // The alarm is kept only while both photo flags and both color flags are set. The flag
            // for the current orientation was just cleared above, so the test passes here and the
            // notification alarm is cancelled.
            if (!(Utils.isPhotoSet && Utils.isLandScapePhotoSet && Utils.ispotraitbgcolorchange && Utils.islandscapebgcolorchange)) {
                unsetAlarm();
            }

        }
    };

    /**
     * Name of the working JPEG shared by the gallery and camera paths. onCreate places it on
     * external storage when that is mounted, otherwise in the app's files directory.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
    /**
     * Request codes matched in onActivityResult. The gallery is started with RESULT_FROM_GALLERY
     * and the font screen with FONT_RESULT_CODE. The camera screen uses 121 and the crop screen 7,
     * and the switch treats both in its default branch.
     */
    public static final int RESULT_FROM_GALLERY = 98;
    public static final int RESULT_FROM_CAMERA = 99;
    public static final int FONT_RESULT_CODE = 100;
    /**
     * Static. The gallery task writes a reduced, upright copy of the picked image here. The camera
     * task rewrites this file in place before cropping.
     */
    public static File mFileTemp;

    Context cn = this;

    Drawable closeDrawable, MenuDrawable, emojiDrawable, SearchDrawable, ShiftDrawable, DeleteDrawable, SpaceDrawable, EnterDrawable, topBg;
    ImageView IconDel, IconShift, IconSpace, IconEnter;

    RelativeLayout keyboardPreview;
    TextView txtq, txtw, txte, txtr, txtt, txty, txtu, txti, txto, txtp, txtp1, txta, txts, txtd, txtf, txtg, txth, txtj,
            txtk, txtl, txtl1, txtl2, txtz, txtx, txtc, txtv, txtb, txtn, txtm, txtdot, txtcomma, txtnum, percent;
    /**
     * Working text color. It starts as yellow, FindButtonByID replaces it with
     * Utils.textColorCode, it seeds the text color picker, and it holds the last confirmed pick.
     */
    int color = Color.YELLOW;
    /**
     * Starting color of the background picker. applyBackgroundColor writes picks only to
     * Utils.defaultBgColor, so this field keeps black.
     */
    int bgcolor = Color.BLACK;
    /**
     * Key backgrounds of the 21 built-in themes. Position i here pairs with position i in top_bg,
     * and both arrays are indexed by the tmpPos preference, so they must keep the same length and
     * order.
     */
    static int[] res = {R.drawable.key_unpresed30, R.drawable.key_unpresed31, R.drawable.key_unpresed32, R.drawable.key_unpresed33,
            R.drawable.key_unpresed34, R.drawable.key_unpresed35, R.drawable.key_unpresed36, R.drawable.key_presed20, R.drawable.key_presed21,
            R.drawable.key_presed22, R.drawable.key_presed23, R.drawable.key_presed24, R.drawable.key_presed25, R.drawable.key_presed26,
            R.drawable.key_presed10, R.drawable.key_presed11, R.drawable.key_presed12, R.drawable.key_presed13, R.drawable.key_presed14,
            R.drawable.key_presed15, R.drawable.key_presed16};

    /**
     * Top bar backgrounds in the same theme order as res. For example, position 0 gives
     * key_unpresed30 for the keys and top_bg30 for the bar.
     */
    static int[] top_bg = {R.drawable.top_bg30, R.drawable.top_bg31, R.drawable.top_bg32, R.drawable.top_bg33, R.drawable.top_bg34,
            R.drawable.top_bg35, R.drawable.top_bg36, R.drawable.top_bg20, R.drawable.top_bg21, R.drawable.top_bg22, R.drawable.top_bg23,
            R.drawable.top_bg24, R.drawable.top_bg25, R.drawable.top_bg26, R.drawable.top_bg10, R.drawable.top_bg11, R.drawable.top_bg12,
            R.drawable.top_bg13, R.drawable.top_bg14, R.drawable.top_bg15, R.drawable.top_bg16,};

    /**
     * Key drawable fetched from an online theme package. Its only use is to become
     * selectedKeyboard_trans.
     */
    NinePatchDrawable npdunpress;

    ImageButton keyQ, keyW, keyE, keyR, keyT, keyY, keyU, keyI, keyO, keyP, keyP1, keyA, keyS, keyD, keyF, keyG, keyH, keyJ, keyK, keyL, keyL1, keyL2, keyZ, keyX,
            keyC, keyV, keyB, keyN, keyM, dot, comma, shift, del, space, enter, num, menu, clsoe, emoji, search;
    LinearLayout changeWight, changeRelativeWeight;
    LinearLayout buttonLayout, tmpLay;

    SharedPreferences prefs;
    /**
     * One editor, created in onCreate, is shared by every handler. Puts from different actions
     * pile up until the next apply or commit writes them all together.
     */
    SharedPreferences.Editor edit;

    /**
     * Names of the font files found in rootPath/fontFiles. A font index past the end of
     * Utils.fontFromAsset maps into this list.
     */
    public static ArrayList<String> fontArray = new ArrayList<String>();
    public static boolean isOnlineThemeSelected = false;
    SeekBar transSeekBar;
    /**
     * Orientation being edited: false means portrait and true means landscape. Because it is
     * static, the value outlives this instance. The crop launch, clearTask and every background
     * lookup read it.
     */
    public static boolean tmpflg = false;
    Typeface textStyle;
    /**
     * A single drawable instance is set as the background of every key. A setAlpha call on it in
     * applyFontStyleAndColor therefore changes all keys at once.
     */
    NinePatchDrawable selectedKeyboard_trans;
    NinePatchDrawable selectedKeyboard_transTMP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_choose_photo);
        // Runs after setContentView because it needs ad_view_container from the layout.
        loadAdaptiveBanner();

        // A missing extras bundle throws here and leaves NotificationFlg false. When the flag is
        // true, leaving the screen reschedules the notification alarm in onBackPressed and
        // onDestroy.
        try {
            NotificationFlg = getIntent().getExtras().getBoolean("NotificationFlg");
        } catch (Exception e) {

        }

        String state = android.os.Environment.getExternalStorageState();

        // The preferences are opened before any listener is set, since every click path writes
        // through edit.
        prefs = getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
        edit = prefs.edit();

        // The temp photo goes to the external storage root only when it is mounted for read and
        // write. Otherwise it is kept in this app's private files directory.
        if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(this.getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        // The font folder is created when absent, so the listing below and later listings in
        // applyFontStyleAndColor find a directory.
        File fontFolder = new File(Utils.rootPath + "/fontFiles");
        if (!fontFolder.exists()) {
            fontFolder.mkdirs();
        }
        // list() gives null when the folder cannot be made or read; that lists no font files.
        String[] fontNames = fontFolder.list();
        fontArray = new ArrayList<String>(Arrays.asList(fontNames == null ? new String[0] : fontNames));

        // Find View for buttons
        btnChooseBg = findViewById(R.id.btnChooseBg);
        btnChangeBg = findViewById(R.id.btnChangeBg);
        btnClearBg = findViewById(R.id.btnClearBg);
        keyboardPreview = findViewById(R.id.keyboardPreview);

        buttonLayout = findViewById(R.id.buttonLayout);
        // percent is looked up before FindButtonByID because that method writes the starting
        // transparency into it. Moving this line below that call would dereference null.
        percent = findViewById(R.id.percentage);
        changeRelativeWeight = findViewById(R.id.relativeChangeWight);
        FontBtn = findViewById(R.id.buttonFont);
        ColorBtn = findViewById(R.id.buttonColor);
        bgColorbtn = findViewById(R.id.buttonchangeBgColor);

        // Picking a background color also reveals Clear, because a chosen color is something Clear
        // can undo.
        bgColorbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBackgroundColor();
                btnClearBg.setVisibility(View.VISIBLE);

            }
        });

        FontBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The font screen's result comes back as FONT_RESULT_CODE, and onActivityResult
                // then redraws the preview with the new Utils.CurrentFontStyle.
                Intent fontIntent = new Intent(getApplicationContext(), FontSetActivity.class);
                fontIntent.putExtra("fontflg", false);
                startActivityForResult(fontIntent, FONT_RESULT_CODE);

            }
        });

        ColorBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the key text color picker without an alpha slider.
                openDialog(false, true);
            }
        });

        // Assigns menu, every key button, label, icon and the seek bar. It must precede the menu
        // listener below and every preview method.
        FindButtonByID();
        // The preview's menu key opens this screen's menu.
        menu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openPopupMenu(cn, menu);
            }
        });

        // Set onClickActions
        btnChooseBg.setOnClickListener(onclickbtnChooseBg);
        btnClearBg.setOnClickListener(onclickbtnClear);
        btnChangeBg.setOnClickListener(onclickbtnChooseBg);

        // With no photo, Choose shows, and Clear shows only when a color was picked. With a photo,
        // Clear shows, and Change replaces Choose unless a color covers the photo. Example:
        // isPhotoSet true and no color gives Clear and Change, with Choose hidden.
        if (!Utils.isPhotoSet) {
            if (Utils.ispotraitbgcolorchange) {
                btnClearBg.setVisibility(View.VISIBLE);
            } else {
                btnClearBg.setVisibility(View.GONE);
            }
            btnChooseBg.setVisibility(View.VISIBLE);
            btnChangeBg.setVisibility(View.GONE);
        } else {
            btnClearBg.setVisibility(View.VISIBLE);
            if (Utils.ispotraitbgcolorchange) {
                btnChooseBg.setVisibility(View.VISIBLE);
                btnChangeBg.setVisibility(View.GONE);
            } else {
                btnChooseBg.setVisibility(View.GONE);
                btnChangeBg.setVisibility(View.VISIBLE);
            }
        }

        ivImage = findViewById(R.id.iv_image);

        // Shows the saved photo or color for the starting orientation. tmpflg is static, so a
        // landscape choice from an earlier visit can still be in effect.
        setKeyboardBackgrounds();

        try {

            int themeNo = prefs.getInt("theme_no", 0);
            int folderPosition = prefs.getInt("folderPosition", 0);
            int tmpNo = folderPosition + 1;
            int tmp = Integer.parseInt("" + tmpNo + themeNo);
            if (tmp < 17) {
                tmpThemeNo = tmp - 10;
            } else if (tmp < 30) {
                tmpThemeNo = tmp - 13;
            } else if (tmp < 40) {
                tmpThemeNo = tmp - 16;
            }
        } catch (Exception e) {
            tmpThemeNo = 0;
        }

        // tmpThemeNo comes from the tmpPos preference. That value must lie in 0..20 to index res
        // and top_bg, here and in the online-theme fallback.
        tmpThemeNo = prefs.getInt("tmpPos", 0);

        if (!Utils.onlineThemeSelected) {

            // The cast needs a nine-patch image at this res entry, else it throws
            // ClassCastException.
            selectedKeyboard_trans = (NinePatchDrawable) getResources().getDrawable(res[prefs.getInt("tmpPos", 0)]);
            topBg = getResources().getDrawable(top_bg[prefs.getInt("tmpPos", 0)]);


        } else {

            try {

                String selectedOnlineThemePackage = Utils.onlineSelectedThemePackageName;
                int pos = Utils.selectedOnlineThemeNo;
                // An online theme is another installed package whose drawables are looked up by
                // name, top_bg<pos> and key_unpresed<pos>. On any failure the built-in theme at
                // tmpPos is used, as the keyboard does.
                Resources resources = getPackageManager().getResourcesForApplication("" + selectedOnlineThemePackage);
                // Example: pos 5 looks up top_bg5 and key_unpresed5 in that package. A missing
                // name gives identifier 0, so getDrawable throws and control reaches the built-in
                // fallback.
                topBg = resources.getDrawable(resources.getIdentifier("top_bg" + pos, "drawable", selectedOnlineThemePackage));
                npdunpress = (NinePatchDrawable) resources.getDrawable(resources.getIdentifier("key_unpresed" + pos, "drawable", "" + selectedOnlineThemePackage));
                selectedKeyboard_trans = npdunpress;

            } catch (Exception e) {
                selectedKeyboard_trans = (NinePatchDrawable) getResources().getDrawable(res[tmpThemeNo]);
                topBg = getResources().getDrawable(top_bg[tmpThemeNo]);
            }
        }

        selectedKeyboard_transTMP = selectedKeyboard_trans;

        potrait = findViewById(R.id.potraitButton);
        landscape = findViewById(R.id.landscapeButton);

        // Portrait redraws the background at once through setOrientationPreview, then restyles the
        // keys after 2000 ms behind the progress dialog. The repeated tmpflg = false assignments
        // keep the flag on portrait even if another path changed it in between.
        potrait.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tmpflg = false;
                setOrientationPreview(tmpflg);
                potrait.setBackgroundResource(R.drawable.port_presed);
                landscape.setBackgroundResource(R.drawable.landscape_unpresed);
                potrait.setClickable(false);
                landscape.setClickable(true);

                // Same visibility rules as in onCreate, driven by the portrait photo and color
                // flags.
                if (!Utils.isPhotoSet) {
                    if (Utils.ispotraitbgcolorchange) {
                        btnClearBg.setVisibility(View.VISIBLE);
                    } else {
                        btnClearBg.setVisibility(View.GONE);
                    }
                    btnChooseBg.setVisibility(View.VISIBLE);
                    btnChangeBg.setVisibility(View.GONE);
                } else {
                    btnClearBg.setVisibility(View.VISIBLE);
                    if (Utils.ispotraitbgcolorchange) {
                        btnChooseBg.setVisibility(View.VISIBLE);
                        btnChangeBg.setVisibility(View.GONE);
                    } else {
                        btnChooseBg.setVisibility(View.GONE);
                        btnChangeBg.setVisibility(View.VISIBLE);
                    }
                }


                showProgress();

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        applyFontStyleAndColor();
                        setKeyBackgroundNull();
                        setKeyBackground();
                        tmpflg = false;
                    }
                }, 2000);

                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        hideProgress();
                        tmpflg = false;
                    }
                }, 3000);

                tmpflg = false;
            }
        });

        // Mirrors the portrait handler. It sets tmpflg true and tests isLandScapePhotoSet and
        // islandscapebgcolorchange instead of the portrait flags.
        landscape.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                tmpflg = true;
                setOrientationPreview(tmpflg);
                potrait.setBackgroundResource(R.drawable.port_unpresed);
                landscape.setBackgroundResource(R.drawable.landscape_presed);
                potrait.setClickable(true);
                landscape.setClickable(false);

                if (!Utils.isLandScapePhotoSet) {
                    if (Utils.islandscapebgcolorchange) {
                        btnClearBg.setVisibility(View.VISIBLE);
                    } else {
                        btnClearBg.setVisibility(View.GONE);
                    }
                    btnChooseBg.setVisibility(View.VISIBLE);
                    btnChangeBg.setVisibility(View.GONE);
                } else {
                    btnClearBg.setVisibility(View.VISIBLE);
                    if (Utils.islandscapebgcolorchange) {
                        btnChooseBg.setVisibility(View.VISIBLE);
                        btnChangeBg.setVisibility(View.GONE);
                    } else {
                        btnChooseBg.setVisibility(View.GONE);
                        btnChangeBg.setVisibility(View.VISIBLE);
                    }
                }



                showProgress();

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        applyFontStyleAndColor();
                        setKeyBackgroundNull();
                        setKeyBackground();
                        tmpflg = true;
                    }
                }, 2000);

                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        hideProgress();
                        tmpflg = true;
                    }
                }, 3000);

                tmpflg = true;
            }
        });

        // The first styling of the preview is deferred 2000 ms too. The progress dialog covers the
        // unstyled keys until it closes at 3000 ms.
        showProgress();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                applyFontStyleAndColor();
                setKeyBackgroundNull();
                setKeyBackground();
            }
        }, 2000);

        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {

            @Override
            public void run() {
                hideProgress();
            }
        }, 3000);

        resize();
    }

    /**
     * Sizes the buttons and panels through MyUtils after MyUtils.setback. Each setsize call passes
     * a width and height pair, or one size with a boolean, and MyUtils interprets them.
     */
    private void resize() {
        MyUtils.setback(cn);
        MyUtils.setsize(cn, btnClearBg, 90, true);
        LinearLayout laybtns = findViewById(R.id.laybtns);
        MyUtils.setsize(cn, laybtns, 950, 180);

        LinearLayout laykeyboard = findViewById(R.id.laykeyboard);
        MyUtils.setsize(cn, laykeyboard, 958, 658);

        RelativeLayout layseek = findViewById(R.id.layseek);
        MyUtils.setsize(cn, layseek, 950, 200);

        MyUtils.setsize(cn, btnChooseBg, 900, 150);
        MyUtils.setsize(cn, btnChangeBg, 900, 150);
        MyUtils.setsize(cn, bgColorbtn, 280, 180);
        MyUtils.setsize(cn, FontBtn, 280, 180);
        MyUtils.setsize(cn, ColorBtn, 280, 180);
    }

    /**
     * Shows a non-cancelable, untitled dialog on a transparent window, with an animated image
     * loaded by Glide. Every caller in this file pairs it with a hideProgress posted 3000 ms
     * later.
     */
    private void showProgress() {
        // A dialog still showing is closed first, so only the one kept in dialog is ever open.
        hideProgress();
        dialog = new Dialog(cn);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(false);
        LinearLayout laymain = dialog.findViewById(R.id.laymain);
        ImageView gifprogress = dialog.findViewById(R.id.gifprogress);
        Glide.with(cn).load(R.drawable.loading).into(gifprogress);
        MyUtils.setsize(cn, laymain, 880, 350);
        MyUtils.setsize(cn, gifprogress, 200, true);

        dialog.show();
        disableButton();
    }

    /**
     * Does nothing when no dialog is showing, so the extra calls from showProgress and the timers
     * have no effect. It re-enables the buttons before dismissing and swallows any exception from
     * dismiss.
     */
    private void hideProgress() {
       try {
           if (dialog!=null && dialog.isShowing()) {
               enableButton();
               dialog.dismiss();
           }
       }catch (Exception e){

       }
    }

    /**
     * Opens the color picker seeded with the current text color. OK stores the pick in color and
     * passes it to displayColor. Cancel only re-enables the buttons.
     */
    private void openDialog(boolean supportsAlpha, final boolean textmate) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(cn, color, supportsAlpha, new OnAmbilWarnaListener() {

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                enableButton();
            }

            public void onOk(AmbilWarnaDialog dialog, int color2) {

                color = color2;
                displayColor(textmate);
                enableButton();
            }
        });
        dialog.show();
    }

    /**
     * One pick colors both orientations. It sets Utils.defaultBgColor and both color flags, saves
     * all three, and redraws after 2000 ms.
     */
    private void applyBackgroundColor() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(ChoosePhotoActivity.this, bgcolor, false, new OnAmbilWarnaListener() {

            public void onCancel(AmbilWarnaDialog dialog) {
                enableButton();
            }

            public void onOk(AmbilWarnaDialog dialog, int color) {
                Utils.defaultBgColor = color;
                Utils.ispotraitbgcolorchange = true;
                edit.putBoolean("ispotraitbgcolorchange", true);
                Utils.islandscapebgcolorchange = true;
                edit.putBoolean("islandscapebgcolorchange", true);
                edit.putInt("defaultBgColor", Utils.defaultBgColor);

                if (Utils.isUpHoneycomb) {
                    edit.apply();
                } else {
                    edit.commit();
                }
                showProgress();

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // setOrientationPreview runs first, so setKeyboardBackgrounds swaps the
                        // photo for the new color before the keys are restyled.
                        setOrientationPreview(tmpflg);
                        applyFontStyleAndColor();
                        setKeyBackgroundNull();
                        setKeyBackground();
                    }
                }, 2000);

                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                        Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
                    }
                }, 3000);
                // Runs immediately, not after the timers, while the progress dialog is still up.
                enableButton();
            }
        });
        dialog.show();
    }

    /**
     * Chooses between the flat color and the saved photo for the current orientation. The bitmap
     * is cleared first so an older photo does not cover the color. If the photo file is missing or
     * unreadable, decodeFile returns null and the image stays empty.
     */
    void setKeyboardBackgrounds() {
        ivImage.setImageBitmap(null);
        if (tmpflg == false) {
            if (Utils.ispotraitbgcolorchange) {
                ivImage.setBackgroundColor(Utils.defaultBgColor);
            } else {
                // The portrait photo path comes from Utils.getkeyboardbgfile. Landscape always
                // reads keyboard_image_land.png from the files directory.
                File ImageFile = Utils.getkeyboardbgfile(ChoosePhotoActivity.this);
                ivImage.setImageBitmap(BitmapFactory.decodeFile(ImageFile.getAbsolutePath()));
            }
        } else {
            if (Utils.islandscapebgcolorchange) {
                ivImage.setBackgroundColor(Utils.defaultBgColor);
            } else {
                ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + "keyboard_image_land.png"));
            }
        }
    }

    /**
     * Copies the picked color into Utils.textColorCode, marks isColorCodeChange, and saves both.
     * The labels and icons are then repainted by the delayed applyFontStyleAndColor.
     */
    void displayColor(boolean textmate) {

        Utils.textColorCode = color;

        Utils.isColorCodeChange = true;
        edit.putBoolean("isColorCodeChange", true);
        edit.putInt("textColorCode", Utils.textColorCode);

        if (Utils.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }
        showProgress();


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyFontStyleAndColor();
                setKeyBackgroundNull();
                setKeyBackground();
            }
        }, 2000);

        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {

            @Override
            public void run() {
                hideProgress();
                Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
            }
        }, 3000);
    }

    /**
     * Puts the shared key drawable on the 36 preview keys: 29 letter keys, plus dot, comma, shift,
     * delete, space, enter and the number key. It uses setBackground from API 16 and
     * setBackgroundDrawable below that. Menu, close, emoji and search get tinted icons in
     * applyFontStyleAndColor instead.
     */
    private void setKeyBackground() {

        // Only keyQ and keyW also receive these centered match-parent FrameLayout params and
        // FIT_XY scaling, and only on API 16 and up.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        fl.gravity = Gravity.CENTER;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            keyQ.setBackground(selectedKeyboard_trans);
            keyQ.setScaleType(ScaleType.FIT_XY);
            keyQ.setLayoutParams(fl);

            keyW.setBackground(selectedKeyboard_trans);
            keyW.setLayoutParams(fl);
            keyW.setScaleType(ScaleType.FIT_XY);

            keyE.setBackground(selectedKeyboard_trans);
            keyR.setBackground(selectedKeyboard_trans);
            keyT.setBackground(selectedKeyboard_trans);
            keyY.setBackground(selectedKeyboard_trans);
            keyU.setBackground(selectedKeyboard_trans);
            keyI.setBackground(selectedKeyboard_trans);
            keyO.setBackground(selectedKeyboard_trans);
            keyP.setBackground(selectedKeyboard_trans);
            keyP1.setBackground(selectedKeyboard_trans);
            keyA.setBackground(selectedKeyboard_trans);
            keyS.setBackground(selectedKeyboard_trans);
            keyD.setBackground(selectedKeyboard_trans);
            keyF.setBackground(selectedKeyboard_trans);
            keyG.setBackground(selectedKeyboard_trans);
            keyH.setBackground(selectedKeyboard_trans);
            keyJ.setBackground(selectedKeyboard_trans);
            keyK.setBackground(selectedKeyboard_trans);
            keyL.setBackground(selectedKeyboard_trans);
            keyL1.setBackground(selectedKeyboard_trans);
            keyL2.setBackground(selectedKeyboard_trans);
            keyZ.setBackground(selectedKeyboard_trans);
            keyX.setBackground(selectedKeyboard_trans);
            keyC.setBackground(selectedKeyboard_trans);
            keyV.setBackground(selectedKeyboard_trans);
            keyB.setBackground(selectedKeyboard_trans);
            keyN.setBackground(selectedKeyboard_trans);
            keyM.setBackground(selectedKeyboard_trans);
            dot.setBackground(selectedKeyboard_trans);
            comma.setBackground(selectedKeyboard_trans);
            shift.setBackground(selectedKeyboard_trans);
            del.setBackground(selectedKeyboard_trans);
            space.setBackground(selectedKeyboard_trans);
            enter.setBackground(selectedKeyboard_trans);
            num.setBackground(selectedKeyboard_trans);

        } else {
            keyQ.setBackgroundDrawable(selectedKeyboard_trans);

            keyW.setBackgroundDrawable(selectedKeyboard_trans);

            keyE.setBackgroundDrawable(selectedKeyboard_trans);
            keyR.setBackgroundDrawable(selectedKeyboard_trans);
            keyT.setBackgroundDrawable(selectedKeyboard_trans);
            keyY.setBackgroundDrawable(selectedKeyboard_trans);
            keyU.setBackgroundDrawable(selectedKeyboard_trans);
            keyI.setBackgroundDrawable(selectedKeyboard_trans);
            keyO.setBackgroundDrawable(selectedKeyboard_trans);
            keyP.setBackgroundDrawable(selectedKeyboard_trans);
            keyP1.setBackgroundDrawable(selectedKeyboard_trans);
            keyA.setBackgroundDrawable(selectedKeyboard_trans);
            keyS.setBackgroundDrawable(selectedKeyboard_trans);
            keyD.setBackgroundDrawable(selectedKeyboard_trans);
            keyF.setBackgroundDrawable(selectedKeyboard_trans);
            keyG.setBackgroundDrawable(selectedKeyboard_trans);
            keyH.setBackgroundDrawable(selectedKeyboard_trans);
            keyJ.setBackgroundDrawable(selectedKeyboard_trans);
            keyK.setBackgroundDrawable(selectedKeyboard_trans);
            keyL.setBackgroundDrawable(selectedKeyboard_trans);
            keyL1.setBackgroundDrawable(selectedKeyboard_trans);
            keyL2.setBackgroundDrawable(selectedKeyboard_trans);
            keyZ.setBackgroundDrawable(selectedKeyboard_trans);
            keyX.setBackgroundDrawable(selectedKeyboard_trans);
            keyC.setBackgroundDrawable(selectedKeyboard_trans);
            keyV.setBackgroundDrawable(selectedKeyboard_trans);
            keyB.setBackgroundDrawable(selectedKeyboard_trans);
            keyN.setBackgroundDrawable(selectedKeyboard_trans);
            keyM.setBackgroundDrawable(selectedKeyboard_trans);
            dot.setBackgroundDrawable(selectedKeyboard_trans);
            comma.setBackgroundDrawable(selectedKeyboard_trans);
            shift.setBackgroundDrawable(selectedKeyboard_trans);
            del.setBackgroundDrawable(selectedKeyboard_trans);
            space.setBackgroundDrawable(selectedKeyboard_trans);
            enter.setBackgroundDrawable(selectedKeyboard_trans);
            num.setBackgroundDrawable(selectedKeyboard_trans);
        }
    }

    /**
     * Removes the background from the same 36 keys. Callers run it just before setKeyBackground.
     * View ignores a setBackground call that hands it the drawable it already holds, so clearing
     * first makes each key take the shared drawable again and redraw with its current alpha.
     */
    private void setKeyBackgroundNull() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            keyQ.setBackground(null);
            keyW.setBackground(null);
            keyE.setBackground(null);
            keyR.setBackground(null);
            keyT.setBackground(null);
            keyY.setBackground(null);
            keyU.setBackground(null);
            keyI.setBackground(null);
            keyO.setBackground(null);
            keyP.setBackground(null);
            keyP1.setBackground(null);
            keyA.setBackground(null);
            keyS.setBackground(null);
            keyD.setBackground(null);
            keyF.setBackground(null);
            keyG.setBackground(null);
            keyH.setBackground(null);
            keyJ.setBackground(null);
            keyK.setBackground(null);
            keyL.setBackground(null);
            keyL1.setBackground(null);
            keyL2.setBackground(null);
            keyZ.setBackground(null);
            keyX.setBackground(null);
            keyC.setBackground(null);
            keyV.setBackground(null);
            keyB.setBackground(null);
            keyN.setBackground(null);
            keyM.setBackground(null);
            dot.setBackground(null);
            comma.setBackground(null);
            shift.setBackground(null);
            del.setBackground(null);
            space.setBackground(null);
            enter.setBackground(null);
            num.setBackground(null);

        } else {
            keyQ.setBackgroundDrawable(null);

            keyW.setBackgroundDrawable(null);

            keyE.setBackgroundDrawable(null);
            keyR.setBackgroundDrawable(null);
            keyT.setBackgroundDrawable(null);
            keyY.setBackgroundDrawable(null);
            keyU.setBackgroundDrawable(null);
            keyI.setBackgroundDrawable(null);
            keyO.setBackgroundDrawable(null);
            keyP.setBackgroundDrawable(null);
            keyP1.setBackgroundDrawable(null);
            keyA.setBackgroundDrawable(null);
            keyS.setBackgroundDrawable(null);
            keyD.setBackgroundDrawable(null);
            keyF.setBackgroundDrawable(null);
            keyG.setBackgroundDrawable(null);
            keyH.setBackgroundDrawable(null);
            keyJ.setBackgroundDrawable(null);
            keyK.setBackgroundDrawable(null);
            keyL.setBackgroundDrawable(null);
            keyL1.setBackgroundDrawable(null);
            keyL2.setBackgroundDrawable(null);
            keyZ.setBackgroundDrawable(null);
            keyX.setBackgroundDrawable(null);
            keyC.setBackgroundDrawable(null);
            keyV.setBackgroundDrawable(null);
            keyB.setBackgroundDrawable(null);
            keyN.setBackgroundDrawable(null);
            keyM.setBackgroundDrawable(null);
            dot.setBackgroundDrawable(null);
            comma.setBackgroundDrawable(null);
            shift.setBackgroundDrawable(null);
            del.setBackgroundDrawable(null);
            space.setBackgroundDrawable(null);
            enter.setBackgroundDrawable(null);
            num.setBackgroundDrawable(null);
        }

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void FindButtonByID() {

        // Seeds the text color picker with the saved text color.
        color = Utils.textColorCode;

        keyQ = findViewById(R.id.buttonq);
        keyW = findViewById(R.id.buttonw);
        keyE = findViewById(R.id.buttone);
        keyR = findViewById(R.id.buttonr);
        keyT = findViewById(R.id.buttont);
        keyY = findViewById(R.id.buttony);
        keyU = findViewById(R.id.buttonu);
        keyI = findViewById(R.id.buttoni);
        keyO = findViewById(R.id.buttono);
        keyP = findViewById(R.id.buttonp);
        keyP1 = findViewById(R.id.buttonp1);
        keyA = findViewById(R.id.buttona);
        keyS = findViewById(R.id.buttons);
        keyD = findViewById(R.id.buttond);
        keyF = findViewById(R.id.buttonf);
        keyG = findViewById(R.id.buttong);
        keyH = findViewById(R.id.buttonh);
        keyJ = findViewById(R.id.buttonj);
        keyK = findViewById(R.id.buttonk);
        keyL = findViewById(R.id.buttonl);
        keyL1 = findViewById(R.id.buttonl1);
        keyL2 = findViewById(R.id.buttonl2);
        keyZ = findViewById(R.id.buttonz);
        keyX = findViewById(R.id.buttonx);
        keyC = findViewById(R.id.buttonc);
        keyV = findViewById(R.id.buttonv);
        keyB = findViewById(R.id.buttonb);
        keyN = findViewById(R.id.buttonn);
        keyM = findViewById(R.id.buttonm);
        dot = findViewById(R.id.buttondot);
        comma = findViewById(R.id.buttoncomma);
        shift = findViewById(R.id.buttonshift);
        del = findViewById(R.id.buttonDel);
        enter = findViewById(R.id.buttonENter);
        num = findViewById(R.id.buttonnum);
        menu = findViewById(R.id.MenuButton);
        clsoe = findViewById(R.id.closeButton);
        emoji = findViewById(R.id.emojiButton);
        search = findViewById(R.id.searchButton);
        space = findViewById(R.id.buttonSpace1);

        txtq = findViewById(R.id.textViewq);
        txtw = findViewById(R.id.textVieww);
        txte = findViewById(R.id.textViewe);
        txtr = findViewById(R.id.textViewr);
        txtt = findViewById(R.id.textViewt);
        txty = findViewById(R.id.textViewy);
        txtu = findViewById(R.id.textViewu);
        txti = findViewById(R.id.textViewi);
        txto = findViewById(R.id.textViewo);
        txtp = findViewById(R.id.textViewp);
        txtp1 = findViewById(R.id.textViewp1);
        txta = findViewById(R.id.textViewa);
        txts = findViewById(R.id.textViews);
        txtd = findViewById(R.id.textViewd);
        txtf = findViewById(R.id.textViewf);
        txtg = findViewById(R.id.textViewg);
        txth = findViewById(R.id.textViewh);
        txtj = findViewById(R.id.textViewj);
        txtk = findViewById(R.id.textViewk);
        txtl = findViewById(R.id.textViewl);
        txtl1 = findViewById(R.id.textViewl1);
        txtl2 = findViewById(R.id.textViewl2);
        txtz = findViewById(R.id.textViewz);
        txtx = findViewById(R.id.textViewx);
        txtc = findViewById(R.id.textViewc);
        txtv = findViewById(R.id.textViewv);
        txtb = findViewById(R.id.textViewb);
        txtn = findViewById(R.id.textViewn);
        txtm = findViewById(R.id.textViewm);
        txtdot = findViewById(R.id.textViewdot);
        txtcomma = findViewById(R.id.textViewcomma);
        txtnum = findViewById(R.id.textViewnum);

        IconDel = findViewById(R.id.delIcon);
        IconShift = findViewById(R.id.shiftIcon);
        IconSpace = findViewById(R.id.spaceIcon);
        IconEnter = findViewById(R.id.enterIcon);

        transSeekBar = findViewById(R.id.setTranparentKeySeekBar);

        // Converts alpha 0..255 to a whole percent with integer division. For example, 128 gives
        // 12800 / 255 = 50, so 50%, and 255 gives exactly 100%.
        int progress = Utils.transparentKey * 100 / 255;
        percent.setText(progress + "%");

        // The seek bar works in raw alpha units, the same scale as Utils.transparentKey.
        transSeekBar.setProgress(Utils.transparentKey);

        transSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // On release the keys are redrawn at once and again after 2000 ms. While dragging,
                // only the numbers and the percent label change.
                applyFontStyleAndColor();
                setKeyBackgroundNull();
                setKeyBackground();

                showProgress();

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        applyFontStyleAndColor();
                        setKeyBackgroundNull();
                        setKeyBackground();
                    }
                }, 2000);

                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        hideProgress();
                    }
                }, 3000);

                // Both transparency values are saved only when the finger lifts, under
                // transparentTopbg and KeyTrans.
                edit.putInt("transparentTopbg", Utils.transparentTopbg);
                edit.putInt("KeyTrans", Utils.transparentKey);
                if (Utils.isUpHoneycomb) {
                    edit.apply();
                } else {
                    edit.commit();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int alpha, boolean fromUser) {

                // Each step updates the shared alpha in Utils at once, but the keys repaint only
                // on release.
                Utils.transparentKey = alpha;

                int progress = Utils.transparentKey * 100 / 255;
                percent.setText(progress + "%");

                // The top bar follows the key alpha at double strength; for example, 100 gives
                // 200. Above 127 it is pinned at 255. At 40 or below it keeps whatever value it
                // already had.
                if (Utils.transparentKey <= 127) {
                    if (Utils.transparentKey > 40)
                        Utils.transparentTopbg = Utils.transparentKey * 2;

                } else {
                    Utils.transparentTopbg = 255;
                }
            }
        });

    }

    /**
     * Loads the current typeface and applies it, with the text color, to all 32 labels. It tints
     * the special-key and top-bar icons, sets the top bar background, and then sets the key and
     * top-bar alphas. It reads only Utils state and fields, so it can rerun any time after
     * FindButtonByID.
     */
    private void applyFontStyleAndColor() {

        // Index 0 means the platform's default face in normal style.
        if (Utils.CurrentFontStyle == 0) {

            try {
                textStyle = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

            } catch (Exception e) {
                textStyle = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
            }

        } else {
            // An index past the built-in list points into the downloaded fonts. With 10 entries in
            // fontFromAsset, index 12 reads fontArray entry 2. The folder is listed again on each
            // call, so newly added files are counted.
            if (Utils.CurrentFontStyle > Utils.fontFromAsset.size() - 1) {
                File fontsFolder = new File(Utils.rootPath + "/fontFiles");
                if (!fontsFolder.exists()) {
                    fontsFolder.mkdirs();
                }
                String[] fontnames = fontsFolder.list();
                fontArray.clear();
                fontArray = new ArrayList<String>(Arrays.asList(fontnames));
                File myfile = new File(Utils.rootPath + "/fontFiles/"
                        + fontArray.get(Utils.CurrentFontStyle - Utils.fontFromAsset.size()));

                if (myfile.exists()) {
                    try {
                        textStyle = Typeface.createFromFile(Utils.rootPath + "/fontFiles/"
                                + fontArray.get(Utils.CurrentFontStyle - Utils.fontFromAsset.size()));

                    } catch (Exception e) {
                        // If that file fails to load, the built-in entry at the same offset is
                        // used instead. Entries starting with /system are read as file paths, and
                        // the others are read from this app's assets.
                        if (Utils.fontFromAsset.get(Utils.CurrentFontStyle - Utils.fontFromAsset.size()).startsWith("/system")) {
                            textStyle = Typeface.createFromFile(Utils.fontFromAsset.get(Utils.CurrentFontStyle - Utils.fontFromAsset.size()));
                        } else {
                            textStyle = Typeface.createFromAsset(ChoosePhotoActivity.this.getAssets(),
                                    Utils.fontFromAsset.get(Utils.CurrentFontStyle - Utils.fontFromAsset.size()));
                        }

                    }

                } else {
                    if (Utils.fontFromAsset.get(Utils.CurrentFontStyle).startsWith("/system")) {
                        textStyle = Typeface.createFromFile(Utils.fontFromAsset.get(Utils.CurrentFontStyle));
                    } else {
                        textStyle = Typeface.createFromAsset(ChoosePhotoActivity.this.getAssets(), Utils.fontFromAsset.get(Utils.CurrentFontStyle));
                    }
                }
            } else {
                // A built-in entry starting with /system is read from disk; any other entry is
                // read from this app's assets.
                if (Utils.fontFromAsset.get(Utils.CurrentFontStyle).startsWith("/system")) {
                    textStyle = Typeface.createFromFile(Utils.fontFromAsset.get(Utils.CurrentFontStyle));
                } else {
                    textStyle = Typeface.createFromAsset(ChoosePhotoActivity.this.getAssets(), Utils.fontFromAsset.get(Utils.CurrentFontStyle));
                }
            }
        }

        // The special-key and top-bar icons are fetched again on each call, then tinted below.
        closeDrawable = getResources().getDrawable(R.drawable.close_unpresed10);
        MenuDrawable = getResources().getDrawable(R.drawable.menu_unpresed10);
        emojiDrawable = getResources().getDrawable(R.drawable.emoji_unpresed10);
        SearchDrawable = getResources().getDrawable(R.drawable.search_unpresed10);
        ShiftDrawable = getResources().getDrawable(R.drawable.btn_shift_off10);
        DeleteDrawable = getResources().getDrawable(R.drawable.btn_back10);
        SpaceDrawable = getResources().getDrawable(R.drawable.btn_space10);
        EnterDrawable = getResources().getDrawable(R.drawable.btn_enter10);

        txtq.setTypeface(textStyle);
        txtw.setTypeface(textStyle);
        txte.setTypeface(textStyle);
        txtr.setTypeface(textStyle);
        txtt.setTypeface(textStyle);
        txty.setTypeface(textStyle);
        txtu.setTypeface(textStyle);
        txti.setTypeface(textStyle);
        txto.setTypeface(textStyle);
        txtp.setTypeface(textStyle);
        txtp1.setTypeface(textStyle);
        txta.setTypeface(textStyle);
        txts.setTypeface(textStyle);
        txtd.setTypeface(textStyle);
        txtf.setTypeface(textStyle);
        txtg.setTypeface(textStyle);
        txth.setTypeface(textStyle);
        txtj.setTypeface(textStyle);
        txtk.setTypeface(textStyle);
        txtl.setTypeface(textStyle);
        txtl1.setTypeface(textStyle);
        txtl2.setTypeface(textStyle);
        txtz.setTypeface(textStyle);
        txtx.setTypeface(textStyle);
        txtc.setTypeface(textStyle);
        txtv.setTypeface(textStyle);
        txtb.setTypeface(textStyle);
        txtn.setTypeface(textStyle);
        txtm.setTypeface(textStyle);
        txtdot.setTypeface(textStyle);
        txtcomma.setTypeface(textStyle);
        txtnum.setTypeface(textStyle);

        txtq.setTextColor(Utils.textColorCode);
        txtw.setTextColor(Utils.textColorCode);
        txte.setTextColor(Utils.textColorCode);
        txtr.setTextColor(Utils.textColorCode);
        txtt.setTextColor(Utils.textColorCode);
        txty.setTextColor(Utils.textColorCode);
        txtu.setTextColor(Utils.textColorCode);
        txti.setTextColor(Utils.textColorCode);
        txto.setTextColor(Utils.textColorCode);
        txtp.setTextColor(Utils.textColorCode);
        txtp1.setTextColor(Utils.textColorCode);
        txta.setTextColor(Utils.textColorCode);
        txts.setTextColor(Utils.textColorCode);
        txtd.setTextColor(Utils.textColorCode);
        txtf.setTextColor(Utils.textColorCode);
        txtg.setTextColor(Utils.textColorCode);
        txth.setTextColor(Utils.textColorCode);
        txtj.setTextColor(Utils.textColorCode);
        txtk.setTextColor(Utils.textColorCode);
        txtl.setTextColor(Utils.textColorCode);
        txtl1.setTextColor(Utils.textColorCode);
        txtl2.setTextColor(Utils.textColorCode);
        txtz.setTextColor(Utils.textColorCode);
        txtx.setTextColor(Utils.textColorCode);
        txtc.setTextColor(Utils.textColorCode);
        txtv.setTextColor(Utils.textColorCode);
        txtb.setTextColor(Utils.textColorCode);
        txtn.setTextColor(Utils.textColorCode);
        txtm.setTextColor(Utils.textColorCode);
        txtdot.setTextColor(Utils.textColorCode);
        txtcomma.setTextColor(Utils.textColorCode);
        txtnum.setTextColor(Utils.textColorCode);

        // SRC_IN keeps each icon's shape and fills it with the text color.
        closeDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, Mode.SRC_IN));
        MenuDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, Mode.SRC_IN));
        emojiDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, Mode.SRC_IN));
        SearchDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, Mode.SRC_IN));
        ShiftDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, Mode.SRC_IN));
        DeleteDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, Mode.SRC_IN));
        SpaceDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, Mode.SRC_IN));
        EnterDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, Mode.SRC_IN));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            IconDel.setBackground(DeleteDrawable);
            IconEnter.setBackground(EnterDrawable);
            IconShift.setBackground(ShiftDrawable);
            IconSpace.setBackground(SpaceDrawable);

            menu.setBackground(MenuDrawable);
            emoji.setBackground(emojiDrawable);
            search.setBackground(SearchDrawable);
            clsoe.setBackground(closeDrawable);

            // The top bar container takes topBg, which comes from the built-in or the online
            // theme.
            changeRelativeWeight.setBackground(topBg);
        } else {
            IconDel.setBackgroundDrawable(DeleteDrawable);
            IconEnter.setBackgroundDrawable(EnterDrawable);
            IconShift.setBackgroundDrawable(ShiftDrawable);
            IconSpace.setBackgroundDrawable(SpaceDrawable);

            menu.setBackgroundDrawable(MenuDrawable);
            emoji.setBackgroundDrawable(emojiDrawable);
            search.setBackgroundDrawable(SearchDrawable);
            clsoe.setBackgroundDrawable(closeDrawable);

            changeRelativeWeight.setBackgroundDrawable(topBg);
        }

        // Alpha goes on the one drawable that every key shares. The top-bar alpha is wrapped so
        // that a failure there does not stop the method.
        selectedKeyboard_trans.setAlpha(Utils.transparentKey);
        try {
            topBg.setAlpha(Utils.transparentTopbg);
        } catch (Exception e) {
        }
    }

    /**
     * Both orientations give buttonLayout the same zero-height, weight 5 params. Only the flag
     * differs, and it decides which background setKeyboardBackgrounds loads.
     */
    private void setOrientationPreview(boolean flg) {
        if (flg == false) {
            param = new LinearLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            param.weight = 5.0f;
            buttonLayout.setLayoutParams(param);
            tmpflg = false;

            setKeyboardBackgrounds();

        } else {

            param = new LinearLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            param.weight = 5.0f;
            buttonLayout.setLayoutParams(param);
            tmpflg = true;
            setKeyboardBackgrounds();

        }
    }

    /**
     * Cancels the ShowNotification alarm. AlarmManager matches alarms by their PendingIntent, so
     * this rebuilds the same service intent with request code 0 that onBackPressed and onDestroy
     * use when scheduling.
     */
    public void unsetAlarm() {
        Intent alaramIntent = new Intent(getApplicationContext(), ShowNotification.class);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, alaramIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Log.v("StopAlaram", "cancelling notification");
    }

    /**
     * Request 121, from the camera screen, first replays a click on the current orientation
     * button, which redraws the preview whatever the result. Then, only on RESULT_OK, the switch
     * runs: gallery picks go through photosave1 to crop, font results redraw, and any other code,
     * such as 121 or the crop screen's 7, reloads the saved photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        if (requestCode == 121) {
            if (tmpflg) {
                landscape.performClick();
            } else {
                potrait.performClick();
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case RESULT_FROM_GALLERY:

                    // Handles a gallery pick. It resolves the URI to a file path, saves a reduced,
                    // upright JPEG to mFileTemp, and then opens CropActivity for the current
                    // orientation.
                    class photosave1 extends AsyncTask<Void, Void, Void> {
                        ProgressDialog pd;

                        @Override
                        protected void onPreExecute() {

                            pd = new ProgressDialog(ChoosePhotoActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            pd.setMessage("Please Wait");
                            pd.show();
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {

                            // The picked URI is also stored in the static CameraActivity.uri.
                            CameraActivity.uri = data.getData();
                            Uri selectedImage = data.getData();
                            String tempPath = null;

                            // Path resolution tries Utils.getRealPathFromURI first, and
                            // Utils.getPathFromUriLolipop if that throws. If both throw, tempPath
                            // stays null and the decode below fails into its empty catch.
                            try {
                                tempPath = Utils.getRealPathFromURI(ChoosePhotoActivity.this.getApplicationContext(), selectedImage);
                            } catch (Exception e) {
                                try {
                                    tempPath = Utils.getPathFromUriLolipop(getApplicationContext(), selectedImage);

                                } catch (Exception e1) {

                                    // Toasts must be shown from the UI thread
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }

                            try {
                                // The first decode reads only the dimensions, with no pixels. The
                                // second decodes at the computed sample size, which divides both
                                // sides: 4000x3000 with inSampleSize 4 becomes 1000x750.
                                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                                bitmapOptions.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(tempPath, bitmapOptions);
                                bitmapOptions.inSampleSize = Utils.calculateInSampleSize(bitmapOptions, Utils.w, Utils.h - 100);
                                bitmapOptions.inJustDecodeBounds = false;

                                Bitmap btmap = BitmapFactory.decodeFile(tempPath, bitmapOptions);
                                // EXIF is read from the source file, since a decoded Bitmap
                                // carries no orientation tag.
                                Bitmap bmp = adjustImageOrientation(new File(tempPath), btmap);

                                // Try-with-resources closes the stream even if compress throws.
                                // Quality 100 asks for the least JPEG loss.
                                try (FileOutputStream outputStream1 = new FileOutputStream(mFileTemp)) {
                                    bmp.compress(CompressFormat.JPEG, 100, outputStream1);
                                    outputStream1.flush();
                                }

                            } catch (Exception e) {

                            }

                            // Any failure above is silent. Crop still opens, with whatever
                            // mFileTemp already held.
                            return null;
                        }

                        protected void onPostExecute(Void result) {

                            pd.dismiss();
                            // The crop screen returns with request code 7, which onActivityResult
                            // handles in its default branch by reloading the saved background.
                            Intent cropIntent = new Intent(ChoosePhotoActivity.this, CropActivity.class);
                            cropIntent.putExtra("flg", tmpflg);
                            startActivityForResult(cropIntent, 7);

                            super.onPostExecute(result);
                        }
                    }

                    if (Utils.isUpHoneycomb) {
                        new photosave1().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new photosave1().execute();
                    }

                    break;

                case RESULT_FROM_CAMERA:

                    // Handles a camera result. The image is already in mFileTemp, so this task
                    // reads it, reduces and rotates it, and writes it back over the same file
                    // before cropping. Bitmap.compress writes no EXIF, so the rewritten file would
                    // not be rotated a second time.
                    class photosave extends AsyncTask<Void, Void, Void> {
                        ProgressDialog pd;

                        @Override
                        protected void onPreExecute() {
                            pd = new ProgressDialog(ChoosePhotoActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            pd.setMessage("Please Wait");
                            pd.show();
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {

                            try {
                                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

                                bitmapOptions.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), bitmapOptions);
                                bitmapOptions.inSampleSize = Utils.calculateInSampleSize(bitmapOptions, Utils.w, Utils.h - 100);
                                bitmapOptions.inJustDecodeBounds = false;

                                Bitmap bm = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), bitmapOptions);
                                Bitmap bmp = adjustImageOrientation(mFileTemp, bm);

                                try (FileOutputStream outputStream = new FileOutputStream(mFileTemp)) {
                                    bmp.compress(CompressFormat.JPEG, 100, outputStream);
                                    outputStream.flush();
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            pd.dismiss();
                            Intent cropIntent = new Intent(ChoosePhotoActivity.this, CropActivity.class);
                            cropIntent.putExtra("flg", tmpflg);
                            startActivityForResult(cropIntent, 7);
                        }
                    }

                    if (Utils.isUpHoneycomb) {
                        new photosave().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new photosave().execute();
                    }

                    break;

                case FONT_RESULT_CODE:
                    try {

                        // The font screen has already set Utils.CurrentFontStyle, so a delayed
                        // applyFontStyleAndColor is enough to show the new face.
                        showProgress();

                        Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                setKeyBackgroundNull();
                                setKeyBackground();
                                applyFontStyleAndColor();
                            }
                        }, 2000);

                        Handler handler2 = new Handler();
                        handler2.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                hideProgress();
                            }
                        }, 3000);

                    } catch (Exception e) {

                    }

                    break;
                // Reached by the camera screen (121), the crop screen (7) and any other code that
                // returns RESULT_OK. It shows the stored photo for the current orientation.
                default:
                    try {
                        if (tmpflg == false) {
                            File ImageFile = Utils.getkeyboardbgfile(cn);
                            ivImage.setImageBitmap(BitmapFactory.decodeFile(ImageFile.getAbsolutePath()));
                        } else {
                            ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + "keyboard_image_land.png"));
                        }

                        // Recomputes the Choose, Change and Clear visibility with the same rules
                        // as onCreate, using the portrait or landscape flags according to tmpflg.
                        if (tmpflg == false) {
                            if (!Utils.isPhotoSet) {
                                if (Utils.ispotraitbgcolorchange) {
                                    btnClearBg.setVisibility(View.VISIBLE);
                                } else {
                                    btnClearBg.setVisibility(View.GONE);
                                }
                                btnChooseBg.setVisibility(View.VISIBLE);
                                btnChangeBg.setVisibility(View.GONE);
                            } else {
                                btnClearBg.setVisibility(View.VISIBLE);
                                if (Utils.ispotraitbgcolorchange) {
                                    btnChooseBg.setVisibility(View.VISIBLE);
                                    btnChangeBg.setVisibility(View.GONE);
                                } else {
                                    btnChooseBg.setVisibility(View.GONE);
                                    btnChangeBg.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (!Utils.isLandScapePhotoSet) {
                                if (Utils.islandscapebgcolorchange) {
                                    btnClearBg.setVisibility(View.VISIBLE);
                                } else {
                                    btnClearBg.setVisibility(View.GONE);
                                }
                                btnChooseBg.setVisibility(View.VISIBLE);
                                btnChangeBg.setVisibility(View.GONE);
                            } else {
                                btnClearBg.setVisibility(View.VISIBLE);
                                if (Utils.islandscapebgcolorchange) {
                                    btnChooseBg.setVisibility(View.VISIBLE);
                                    btnChangeBg.setVisibility(View.GONE);
                                } else {
                                    btnChooseBg.setVisibility(View.GONE);
                                    btnChangeBg.setVisibility(View.VISIBLE);
                                }
                            }
                        }


                        showProgress();

                        Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {

                            @Override
                            public void run() {


                                // Here the keys get their drawable before applyFontStyleAndColor
                                // sets its alpha. That order works because the drawable instance
                                // is shared.
                                setKeyBackgroundNull();
                                setKeyBackground();
                                applyFontStyleAndColor();
                            }
                        }, 2000);

                        Handler handler2 = new Handler();
                        handler2.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                hideProgress();
                            }
                        }, 3000);

                    } catch (Exception e) {

                    }
            }
        }
    }

    /**
     * Shows the overflow menu as a dropdown under the preview's menu key. Each list position
     * triggers one action, and each action closes the popup.
     */
    @SuppressLint("NewApi")
    public void openPopupMenu(final Context context, ImageButton button) {

        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView1 = layoutInflater.inflate(R.layout.popup, null);
        final ListView myList = popupView1.findViewById(R.id.listView1);
        // Items come from arr in order, so the positions in the switch below must follow arr's
        // order.
        myList.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, arr));

        // The last argument makes the popup focusable. The empty BitmapDrawable gives the window a
        // background.
        final PopupWindow mDropdown = new PopupWindow(popupView1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mDropdown.setBackgroundDrawable(new BitmapDrawable());

        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

        // The x and y offsets of the popup come from the popup_x and popup_y dimension resources.
        mDropdown.showAsDropDown(button, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));

        myList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {

                    // Opens the keypad settings screen with backflg set to false.
                    case 0:
                        Intent settingIntent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
                        settingIntent.putExtra("backflg", false);
                        startActivity(settingIntent);
                        mDropdown.dismiss();
                        break;

                    // Shares a plain-text recommendation with this package's store link through
                    // the system chooser. Any failure is ignored.
                    case 1:
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            share.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id="
                                    + context.getPackageName() + " \n\n");
                            startActivity(Intent.createChooser(share, "Choose one"));
                        } catch (Exception e) {
                        }
                        mDropdown.dismiss();
                        break;

                    case 2:

                        // Tries the market: scheme first. If no app handles it, the store's web
                        // page for the same package opens instead.
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                        mDropdown.dismiss();

                        break;

                    case 3:

                        // Opens the link held in Utils.fb_link.
                        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.fb_link));
                        startActivity(facebookIntent);
                        mDropdown.dismiss();
                        break;
                }
            }
        });

    }

    /**
     * Returns RESULT_OK to the caller. When the screen was opened with NotificationFlg, it first
     * reschedules the notification alarm and starts StartActivity.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        if (NotificationFlg == true) {
            edit.putBoolean("fiveMinNoti", false);
            Intent alaramIntent = new Intent(getApplicationContext(), ShowNotification.class);
            // FLAG_CANCEL_CURRENT replaces any existing PendingIntent for the same intent. The
            // cancel call then drops its alarm before the new schedule is set.
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, alaramIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            // The first fire is seven days ahead, with the clock time replaced by Utils' hour,
            // minute and second. The time is then kept, so the alarm fires at that time of day.
            // The commit also saves fiveMinNoti false and CurrentMiliSeconds.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis() + Utils.sevendayMillisecond);
            edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            edit.commit();
            calendar.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
            calendar.set(Calendar.MINUTE, Utils.MinuteNotification);
            calendar.set(Calendar.SECOND, Utils.SecondNotification);

            // After the first fire, the alarm repeats every day at about the same time, and it
            // wakes the device.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            startActivity(new Intent(getApplicationContext(), StartActivity.class));
        }
        finish();
    }

    /**
     * Set from the launching intent in onCreate. It decides whether leaving the screen reschedules
     * the notification alarm.
     */
    boolean NotificationFlg = false;

    /**
     * Labels of the overflow menu, in the order openPopupMenu's switch handles them.
     */
    String[] arr = {"Setting", "Tell Your Friend", "Rate Us", "Follow On Facebook"};

    /**
     * Turns a decoded bitmap upright using the EXIF orientation of its source file. Only the 90,
     * 180 and 270 degree values rotate it; every other tag value leaves it as it is.
     */
    public static Bitmap adjustImageOrientation(File image, Bitmap rotatedBitmap) {
        try {
            ExifInterface exif = new ExifInterface(image.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int rotate = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            if (rotate != 0) {

                int w = rotatedBitmap.getWidth();
                int h = rotatedBitmap.getHeight();

                Matrix mtx = new Matrix();
                mtx.preRotate(rotate);

                // preRotate on the whole bitmap swaps the sides for quarter turns. A 1000x750
                // bitmap rotated 90 degrees becomes 750x1000.
                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, w, h, mtx, false);
            }
        } catch (IOException e) {
            // Returns null when the EXIF data cannot be read. Both callers then fail at compress,
            // inside their own try blocks.
            return null;
        }
        // Callers receive a separate, mutable ARGB_8888 bitmap, whether or not it was rotated.
        return rotatedBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * The dialog offers the camera (request 121), the gallery (RESULT_FROM_GALLERY) or cancel.
     */
    private void selectImage() {

        disableButton();
        final Dialog dialog = new Dialog(ChoosePhotoActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.select_image_popup);
        LinearLayout laymain = dialog.findViewById(R.id.laymain);
        MyUtils.setsize(cn, laymain, 950, 757);
        ImageView txtTakePhoto = dialog.findViewById(R.id.txtTakePhoto);
        ImageView txtChooseImage = dialog.findViewById(R.id.txtChooseImage);
        ImageView txtCancle = dialog.findViewById(R.id.txtCancle);
        MyUtils.setsize(cn, txtCancle, 74, true);
        MyUtils.setsize(cn, txtTakePhoto, 368, 237);
        MyUtils.setsize(cn, txtChooseImage, 368, 237);

        txtTakePhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The camera screen is started with 121. onActivityResult handles that code before
                // its RESULT_OK switch.
                startActivityForResult(new Intent(getApplicationContext(), CameraActivity.class), 121);
                dialog.dismiss();
            }
        });

        txtChooseImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker is limited to images in external media. The pick returns under
                // RESULT_FROM_GALLERY.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent, RESULT_FROM_GALLERY);
                dialog.dismiss();
            }
        });

        txtCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void disableButton() {

        btnChooseBg.setClickable(true);
        btnClearBg.setClickable(true);
        btnChangeBg.setClickable(true);
        ColorBtn.setClickable(true);
        FontBtn.setClickable(true);
        potrait.setClickable(true);
        landscape.setClickable(true);

    }

    /**
     * Sets all seven action buttons clickable again. It runs when a picker closes, when the
     * progress dialog hides, and when clearTask ends.
     */
    private void enableButton() {

        btnChooseBg.setClickable(true);
        btnClearBg.setClickable(true);
        btnChangeBg.setClickable(true);
        ColorBtn.setClickable(true);
        FontBtn.setClickable(true);
        potrait.setClickable(true);
        landscape.setClickable(true);

    }

    /**
     * Restores the theme's own background for the current orientation and clears the photo flag
     * for that orientation. It then refreshes the image, the buttons and the keys on the UI
     * thread.
     */
    class clearTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        public clearTask() {

        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog stays up until onPostExecute finishes the refresh.
            pd = new ProgressDialog(ChoosePhotoActivity.this);
            pd.setTitle("Please Wait..");
            pd.setMessage("Setting Theme Background");
            pd.setCancelable(false);
            disableButton();
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Built-in themes are restored from tmpThemeNo. Online themes are restored through the
            // Utils online-theme helpers. Each helper is chosen by orientation.
            if (Utils.onlineThemeSelected == false) {
                if (tmpflg == false) {
                    Utils.setPhotoPortraitOnly(getApplicationContext(), tmpThemeNo);
                } else {
                    Utils.setPhotoLandscapeOnly(getApplicationContext(), tmpThemeNo);
                }

            } else {
                if (tmpflg == false) {
                    Utils.setPhotoFromOnlineThemePortraitOnly(getApplicationContext());
                } else {
                    Utils.setPhotoFromOnlineThemeLandscapeOnly(getApplicationContext());
                }
            }

            // The photo flag is cleared for this orientation only, and it is saved through the
            // shared editor along with any pending puts.
            if (tmpflg == false) {
                Utils.isPhotoSet = false;
                edit.putBoolean("isPhotoSet", false);
            } else {
                Utils.isLandScapePhotoSet = false;
                edit.putBoolean("isLandScapePhotoSet", false);
            }

            if (Utils.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();
            }

            return null;
        }

        protected void onPostExecute(Void result) {

            // The restored image is read from the same per-orientation files that
            // setKeyboardBackgrounds uses.
            if (tmpflg == false) {
                File ImageFile = Utils.getkeyboardbgfile(cn);
                ivImage.setImageBitmap(BitmapFactory.decodeFile(ImageFile.getAbsolutePath()));

            } else {
                ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + "keyboard_image_land.png"));
            }

            // Clear is hidden first and then recomputed below. It comes back only if a color flag
            // or photo flag is still set for this orientation.
            btnClearBg.setVisibility(View.GONE);

            if (tmpflg == false) {
                if (!Utils.isPhotoSet) {
                    if (Utils.ispotraitbgcolorchange) {
                        btnClearBg.setVisibility(View.VISIBLE);
                    } else {
                        btnClearBg.setVisibility(View.GONE);
                    }
                    btnChooseBg.setVisibility(View.VISIBLE);
                    btnChangeBg.setVisibility(View.GONE);
                } else {
                    btnClearBg.setVisibility(View.VISIBLE);
                    if (Utils.ispotraitbgcolorchange) {
                        btnChooseBg.setVisibility(View.VISIBLE);
                        btnChangeBg.setVisibility(View.GONE);
                    } else {
                        btnChooseBg.setVisibility(View.GONE);
                        btnChangeBg.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (!Utils.isLandScapePhotoSet) {
                    if (Utils.islandscapebgcolorchange) {
                        btnClearBg.setVisibility(View.VISIBLE);
                    } else {
                        btnClearBg.setVisibility(View.GONE);
                    }
                    btnChooseBg.setVisibility(View.VISIBLE);
                    btnChangeBg.setVisibility(View.GONE);
                } else {
                    btnClearBg.setVisibility(View.VISIBLE);
                    if (Utils.islandscapebgcolorchange) {
                        btnChooseBg.setVisibility(View.VISIBLE);
                        btnChangeBg.setVisibility(View.GONE);
                    } else {
                        btnChooseBg.setVisibility(View.GONE);
                        btnChangeBg.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Restyles the keys so that the transparency and font match the restored background.
            applyFontStyleAndColor();
            setKeyBackgroundNull();
            setKeyBackground();

            enableButton();

            pd.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * When opened with NotificationFlg, it schedules the same seven-day, then daily, alarm as
     * onBackPressed. With FLAG_CANCEL_CURRENT and the cancel first, only one such alarm remains.
     */
    @Override
    protected void onDestroy() {

        if (NotificationFlg == true) {
            edit.putBoolean("fiveMinNoti", false);
            Intent alaramIntent = new Intent(getApplicationContext(), ShowNotification.class);
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, alaramIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis() + Utils.sevendayMillisecond);
            edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            edit.commit();
            calendar.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
            calendar.set(Calendar.MINUTE, Utils.MinuteNotification);
            calendar.set(Calendar.SECOND, Utils.SecondNotification);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        // Only asks the runtime to collect garbage. It releases nothing by itself.
        System.gc();
        super.onDestroy();
    }

    /**
     * Creates the banner in code and adds it to ad_view_container. The banner is sized by
     * getAdSize, and its request is built by ConsentSDK, which accounts for the user's consent
     * choice.
     */
    private void loadAdaptiveBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView1 = new AdView(ChoosePhotoActivity.this);
        adView1.setAdUnitId(getString(R.string.keyboard_choosephoto_banner));
        adContainerView.addView(adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView1.setAdSize(adSize);
        adView1.loadAd(ConsentSDK.getAdRequest(ChoosePhotoActivity.this));
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.625 gives 411 after truncation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ChoosePhotoActivity.this, adWidth);
    }
}
