/*
 * Settings page for the keyboard. It shows check boxes, seek bars and color buttons, fills each
 * one from a stored value, and saves the user's changes. Stored values come from static fields on
 * Utils, from the Utils.THEME_PREFS preferences, or from MyPrefrence. Each change updates the
 * matching Utils field and persists at once, through the shared editor with a commit or through a
 * MyPrefrence setter. onCreateView works in a fixed order: default heights from the display
 * metrics, then the finder methods that assign fields and set initial states, then listeners on
 * those fields, then resize. A popup menu offers sharing the app and opening its store page.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.Utility.MyPrefrence;
import com.Utility.MyUtils;
import com.adapter.ColorGridAdapter;
import com.evvoro.myphotokeyboard.oriyakeyboard.R;
import com.evvoro.myphotokeyboard.oriyakeyboard.Request_clickcounter;
import com.evvoro.myphotokeyboard.oriyakeyboard.Utils;

import yuku.ambilwarna.AmbilWarnaDialog;

public class PageTwo extends Fragment {
    public static final int INDEX = 1;
    SeekBar soundVolume;
    SeekBar heightSeeker, landheightSeeker, SuggetionTextSize;
    Context cn;
    private FrameLayout adContainerView;
    private ImageButton openTextColorPicker;
    private ImageButton openPreviewTextColorPicker;

    private ImageButton openSwipeColorPicker;
    boolean flg = false;
    int screenHieght = 0;
    /**
     * Defaults worked out in onCreateView from the display metrics. Each height seek-bar step adds
     * or subtracts a dp offset from these values.
     */
    int defaultKeyboardHeight = 0,
            defaultKeyboardHeightland = 0,
            landscapeKeyboardHeight = 0;
    /**
     * A single editor serves every listener. Each listener commits right after its puts, so a
     * change is stored synchronously before the handler returns.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    CheckBox autocorrection, previewOnOffchk, soundOnOffchk, vibrateOnOffchk, capsOnOffchk, suggestionOnOffchk, btnborders, btnpanctual, btndoublespace, btnemojirow, btnnumberrow;
    /**
     * Labels for the popup list. The index of each label must match the cases in openPopupMenu's
     * click handler: 0 shares the app and 1 opens the store.
     */
    String[] arr = new String[]{"Tell Your Friend", "Rate Us"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_two, container, false);
        // The activity context is kept in a field because later listeners, dialogs and MyPrefrence
        // lookups use it.
        cn = getActivity();
        prefs = cn.getSharedPreferences(Utils.THEME_PREFS,
                Context.MODE_PRIVATE);
        edit = prefs.edit();
        Display display = ((WindowManager) cn
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        openTextColorPicker = view.findViewById(R.id.textColorBtn);
        openPreviewTextColorPicker = view.findViewById(R.id.ChngePreviewColorBtn);

        // The metrics describe the current orientation. For example, 1080×1920 metrics give a
        // portrait default of 640 px and a landscape default of 540 px. The same metrics opened in
        // landscape give different values.
        defaultKeyboardHeight = dm.heightPixels / 3;// this is for defult keyboard height.
        defaultKeyboardHeightland = dm.widthPixels / 2;// this is for default Landscape Keyboard height.
        landscapeKeyboardHeight = dm.widthPixels;// this is for maximum landscape keyboard width.
        screenHieght = dm.heightPixels;// this is for screen total height.

        // This call must come after the defaults are set, because it falls back to them when
        // nothing is stored. It must also come before the listeners below, because it assigns the
        // seek-bar fields they are attached to.
        findSeekBarsAndColorButtons(view);// setting up the height and text size seek bars and the color pickers

        heightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The work is done only when the drag ends, so preferences are written once per
                // gesture and not at every intermediate step.
                final int i = heightSeeker.getProgress();
                int newHeight = 0;

                // setMax(4) limits progress to 0..4. Step 1 is the plain default. For example,
                // step 3 with a 640 px default and pxFromDp(cn, 110) returning 330 gives 970 px.
                switch (i) {
                    case 0:
                        newHeight = defaultKeyboardHeight - Utils.pxFromDp(cn, 20);
                        break;
                    case 1:
                        newHeight = defaultKeyboardHeight;

                        break;
                    case 2:
                        newHeight = defaultKeyboardHeight + Utils.pxFromDp(cn, 60);

                        break;
                    case 3:


                        newHeight = defaultKeyboardHeight + Utils.pxFromDp(cn, 110);
                        break;
                    case 4:
                        newHeight = defaultKeyboardHeight + Utils.pxFromDp(cn, 160);
                        break;
                    default:
                        newHeight = defaultKeyboardHeight;
                        break;
                }


                // The pixel height is written both to the static field and to the "keyboardHeight"
                // key, so the in-memory value and the stored value match.
                Utils.DynamicKeyboardHeight = newHeight;
                // The step is stored alongside the pixel height so findSeekBarsAndColorButtons can put the bar
                // back on the same step. The height is not recomputed from the step.
                Utils.progressDefault = i;
                edit.putInt("keyboardHeight", Utils.DynamicKeyboardHeight);
                edit.putInt("progressDefault", i);
                edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        landheightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                final int i = landheightSeeker.getProgress();

                int newHeight = 0;
                // Unlike portrait, step 2 is the unchanged landscape default here. Steps 0 and 1
                // shrink it by 20 and 10 dp, and steps 3 and 4 grow it by 20 and 40 dp.
                switch (i) {
                    case 0:
                        Utils.DpToPx(cn, 20);
                        newHeight = defaultKeyboardHeightland - Utils.pxFromDp(cn, 20);
                        break;
                    case 1:
                        newHeight = defaultKeyboardHeightland - Utils.pxFromDp(cn, 10);
                        break;
                    case 2:
                        newHeight = defaultKeyboardHeightland;
                        break;
                    case 3:
                        newHeight = defaultKeyboardHeightland + Utils.pxFromDp(cn, 20);
                        break;
                    case 4:
                        newHeight = defaultKeyboardHeightland + Utils.pxFromDp(cn, 40);
                        break;
                    default:
                        newHeight = defaultKeyboardHeightland;
                        break;
                }


                // The height and the step are kept as a pair in both Utils and preferences.
                // findSeekBarsAndColorButtons reads the step back to restore the bar position.
                Utils.DynamicKeyboardHeightLandScape = newHeight;
                Utils.progressDefaultLand = i;
                edit.putInt("keyboardHeightLand", Utils.DynamicKeyboardHeightLandScape);
                edit.putInt("progressDefaultLand", i);
                edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        SuggetionTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // With setMax(9) the stored size runs from 10 to 19. For example, progress 4 saves
                // 14. findSeekBarsAndColorButtons turns it back into step 4 with % 10.
                Utils.suggestiontextsize = SuggetionTextSize.getProgress() + 10;
                edit.putInt("suggetiontextsize", Utils.suggestiontextsize);
                edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        findCheckBoxes(view);

        // Check-box listeners are attached only after findCheckBoxes has set the initial states.
        // Otherwise those setChecked calls would fire the listeners and rewrite every stored
        // value.
        suggestionOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                edit.putBoolean("suggestionEnable", isChecked);
                edit.commit();
                Utils.SuggestionView = isChecked;
            }
        });
        autocorrection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                edit.putBoolean("isAutoSpellEnable", isChecked);
                edit.commit();
                Utils.isAutoSpellEnable = isChecked;

            }
        });
        final CheckBox enableSwipechk = view.findViewById(R.id.chkSwipe);
        // The stored value is read before the listener is attached, so restoring it does not
        // trigger a write. Swipe defaults to on when the key is absent.
        enableSwipechk.setChecked(prefs.getBoolean("swipeEnable", true));
        enableSwipechk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                edit.putBoolean("swipeEnable", isChecked);
                edit.commit();

                Utils.swipeEnable = isChecked;

            }
        });

        // Sound and vibrate are stored through MyPrefrence, not the shared editor, and are
        // mirrored into Utils for immediate use.
        soundOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                MyPrefrence.getInstance(cn).setSound(isChecked);
                Utils.isSoundOn = isChecked;

            }
        });
        vibrateOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                MyPrefrence.getInstance(cn).setVibrate(isChecked);
                Utils.isVibrateOn = isChecked;

            }
        });
        previewOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                edit.putBoolean("prevEnable", isChecked);
                edit.commit();

                Utils.isPreviewEnabled = isChecked;

            }
        });
        capsOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                edit.putBoolean("capsEnable", isChecked);
                edit.commit();
                Utils.isCapsOn = isChecked;
            }
        });
        // These five row and behaviour options are saved only through MyPrefrence. No Utils field
        // is updated here.
        btnnumberrow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                MyPrefrence.getInstance(cn).setshownumberrow(isChecked);
            }
        });
        btnborders.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                MyPrefrence.getInstance(cn).setshowborder(isChecked);
            }
        });
        btnemojirow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                MyPrefrence.getInstance(cn).setShowEmoji(isChecked);
            }
        });
        btnpanctual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                MyPrefrence.getInstance(cn).setPunctual(isChecked);
            }
        });
        btndoublespace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                MyPrefrence.getInstance(cn).setDoubleSpace(isChecked);
            }
        });

        // Progress runs 0..100 (setMax in findCheckBoxes) and is turned into a volume from 0.0 to
        // 1.0. For example, 35 becomes 0.35. Both the integer step and the float level are saved.
        soundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Utils.progress = soundVolume.getProgress();
                Utils.mFxVolume = (float) Utils.progress / 100;

                edit.putInt("progress", Utils.progress);
                edit.putFloat("soundLevel", Utils.mFxVolume);

                edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // resize runs last because it sizes openSwipeColorPicker, which is only assigned inside
        // findSeekBarsAndColorButtons.
        resize(view);
        return view;
    }

    /**
     * Sizes the section containers and the three color buttons through MyUtils. It runs last
     * because openSwipeColorPicker is only assigned in findSeekBarsAndColorButtons.
     */
    private void resize(View view) {
        LinearLayout header = view.findViewById(R.id.laygeneral);
        LinearLayout header1 = view.findViewById(R.id.layswipe);
        LinearLayout header2 = view.findViewById(R.id.laydisplay);
        LinearLayout header3 = view.findViewById(R.id.laytextcolor);

        MyUtils.setsizeWidth(cn, header, 958);
        MyUtils.setsizeWidth(cn, header1, 958);
        MyUtils.setsizeWidth(cn, header2, 958);
        MyUtils.setsizeWidth(cn, header3, 958);

        LinearLayout header4 = view.findViewById(R.id.laylang);
        MyUtils.setsize(cn, header4, 958, 268);

        LinearLayout header5 = view.findViewById(R.id.layporhei);
        LinearLayout header6 = view.findViewById(R.id.laylandhei);
        LinearLayout header7 = view.findViewById(R.id.laysuggesize);
        LinearLayout header8 = view.findViewById(R.id.laymusicvol);

        MyUtils.setsizeHeight(cn, header8, 80);
        MyUtils.setsizeHeight(cn, header5, 180);
        MyUtils.setsizeHeight(cn, header7, 180);
        MyUtils.setsizeHeight(cn, header6, 180);

        MyUtils.setsize(cn, openTextColorPicker, 68, true);
        MyUtils.setsize(cn, openSwipeColorPicker, 68, true);
        MyUtils.setsize(cn, openPreviewTextColorPicker, 68, true);
    }

    /**
     * Inflates a list of the arr labels into a focusable popup. The popup is shown below the
     * anchor, shifted by the popup_x and popup_y dimension resources. A tap on a row launches the
     * matching action and then dismisses the popup.
     */
    @SuppressLint("NewApi")
    public void openPopupMenu(final Context ctx, ImageButton anchor) {
        LayoutInflater mInflater = (LayoutInflater) cn.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mInflater.inflate(R.layout.popup, null);
        ListView listview = layout.findViewById(R.id.listView1);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(cn,
                R.layout.menu_list_items, R.id.textdata, arr);
        listview.setAdapter(adapter);

        final PopupWindow mDropdown = new PopupWindow(layout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mDropdown.setBackgroundDrawable(new BitmapDrawable());
        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

        mDropdown.showAsDropDown(anchor,
                (int) getResources().getDimension(R.dimen.popup_x),
                (int) getResources().getDimension(R.dimen.popup_y));

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (position) {

                    case 0:
                        // Any exception from building the share chooser or starting the
                        // click-counter request is caught and ignored, so the popup is still
                        // dismissed below.
                        try {
                            Intent share4 = new Intent(Intent.ACTION_SEND);
                            String shareBodystr = getResources().getString(
                                    R.string.app_name);

                            String shareBody4 = getResources().getString(
                                    R.string.tell_frnd_link);
                            share4.setType("text/plain");
                            share4.putExtra(Intent.EXTRA_SUBJECT, shareBodystr);
                            share4.putExtra(Intent.EXTRA_TEXT, shareBody4);
                            startActivity(Intent.createChooser(share4,
                                    "Choose one"));

                            // The counter request starts only after the chooser has been launched
                            // without an exception.
                            new Request_clickcounter(
                                    cn.getPackageName() + ".tellfriend",
                                    cn.getPackageName(), "banner").execute();

                        } catch (Exception e) {
                        }


                        mDropdown.dismiss();
                        break;
                    case 1:
                        // The market URI is tried first. If no app can handle it,
                        // ActivityNotFoundException switches to the equivalent web store URL.
                        Uri uri = Uri.parse("market://details?id="
                                + ctx.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e1) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + ctx.getPackageName())));
                        }
                        mDropdown.dismiss();
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Assigns the check-box fields and the sound seek bar, and sets each check state from its
     * stored value. Suggestion, preview, caps and autocorrect come from Utils flags; the other
     * options come from MyPrefrence. The pop-animation box is the only one that gets its listener
     * here; onCreateView attaches the others afterwards.
     */
    private void findCheckBoxes(View view) {
        capsOnOffchk = view.findViewById(R.id.checkBox1);
        previewOnOffchk = view.findViewById(R.id.checkBox2);
        vibrateOnOffchk = view.findViewById(R.id.checkBox3);
        soundOnOffchk = view.findViewById(R.id.checkBox4);

        btnnumberrow = view.findViewById(R.id.btnnumberrow);
        btnborders = view.findViewById(R.id.btnborder);
        btnemojirow = view.findViewById(R.id.btnemojirow);
        btnpanctual = view.findViewById(R.id.btnpanctual);
        btndoublespace = view.findViewById(R.id.btndoublespace);
        suggestionOnOffchk = view.findViewById(R.id.checkBox5);
        autocorrection = view.findViewById(R.id.checkBox6);
        autocorrection.setChecked(Utils.isAutoSpellEnable);
        final CheckBox btn_popAnim = view.findViewById(R.id.btn_popAnim);

        // Pop animation is off by default when the key is absent. The listener is added after this
        // call so restoring the value does not write it again.
        btn_popAnim.setChecked(prefs.getBoolean("popupAnim", false));

        btn_popAnim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                edit.putBoolean("popupAnim", isChecked);
                edit.commit();
                Utils.popupAnim = isChecked;
            }
        });

        // The volume seek bar is looked up here, not with the other seek bars. The listener that
        // onCreateView attaches to it depends on this method having run first.
        soundVolume = view.findViewById(R.id.seekBar1);

        // Each if/else pair below amounts to setChecked with the stored boolean.
        if (Utils.SuggestionView) {

            suggestionOnOffchk.setChecked(true);
        } else {
            suggestionOnOffchk.setChecked(false);
        }


        if (MyPrefrence.getInstance(cn).isSound()) {
            soundOnOffchk.setChecked(true);
        } else {
            soundOnOffchk.setChecked(false);
        }
        if (MyPrefrence.getInstance(cn).isVibrate()) {
            vibrateOnOffchk.setChecked(true);
        } else {
            vibrateOnOffchk.setChecked(false);
        }

        if (Utils.isPreviewEnabled) {

            previewOnOffchk.setChecked(true);
        } else {
            previewOnOffchk.setChecked(false);
        }

        if (Utils.isCapsOn) {

            capsOnOffchk.setChecked(true);
        } else {
            capsOnOffchk.setChecked(false);
        }
        if (MyPrefrence.getInstance(cn).isShowNumberRow()) {
            btnnumberrow.setChecked(true);
        } else {
            btnnumberrow.setChecked(false);
        }
        if (MyPrefrence.getInstance(cn).isShowBorder()) {
            btnborders.setChecked(true);
        } else {
            btnborders.setChecked(false);
        }
        if (MyPrefrence.getInstance(cn).isShowEmoji()) {
            btnemojirow.setChecked(true);
        } else {
            btnemojirow.setChecked(false);
        }
        if (MyPrefrence.getInstance(cn).isPunctual()) {
            btnpanctual.setChecked(true);
        } else {
            btnpanctual.setChecked(false);
        }
        if (MyPrefrence.getInstance(cn).isDoubleSpace()) {
            btndoublespace.setChecked(true);
        } else {
            btndoublespace.setChecked(false);
        }

