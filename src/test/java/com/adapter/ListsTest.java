/*
 * Robolectric tests, run with native graphics, that drive the app's list adapters and helpers
 * directly instead of through their screens: a sticker copy task writing into a store folder,
 * RecyclerView adapters bound by hand through bind, list adapters asked for rows with getView, and
 * the folder and preference singletons. One listener feeds every recycler tap into the shared
 * clicks list, so the order of taps within a test fixes the order of the entries it checks.
 * Several tests first set static fields of Utils (storePath, SelectedFancyFont,
 * onlineThemeSelected), because the code under test reads them as it builds rows or writes files.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Utility.InterfaceFol.OnMyCommonItem;
import com.Utility.MyConstant;
import com.Utility.MyPrefrence;
import com.evvoro.myphotokeyboard.oriyakeyboard.R;
import com.evvoro.myphotokeyboard.oriyakeyboard.StickerStoreTask;
import com.evvoro.myphotokeyboard.oriyakeyboard.SubThemeAdapter;
import com.evvoro.myphotokeyboard.oriyakeyboard.Utils;
import com.online.LazyThemeAdapter;
import com.online.OfflineKeypadThemeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stickers to storage and the lists and parts used as a library. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsTest {
    /**
     * The Robolectric application context, used to build views, read assets and find the files
     * directory.
     */
    Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds one pair of position and item for each OnMyClick1 call, in call order; JUnit makes a
     * new test instance per test method, so each test starts with an empty list.
     */
    final List<Object[]> clicks = new ArrayList<>();
    /**
     * Handed to every recycler adapter below; only the first callback is recorded.
     */
    final OnMyCommonItem listener = new OnMyCommonItem() {
        public void OnMyClick1(int pos, Object object) {
            clicks.add(new Object[]{pos, object});
        }

        // Nothing is recorded here, so no assertion can see a call to this callback.
        public void OnMyClick2(int pos, Object object) {
        }
    };

    @Test
    public void stickersAreCopiedAndAFileThatCannotBeWrittenIsSkipped() throws Exception {
        // Points the copy task at a folder under the app's files directory, where the test can
        // read the copies back.
        Utils.storePath = new File(app.getFilesDir(), "store").getPath();
        // A directory standing where sticker2.png would be written makes that one copy fail; the
        // checks at the end show the task left it and still wrote the later file.
        new File(Utils.storePath, "sticker/sticker2.png").mkdirs();
        // The test does not wait on the task; it polls for the output below.
        new StickerStoreTask(app).execute();
        File last = new File(Utils.storePath, "sticker/sticker3.png");
        // Up to 200 rounds, each advancing the main looper 50 ms and sleeping 20 ms, until
        // sticker3.png exists, which is taken as the last file written; that is at most about 4 s
        // of real sleep.
        for (int i = 0; i < 200 && !last.exists(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // A further pause so the last file's bytes are all written before lengths are compared.
        Thread.sleep(200);
        // Every asset under category and sticker must have a copy with the same byte count, taking
        // available() of the asset stream as its size; directories are skipped, which covers the
        // blocked sticker2.png.
        for (String folder : new String[]{"category", "sticker"}) {
            for (String name : app.getAssets().list(folder)) {
                File copy = new File(Utils.storePath, folder + "/" + name);
                if (!copy.isDirectory()) {
                    assertEquals(app.getAssets().open(folder + "/" + name).available(), copy.length());
                }
            }
        }
        assertTrue(new File(Utils.storePath, "sticker/sticker2.png").isDirectory());
        assertTrue(last.length() > 0);
    }

    /**
     * Mimics a RecyclerView without laying one out: creates a holder for view type 0 under a plain
     * FrameLayout, then binds the given position.
     */
    private <H extends RecyclerView.ViewHolder> H bind(RecyclerView.Adapter<H> adapter, int position) {
        H holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void recyclerRowsShowTheirItemAndTapsReachTheListener() {
        // Two emoji, so binding position 1 must show the second.
        Ad_Emoji emoji = new Ad_Emoji(app, new ArrayList<>(Arrays.asList("😀", "🌸")), listener);
        Ad_Emoji.Holder second = bind(emoji, 1);
        assertEquals("🌸", ((TextView) second.itemView.findViewById(R.id.setemoji)).getText().toString());
        // A tap on the row's laymain view should report position 1 with the emoji string.
        second.itemView.findViewById(R.id.laymain).performClick();

        Ad_ColorTheme colours = new Ad_ColorTheme(app, Arrays.asList(0xFF112233, 0xFF445566), listener);
        View tile = bind(colours, 1).itemView;
        // The colour tile shows its colour as a ColorDrawable background on laymain.
        assertEquals(0xFF445566, ((ColorDrawable) tile.findViewById(R.id.laymain).getBackground()).getColor());
        tile.findViewById(R.id.laymain).performClick();

        Ad_PhotoTheme photos = new Ad_PhotoTheme(app, new ArrayList<>(Arrays.asList(
                new OfflineKeypadThemeModel("file:///android_asset/albums/0diwali.png", true),
                new OfflineKeypadThemeModel("file:///android_asset/albums/1ocean.png", true))), "", listener);
        // Tapping the second photo tile adds the third click; unlike the other rows it passes no
        // item.
        bind(photos, 1).itemView.findViewById(R.id.laymain).performClick();

        // Three taps in the order emoji, colour, photo give three entries in that order.
        assertEquals(3, clicks.size());
        assertArrayEquals(new Object[]{1, "🌸"}, clicks.get(0));
        assertArrayEquals(new Object[]{1, 0xFF445566}, clicks.get(1));
        assertArrayEquals(new Object[]{1, null}, clicks.get(2));
    }

    @Test
    public void colourGridTintsEachCircleWithItsColour() {
        int[] palette = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
        ColorGridAdapter grid = new ColorGridAdapter(app, palette);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < palette.length; i++) {
            // Each cell is made with no convertView and its own parent, so no view is reused
            // between positions.
            cells.add(grid.getView(i, null, new FrameLayout(app)));
        }
        for (int i = 0; i < palette.length; i++) {
            // The circle is the cell's first child; its GradientDrawable colour must be the
            // palette entry and its width the color_size dimension cast to int, which drops any
            // fraction.
            ImageView circle = (ImageView) ((ViewGroup) cells.get(i)).getChildAt(0);
            assertEquals(palette[i], ((GradientDrawable) circle.getBackground()).getColor().getDefaultColor());
            assertEquals((int) app.getResources().getDimension(R.dimen.color_size), circle.getLayoutParams().width);
        }
    }

    @Test
    public void emojiArtAndFancyFontRowsShowTheirPictureAndSelection() throws Exception {
        Utils.storePath = new File(app.getFilesDir(), "store").getPath();
        // An 8 by 8 PNG written under artFiles in the store, where the online heart entry is read
        // from.
        File art = new File(Utils.storePath, "artFiles/heart9.png");
        art.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(art)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Entries read as name and source: heart1:offline is expected to come from the drawables,
        // heart9.png:online from the file just written.
        EmojiHeartAdapter hearts = new EmojiHeartAdapter(app, new ArrayList<>(Arrays.asList("heart1:offline", "heart9.png:online")), 0);
        ListView parent = new ListView(app);
        ImageView offline = hearts.getView(0, null, parent).findViewById(R.id.imageView1);
        Bitmap heart = android.graphics.BitmapFactory.decodeResource(app.getResources(), R.drawable.heart1);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) offline.getBackground()).getBitmap();
        // One centre pixel, at (48, 48), of the drawable and of the shown background must match,
        // which ties the offline row to the heart1 resource.
        assertEquals(heart.getPixel(48, 48), shown.getPixel(48, 48));
        ImageView online = hearts.getView(1, null, parent).findViewById(R.id.imageView1);
        // The online row sets its picture as the image drawable, not as the background.
        assertNotNull(online.getDrawable());

        // Marks index 1 as the chosen font before the adapter builds its rows.
        Utils.SelectedFancyFont = 1;
        ArrayList<String> samples = new ArrayList<>(com.evvoro.myphotokeyboard.oriyakeyboard.FancyFont.FancyFontList);
        FancyFontAdapter fonts = new FancyFontAdapter(app, samples, 300);
        // Every row expects the unselected background except index 1, the selected one, and the
        // last row, the download strip; with only two samples the last-row value would overwrite
        // index 1.
        int[] expected = new int[samples.size()];
        Arrays.fill(expected, R.drawable.fancy_unselected);
        expected[1] = R.drawable.fancy_selected;
        expected[samples.size() - 1] = R.drawable.fancydownloadpatti;
        for (int i = 0; i < samples.size(); i++) {
            View row = fonts.getView(i, null, parent);
            assertEquals(samples.get(i), ((TextView) row.findViewById(R.id.hint_item)).getText().toString());
            // getCreatedFromResId names the resource the row background was made from, which tells
            // the three backgrounds apart.
            assertEquals(expected[i], shadowOf(((RelativeLayout) row.findViewById(R.id.items_lay)).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void themeGridsMarkTheSelectedThemeAndMakeTheirRows() {
        // A set-up Activity, since both theme adapters here are built with an activity.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Utils.onlineThemeSelected = false;
        ArrayList<StaticThemeModel> themes = new ArrayList<>(Arrays.asList(
                new StaticThemeModel("file:///android_asset/albums/0diwali.png", "file:///android_asset/background/0diwali.png", false),
                new StaticThemeModel("file:///android_asset/albums/1ocean.png", "file:///android_asset/background/1ocean.png", false)));
        // The selected path is the second theme's itemPath, so only row 1 shows its checkbox at
        // first.
        SubThemeAdapter sub = new SubThemeAdapter(activity, themes, themes.get(1).itemPath, false, true);
        ListView parent = new ListView(activity);
        assertEquals(View.GONE, sub.getView(0, null, parent).findViewById(R.id.iv_checkbox).getVisibility());
        assertEquals(View.VISIBLE, sub.getView(1, null, parent).findViewById(R.id.iv_checkbox).getVisibility());
        // With every theme marked selected, row 0 shows its black mask as well.
        sub.setAllSelected(true);
        assertEquals(View.VISIBLE, sub.getView(0, null, parent).findViewById(R.id.rl_black_mask).getVisibility());
        // Moving the selection to row 0's path hides row 1's checkbox.
        sub.setSelectedItem(themes.get(0).itemPath);
        assertEquals(View.GONE, sub.getView(1, null, parent).findViewById(R.id.iv_checkbox).getVisibility());

        // One asset picture and one plain path that holds spaces.
        ArrayList<OfflineKeypadThemeModel> models = new ArrayList<>(Arrays.asList(
                new OfflineKeypadThemeModel("file:///android_asset/albums/2forest.png", true),
                new OfflineKeypadThemeModel("/sdcard/Themes/dark sky/dark sky.png", false)));
        LazyThemeAdapter lazy = new LazyThemeAdapter(activity, models, "");
        // getItem returns the position itself, boxed as an Integer, not the model.
        assertEquals(1, lazy.getItem(1));
        assertNotNull(lazy.getView(1, null, parent).findViewById(R.id.imageView1));
        // Building the row leaves the model's path unchanged, spaces included.
        assertEquals("/sdcard/Themes/dark sky/dark sky.png", models.get(1).packName);
    }

    @Test
    public void autoImageFolderAndBooleanPreferences() {
        // The folder must exist after the call and be AutoImage inside the app's files directory.
        File folder = MyConstant.getInstance().getAutoImageFolder(app);
        assertTrue(folder.isDirectory());
        assertEquals(new File(app.getFilesDir(), "AutoImage"), folder);
        MyPrefrence prefs = MyPrefrence.getInstance(app);
        // Writing true and then false shows the flag follows each write rather than keeping one
        // value.
        prefs.setPunctual(true);
        assertTrue(prefs.isPunctual());
        prefs.setPunctual(false);
        assertFalse(prefs.isPunctual());
    }
}
