/*
 * Exercises the theme picker screen with native graphics, so written keyboard backgrounds can be
 * decoded and compared pixel by pixel. Setup drops a one-colour PNG into its own folder under
 * Utils.SDPATH, and it appears as the last photo theme at position 4. Helpers open the screen and
 * wait for its list to fill off the main thread, pick a page's RecyclerView, and lay a list out
 * before clicking a row. Each test then reads what a tap leaves in the THEME_PREFS store, in the
 * keyboard background file, and in the screen's result or next activity.
 */
package com.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Utility.MyPrefrence;
import com.Utility.InterfaceFol.OnMyCommonItem;
import com.adapter.Ad_PhotoTheme;
import com.android.internal.os.IResultReceiver;
import com.evvoro.myphotokeyboard.oriyakeyboard.R;
import com.evvoro.myphotokeyboard.oriyakeyboard.StartActivity;
import com.evvoro.myphotokeyboard.oriyakeyboard.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The themes screen: photo themes from assets and SDPATH, colour themes, border, tabs, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesTest {
    Context app;
    SharedPreferences prefs;

    @Before
    public void themeFolder() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
        // The static flag outlives each test; false lets a tap write the background at once,
        // without the confirm dialog.
        Utils.savephoto = false;
        File folder = new File(Utils.SDPATH, "zebra");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "zebra.png"))) {
            Bitmap zebra = Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888);
            // Every pixel is magenta, so any single pixel of a written background shows whether
            // this theme was chosen.
            zebra.eraseColor(Color.MAGENTA);
            zebra.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static ListOnlineThemeActivity open(Intent intent) throws InterruptedException {
        ListOnlineThemeActivity activity = Robolectric.buildActivity(ListOnlineThemeActivity.class, intent).setup().get();
        RecyclerView photos = recycler(activity, 0);
        // Each round advances the main looper by 50 ms and sleeps 20 ms of real time so the
        // loading worker can finish, giving up after 100 rounds; the final idle flushes a result
        // posted in the last round.
        for (int i = 0; i < 100 && photos.getAdapter().getItemCount() < 5; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static RecyclerView recycler(ListOnlineThemeActivity activity, int page) {
        // Index 0 is the photo page and index 1 the colour page, in the fragment manager's order.
        return activity.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.recyclerView);
    }

    static void tap(RecyclerView list, int position) {
        // A list that was never laid out has no view holders, so the lookup below would return
        // null; the 4000-pixel height leaves room for every row the tests tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void photoThemeTapWritesItsBackgroundAndShowsTheKeyboard() throws Exception {
        ListOnlineThemeActivity activity = open(new Intent());
        RecyclerView photos = recycler(activity, 0);
        assertEquals(5, photos.getAdapter().getItemCount());

        tap(photos, 2);
        // A photo tap stores its position as both theme_no and tmpPos, sets textColorCode to -1,
        // and writes textcolor as a comma list led by the first theme text colour.
        assertEquals(2, prefs.getInt("theme_no", -1));
        assertEquals(2, prefs.getInt("tmpPos", -1));
        assertEquals(-1, prefs.getInt("textColorCode", 0));
        assertTrue(prefs.getString("textcolor", "").startsWith(String.valueOf(Utils.themeTextColor[0]) + ","));
        Bitmap background = BitmapFactory.decodeFile(Utils.getkeyboardbgfile(app).getPath());
        // The background is sized to screen width by keyboard_height, and pixel (5, 5) must match
        // the tapped asset, here 2forest.png.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, background.getWidth());
        assertEquals((int) app.getResources().getDimension(R.dimen.keyboard_height), background.getHeight());
        Bitmap theme = BitmapFactory.decodeStream(app.getAssets().open("background/2forest.png"));
        assertEquals(theme.getPixel(5, 5), background.getPixel(5, 5));

        // The progress overlay stays up while the soft keyboard is raised to preview the theme.
        assertEquals(View.VISIBLE, activity.layprogress.getVisibility());
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // The input method answers through the receiver's binder, on a binder thread of its own.
        Parcel parcel = Parcel.obtain();
        // Writing the receiver into a parcel and reading back its strong binder yields the
        // IResultReceiver that the other side of the input method call would hold.
        activity.resultReceiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IResultReceiver binder = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
        Thread inputMethod = new Thread(() -> {
            try {
                binder.send(0, null);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        });
        inputMethod.start();
        inputMethod.join();
        // The call from another thread only queues the result; the overlay hides once the main
        // looper runs it.
        assertEquals(View.VISIBLE, activity.layprogress.getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.layprogress.getVisibility());

        // Position 4 is the file theme from setup, so the background now reads magenta.
        tap(photos, 4);
        assertEquals(Color.MAGENTA, BitmapFactory.decodeFile(Utils.getkeyboardbgfile(app).getPath()).getPixel(5, 5));
    }

    @Test
    public void themeListChangesOnlyOnTheMainThread() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTask bodies are collected instead of run, so the test chooses the thread each one
        // runs on.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ListOnlineThemeActivity activity = Robolectric.buildActivity(ListOnlineThemeActivity.class).setup().get();
        RecyclerView photos = recycler(activity, 0);
        for (Runnable task : tasks) {
            Thread worker = new Thread(task);
            worker.start();
            worker.join();
        }
        // Each body has finished on its own worker thread, yet the adapter must still be empty
        // until the main looper delivers the posted result.
        assertEquals(0, photos.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        assertEquals(5, photos.getAdapter().getItemCount());
    }

    @Test
    public void withAnOwnPhotoTheDialogAsksFirst() throws Exception {
        // With savephoto set, a tap only opens a confirm dialog and writes nothing yet.
        Utils.savephoto = true;
        ListOnlineThemeActivity yes = open(new Intent());
        tap(recycler(yes, 0), 1);
        assertFalse(Utils.getkeyboardbgfile(app).exists());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button writes the background, stores savephoto as false, and finishes the
        // screen with RESULT_OK and the tapped position as "selected".
        ShadowLooper.idleMainLooper();
        assertTrue(Utils.getkeyboardbgfile(app).exists());
        assertFalse(prefs.getBoolean("savephoto", true));
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
        assertEquals(1, shadowOf(yes).getResultIntent().getIntExtra("selected", -1));
        assertTrue(yes.isFinishing());

        // Deleting the file first means the check after the negative answer sees only what that
        // answer did.
        Utils.getkeyboardbgfile(app).delete();
        Utils.savephoto = true;
        ListOnlineThemeActivity no = open(new Intent());
        tap(recycler(no, 0), 3);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button writes no background and keeps savephoto true, but it still stores
        // the tapped position as theme_no and finishes the screen.
        assertFalse(Utils.getkeyboardbgfile(app).exists());
        assertTrue(prefs.getBoolean("savephoto", false));
        assertEquals(3, prefs.getInt("theme_no", -1));
        assertTrue(no.isFinishing());
    }

    @Test
    public void colourPageBorderTabsAndBack() throws Exception {
        // With fromKbd set, back is expected to start StartActivity in a new task.
        ListOnlineThemeActivity activity = open(new Intent().putExtra("fromKbd", true));
        ImageView photoTab = activity.findViewById(R.id.btnphoto), colourTab = activity.findViewById(R.id.btncolor);
        // The colour tab moves the pager to page 1 and swaps both tab icons to their pressed and
        // unpressed drawables.
        colourTab.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(R.drawable.color_pressed, shadowOf(colourTab.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.photos_unpressed, shadowOf(photoTab.getDrawable()).getCreatedFromResId());

        RecyclerView colours = recycler(activity, 1);
        assertEquals(Utils.colorThemesColor.length, colours.getAdapter().getItemCount());
        tap(colours, 1);
        // A colour tap stores its entry from Utils.colorThemesColor and sets both the portrait and
        // the landscape change flags.
        assertEquals(Utils.colorThemesColor[1], prefs.getInt("defaultBgColor", 0));
        assertTrue(prefs.getBoolean("ispotraitbgcolorchange", false) && prefs.getBoolean("islandscapebgcolorchange", false));
        assertEquals(View.VISIBLE, activity.layprogress.getVisibility());

        // Read before the click, so the check holds whichever way the border setting started.
        boolean border = MyPrefrence.getInstance(activity).isShowBorder();
        activity.findViewById(R.id.layshowborder).performClick();
        assertEquals(!border, MyPrefrence.getInstance(activity).isShowBorder());
        // The toggle icon follows the new value: off when the border was on before the click, on
        // otherwise.
        assertEquals(border ? R.drawable.togglebtn_off_12 : R.drawable.togglebtn_on_12,
                shadowOf(((ImageView) activity.findViewById(R.id.btnshowborder)).getDrawable()).getCreatedFromResId());
        assertTrue(((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildCount() == 1);

        activity.onBackPressed();
        Intent setup = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), setup.getComponent().getClassName());
        assertTrue((setup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoThemeLabelsNeedALeadingCharacterBeforeTheName() {
        // Both callbacks are ignored, since only binding is under test.
        OnMyCommonItem none = new OnMyCommonItem() {
            public void OnMyClick1(int pos, Object object) {
            }

            public void OnMyClick2(int pos, Object object) {
            }
        };
        OfflineKeypadThemeModel asset = new OfflineKeypadThemeModel("file:///android_asset/albums/0diwali.png", true);
        OfflineKeypadThemeModel file = new OfflineKeypadThemeModel("/sdcard/Themes/blue sky/blue sky.png", false);
        Ad_PhotoTheme adapter = new Ad_PhotoTheme(app, new ArrayList<>(Arrays.asList(asset, file)), "file:///android_asset/albums/0diwali.png", none);
        FrameLayout parent = new FrameLayout(app);
        for (int i = 0; i < 2; i++) {
            adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, 0), i);
        }
        // Binding a file theme leaves its packName as the full path it was given.
        assertEquals("/sdcard/Themes/blue sky/blue sky.png", file.packName);
        // An asset label is read from past the first character of its name, so an asset named
        // 0.png leaves no label and binding throws.
        Ad_PhotoTheme bad = new Ad_PhotoTheme(app, new ArrayList<>(Arrays.asList(new OfflineKeypadThemeModel("file:///android_asset/albums/0.png", true))), "", none);
        try {
            bad.onBindViewHolder(bad.onCreateViewHolder(parent, 0), 0);
            fail("an asset name with nothing after its leading character has no label");
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }
}