// set the max value to 100
        soundVolume.setMax(100);

// define the progress from the backing store
        soundVolume.setProgress(Utils.progress);

    }

    /**
     * Assigns the height, landscape-height and text-size seek bars and the swipe color button. It
     * restores each bar to its saved step, tints the color buttons with the saved colors, and adds
     * their click handlers. It needs the default heights already computed and openTextColorPicker
     * and openPreviewTextColorPicker already assigned.
     */
    private void findSeekBarsAndColorButtons(View view) {

        heightSeeker = view.findViewById(R.id.seekBarHeight);
        heightSeeker.setMax(4);
        Utils.DpToPx(cn, 20);

        // A value of -1 means no height has been chosen. The default height is then stored in
        // Utils and the bar is placed on step 1, the step that maps to the default in the
        // listener.
        if (Utils.DynamicKeyboardHeight == -1) {

            Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
            heightSeeker.setProgress(1);
        } else {
            heightSeeker.setProgress(Utils.progressDefault);
        }

        landheightSeeker = view.findViewById(R.id.seekBarLandHeight);
        landheightSeeker.setMax(4);
        Utils.DpToPx(cn, 20);

        // The landscape height uses the same -1 check. Its default step is 2, matching the
        // unchanged-height case in the landscape listener.
        if (Utils.DynamicKeyboardHeightLandScape == -1) {
            Utils.DpToPx(cn, 20);
            Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
            landheightSeeker.setProgress(2);
        } else {
            landheightSeeker.setProgress(Utils.progressDefaultLand);

        }
        SuggetionTextSize = view.findViewById(R.id.seekBarTextSize);
        SuggetionTextSize.setMax(9);
        openSwipeColorPicker=view.findViewById(R.id.swipeColorBtn);

        SuggetionTextSize.setProgress(Utils.suggestiontextsize % 10);


        // The preview button is tinted with textColorCode first and then with hintColorCode. The
        // later call is the tint that remains.
        openTextColorPicker.setColorFilter(Utils.textColorCode);
        openPreviewTextColorPicker.setColorFilter(Utils.textColorCode);
        openSwipeColorPicker.setColorFilter(Utils.swipeColorCode);
        openPreviewTextColorPicker.setColorFilter(Utils.hintColorCode);

        openSwipeColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorGridDialog();
            }
        });

        openTextColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is loaded with the current setting so the picker opens on it. The
                // flags request no alpha slider and select which setting displayColor updates.
                color = Utils.textColorCode;
                openDialog(false, true);
            }
        });
        openPreviewTextColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color = Utils.hintColorCode;
                openDialog(false, false);
            }
        });

    }


    /**
     * 36 fully opaque ARGB colors, shown in 4 columns as 9 rows. The tapped position indexes
     * straight into this array. A choice is saved by value, so repeated entries (0xFF795548,
     * 0xFF673AB7, 0xFF00897B each appear twice) cannot be told apart once stored.
     */
    private int[] mColorGridValues =
            {
                    0xFF226CE0,
                    0xFFEF5350,
                    0xFFEC407A,
                    0xFFAB47BC,
                    0xFF3F51B5,
                    0xFF2196F3,
                    0xFF673AB7,
                    0xFF263238,
                    0xFF795548,
                    0xFF0288D1,
                    0xFF00897B,
                    0xFF004D40,
                    0xFF37474F,
                    0xFF607D8B,
                    0xFF00BCD4,
                    0xFF424242,
                    0xFF6200EA,
                    0xFF4A148C,
                    0xFF9E9E9E,
                    0xFF795548,
                    0xFFD32F2F,
                    0xFF3D5AFE,
                    0xFF455A64,
                    0xFF1B5E20,
                    0xFFFF6F00,
                    0xFF673AB7,
                    0xFF7B1FA2,
                    0xFF00C853,
                    0xFF039BE5,
                    0xFFF50057,
                    0xFFF44336,
                    0xFF00897B,
                    0xFFD50000,
                    0xFF006064,
                    0xFF212121,
                    0xFF00BFA5,

            };


    /**
     * Builds the swipe-color grid in code and shows it in a plain dialog. Padding and spacing are
     * applied only on API 20 (KITKAT_WATCH) and above. Earlier versions get the grid without them.
     */
    private void openColorGridDialog() {
        GridView gridColor = new GridView(cn);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            gridColor.setPadding(20, 20, 20, 20);

            gridColor.setVerticalSpacing(20);
            gridColor.setHorizontalSpacing(20);
        }
        final Dialog dialog = new Dialog(cn);
        gridColor.setNumColumns(4);
        gridColor.setGravity(Gravity.CENTER);

        gridColor.setColumnWidth(2);
        gridColor.setAdapter(new ColorGridAdapter(cn, mColorGridValues));
        gridColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {

                // The position from the adapter is used directly as an index into
                // mColorGridValues. This relies on ColorGridAdapter presenting the array in its
                // own order. The chosen color is then saved, used to tint the button, and the
                // dialog closes.
                Utils.swipeColorCode = mColorGridValues[which];

                edit.putInt("swipeColorCode", Utils.swipeColorCode);
                edit.commit();
                openSwipeColorPicker.setColorFilter(Utils.swipeColorCode);
                dialog.dismiss();
            }
        });
        dialog.setTitle("Choose swipe color");
        dialog.setContentView(gridColor);
        dialog.show();
    }


    /**
     * Shared between the two click handlers, the picker callback and displayColor. It stays yellow
     * only until a color button is first tapped.
     */
    int color = Color.YELLOW;

    /**
     * Opens the color picker on the current color field. onOk copies the choice into the field,
     * using PageTwo.this because the callback parameter shadows it, and then calls displayColor
     * with the flag captured here. onCancel leaves the field and all stored settings unchanged.
     */
    void openDialog(boolean supportsAlpha, final boolean textColor) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(cn, color,
                supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                Toast.makeText(cn, "Color Successfully Set",
                        Toast.LENGTH_SHORT).show();
                PageTwo.this.color = color;

                displayColor(textColor);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Saves the field to the text color or the hint color, depending on the flag, and tints the
     * matching button. Only the text-color branch also sets isColorCodeChange. The single commit
     * at the end covers both branches.
     */
    void displayColor(boolean isTextColor) {
        if (isTextColor) {
            Utils.textColorCode = color;
            edit.putBoolean("isColorCodeChange", true);
            edit.putInt("textColorCode", Utils.textColorCode);
            openTextColorPicker.setColorFilter(Utils.textColorCode);
        } else {
            Utils.hintColorCode = color;
            openPreviewTextColorPicker.setColorFilter(Utils.hintColorCode);
            edit.putInt("hintColorCode", Utils.hintColorCode);

        }
        edit.commit();
    }

    /**
     * Returns true only when an active network exists and reports itself connected. It returns
     * false when there is no active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
