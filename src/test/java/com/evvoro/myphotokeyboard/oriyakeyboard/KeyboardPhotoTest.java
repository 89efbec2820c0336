/*
 * Runs the keyboard's photo and style screens under Robolectric, from the gallery or camera,
 * through the crop, to the PNG files, preferences and views that result. A gallery pick or camera
 * capture gives a result to ChoosePhotoActivity or CameraActivity, which starts CropActivity.
 * crop() saves that crop, and its result code is handed back to the caller by hand. The photo(),
 * crop() and waitFor() helpers are static so KeyboardTest can reuse them. These classes share
 * static fields such as ChoosePhotoActivity.mFileTemp, CameraActivity.uri and the Utils settings,
 * so home() and the tests set or restore the ones they rely on.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.graphics.Color.BLUE;
import static android.graphics.Color.GREEN;
import static android.graphics.Color.RED;
import static android.graphics.Color.YELLOW;
import static org.robolectric.Shadows.shadowOf;

/** Keyboard photo and style, the camera and the crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardPhotoTest {
    Context app;
    SharedPreferences prefs;
    /**
     * The files the crop writes for portrait and landscape. Tests decode them to check size and
     * colour, and compare lastModified() to show that a failed or cancelled crop left them alone.
     */
    File portrait, landscape;

    @Before
    public void home() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
        // These statics outlive a single test, so they are reset here to stop one test's path from
        // steering the next.
        ChoosePhotoActivity.tmpflg = false;
        StartActivity.mFileTemp = null;
        Screens.freshFileProvider();
        portrait = new File(app.getFilesDir(), "keyboard_image.png");
        landscape = new File(app.getFilesDir(), "keyboard_image_land.png");
    }

    /** Runs the main looper until the background tasks have answered. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round advances the main looper by 100 ms of simulated time and sleeps 20 ms of real
        // time so background threads can progress. That is at most 200 rounds, about 4 s of real
        // time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that never comes true fails the test
        // instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    /** A photo of four coloured quarters: top left, top right, bottom left, bottom right. */
    static File photo(File file, int width, int height, Bitmap.CompressFormat format, int... quarters) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(quarters[i]);
            // Quarter i lies in column i % 2 and row i / 2. For 800 by 600 and i = 3, the rect is
            // 400,300 to 800,600, the bottom-right quarter.
            new Canvas(bitmap).drawRect(i % 2 * width / 2, i / 2 * height / 2, (i % 2 + 1) * width / 2, (i / 2 + 1) * height / 2, paint);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 matters only for JPEG; PNG is lossless and ignores it.
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    /** The colour at a point given as fractions of the picture's sides, within JPEG's error. */
    static void assertColourAt(int expected, Bitmap picture, float x, float y) {
        // Fractions map to pixels by truncation. For example, x = .75 on an 800-wide picture reads
        // column 600.
        int actual = picture.getPixel((int) (x * picture.getWidth()), (int) (y * picture.getHeight()));
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is not checked. Each channel may
        // differ by up to 40, which allows for JPEG loss and scaling blur. The message shows the
        // actual colour in hex.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(Integer.toHexString(actual), expected >> shift & 255, actual >> shift & 255, 40);
        }
    }

    static ChoosePhotoActivity openChoosePhoto() {
        ChoosePhotoActivity activity = Robolectric.buildActivity(ChoosePhotoActivity.class,
                new Intent().putExtra("NotificationFlg", false)).setup().get();
        // Three simulated seconds let work the screen posted at start run before the test clicks
        // anything.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return activity;
    }

    /** Saves the crop that CropActivity shows, and answers its caller with the crop's result. */
    static int crop(Intent cropIntent) throws Exception {
        final CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        crop.findViewById(R.id.save_btn).performClick();
        // The save finishes the activity only after its background work answers, so the result
        // code is read only once it is finishing.
        waitFor(crop::isFinishing);
        return shadowOf(crop).getResultCode();
    }

    private void pick(Activity activity, int option) {
        activity.findViewById(R.id.btnChooseBg).performClick();
        // The button opens a chooser dialog, and the option id picks gallery or camera inside it.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    @Test
    public void galleryPhotoIsCroppedIntoThePortraitBackground() throws Exception {
        final ChoosePhotoActivity activity = openChoosePhoto();
        pick(activity, R.id.txtChooseImage);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // An 800 by 600 picture with red, green, blue and yellow quarters, so the crop's placement
        // can be read back by colour.
        Uri picked = Uri.fromFile(photo(new File(app.getCacheDir(), "picked.png"), 800, 600, Bitmap.CompressFormat.PNG, RED, GREEN, BLUE, YELLOW));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The crop intent is started only after the picked image has been copied into
        // ChoosePhotoActivity.mFileTemp, so the test waits for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), cropIntent.getComponent().getClassName());
        // flg false asks for the portrait crop; the camera test shows true gives landscape.
        assertFalse(cropIntent.getBooleanExtra("flg", true));
        assertTrue(ChoosePhotoActivity.mFileTemp.length() > 0);

        assertEquals(Activity.RESULT_OK, crop(cropIntent));
        Bitmap saved = BitmapFactory.decodeFile(portrait.getPath());
        // The portrait crop is Utils.w wide and Utils.DynamicKeyboardHeight high, whatever the
        // picture's size.
        assertEquals(Utils.w, saved.getWidth());
        assertEquals(Utils.DynamicKeyboardHeight, saved.getHeight());
        int[] quarters = {RED, GREEN, BLUE, YELLOW};
        for (int i = 0; i < 4; i++) {
            // Sample points are quarter centres, for example i = 1 gives .75, .25 and expects
            // GREEN. All four colours stay in their corners, so the crop neither flipped nor
            // rotated the picture.
            assertColourAt(quarters[i], saved, i % 2 * .5f + .25f, i / 2 * .5f + .25f);
        }
        assertTrue(Utils.isPhotoSet && prefs.getBoolean("isPhotoSet", false));
        // A saved photo also schedules the ShowNotification alarm.
        assertNotNull(com.notification.ReminderTest.alarmFor((AlarmManager) app.getSystemService(Context.ALARM_SERVICE), ShowNotification.class));

        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Only when the crop's result reaches the screen does it load the new photo into its
        // preview.
        assertNotNull(((android.graphics.drawable.BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_image)).getDrawable()).getBitmap());
        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        ImageView behindKeys = ime.onCreateInputView().findViewById(R.id.iv_image);
        // A fresh keyboard view shows the saved photo, with green still at the top right.
        assertColourAt(GREEN, ((android.graphics.drawable.BitmapDrawable) behindKeys.getDrawable()).getBitmap(), .75f, .25f);

        // The crop reads its source from CameraActivity.uri, so pointing it at a missing file
        // makes the save fail.
        CameraActivity.uri = Uri.fromFile(new File(app.getCacheDir(), "gone.png"));
        long before = portrait.lastModified();
        assertEquals(Activity.RESULT_CANCELED, crop(cropIntent));
        assertEquals("error cropping image", ShadowToast.getTextOfLatestToast());
        // The failed crop cancels with a toast and leaves the earlier portrait file untouched.
        assertEquals(before, portrait.lastModified());
    }

    @Test
    public void cameraPhotoIsCroppedForLandscapeAndACancelledPhotoChangesNothing() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // A fake app answering ACTION_IMAGE_CAPTURE, so CameraActivity finds a camera to launch.
        // It is removed at the end to test the no-camera path.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        ChoosePhotoActivity activity = openChoosePhoto();
        activity.findViewById(R.id.landscapeButton).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        pick(activity, R.id.txtTakePhoto);
        Intent cameraScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        CameraActivity cameraActivity = Robolectric.buildActivity(CameraActivity.class, cameraScreen).setup().get();
        Intent capture = shadowOf(cameraActivity).getNextStartedActivityForResult().intent;
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Stands in for the camera writing its output: left half red, right half blue.
        photo(ChoosePhotoActivity.mFileTemp, 1024, 768, Bitmap.CompressFormat.JPEG, RED, BLUE, RED, BLUE);
        ExifInterface sideways = new ExifInterface(ChoosePhotoActivity.mFileTemp.getPath());
        // With the EXIF tag set to rotate 90, the crop must turn the picture. The left red half
        // then ends up on top and the right blue half at the bottom, which the checks at .1 and .9
        // height confirm.
        sideways.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        sideways.saveAttributes();
        shadowOf(cameraActivity).receiveResult(capture, Activity.RESULT_OK, null);
        // The capture's output file becomes CameraActivity.uri, the source the crop reads.
        assertEquals(Uri.fromFile(ChoosePhotoActivity.mFileTemp), CameraActivity.uri);
        Intent cropIntent = shadowOf(cameraActivity).getNextStartedActivityForResult().intent;
        assertTrue(cropIntent.getBooleanExtra("flg", false));
        // CameraActivity gets the crop's own result code, and on OK it reports OK to its caller.
        shadowOf(cameraActivity).receiveResult(cropIntent, crop(cropIntent), null);
        assertEquals(Activity.RESULT_OK, shadowOf(cameraActivity).getResultCode());
        shadowOf(activity).receiveResult(cameraScreen, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Once the result is back, no dialog the flow opened is still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        Bitmap saved = BitmapFactory.decodeFile(landscape.getPath());
        // The landscape crop is Utils.h wide and Utils.DynamicKeyboardHeightLandScape high.
        assertEquals(Utils.h, saved.getWidth());
        assertEquals(Utils.DynamicKeyboardHeightLandScape, saved.getHeight());
        assertColourAt(RED, saved, .5f, .1f);
        assertColourAt(BLUE, saved, .5f, .9f);
        assertTrue(prefs.getBoolean("isLandScapePhotoSet", false));

        long before = landscape.lastModified();
        CameraActivity cancelled = Robolectric.buildActivity(CameraActivity.class, cameraScreen).setup().get();
        // A cancelled capture makes CameraActivity cancel too, start no crop and leave the
        // landscape file as it was.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getNextStartedActivityForResult());
        assertEquals(before, landscape.lastModified());

        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
        CameraActivity noCamera = Robolectric.buildActivity(CameraActivity.class, cameraScreen).setup().get();
        // With no camera app left, CameraActivity finishes as soon as it is created, with
        // RESULT_CANCELED.
        assertTrue(noCamera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noCamera).getResultCode());
    }

    private static void okColourDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void styleControlsChangeTheStoredValuesAndThePreview() throws Exception {
        // Accepting the colour dialog unchanged stores this preset colour and paints the preview
        // keys with it.
        Utils.textColorCode = 0xFF00FF00;
        ChoosePhotoActivity activity = openChoosePhoto();
        TextView keyQ = activity.findViewById(R.id.textViewq);
        activity.findViewById(R.id.buttonColor).performClick();
        okColourDialog();
        assertEquals(0xFF00FF00, prefs.getInt("textColorCode", 0));
        assertEquals(0xFF00FF00, keyQ.getCurrentTextColor());

        activity.findViewById(R.id.buttonchangeBgColor).performClick();
        okColourDialog();
        // Accepting the background colour sets the flags for both orientations and shows
        // Utils.defaultBgColor behind the preview.
        assertTrue(prefs.getBoolean("ispotraitbgcolorchange", false) && prefs.getBoolean("islandscapebgcolorchange", false));
        assertEquals(Utils.defaultBgColor, ((ColorDrawable) activity.findViewById(R.id.iv_image).getBackground()).getColor());

        activity.findViewById(R.id.buttonFont).performClick();
        Intent fonts = shadowOf(activity).getNextStartedActivityForResult().intent;
        FontSetActivity fontScreen = Robolectric.buildActivity(FontSetActivity.class, fonts).setup().get();
        android.widget.ListView list = fontScreen.findViewById(R.id.lvFonts);
        // Tapping list position 2 selects font 2 and stores it in both the static field and the
        // preferences.
        list.performItemClick(null, 2, 2);
        assertEquals(2, Utils.CurrentFontStyle);
        assertEquals(2, prefs.getInt("CurrentFontStyle", 0));
        shadowOf(activity).receiveResult(fonts, shadowOf(fontScreen).getResultCode(), null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The preview keys leave the default typeface only once the font screen's result is handed
        // back.
        assertFalse(Typeface.DEFAULT.equals(keyQ.getTypeface()));

        SeekBar transparency = activity.findViewById(R.id.setTranparentKeySeekBar);
        transparency.setProgress(100);
        // Moving the bar updates the preview. Stopping the drag stores KeyTrans and
        // transparentTopbg.
        shadowOf(transparency).getOnSeekBarChangeListener().onStopTrackingTouch(transparency);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(100, prefs.getInt("KeyTrans", 0));
        assertEquals(200, prefs.getInt("transparentTopbg", 0));
        // The label is progress * 100 / 255, truncated: 100 * 100 / 255 = 39.2 gives 39%.
        assertEquals("39%", ((TextView) activity.findViewById(R.id.percentage)).getText().toString());
        assertEquals(100, activity.findViewById(R.id.buttonq).getBackground().getAlpha());

        activity.findViewById(R.id.MenuButton).performClick();
        ((android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeypadSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertFalse(settings.getBooleanExtra("backflg", true));

        activity.findViewById(R.id.btnClearBg).performClick();
        // Clearing runs in the background; the test waits until isPhotoSet is written again.
        waitFor(() -> prefs.contains("isPhotoSet"));
        // Clearing resets the flags but keeps the portrait file on disk.
        assertTrue(portrait.exists());
        assertFalse(prefs.getBoolean("ispotraitbgcolorchange", true));
        assertFalse(prefs.getBoolean("isPhotoSet", true));
    }

    @Test
    public void screenOpensWhenTheOnlineThemeOrTheFontFolderCannotBeRead() throws Exception {
        String rootPath = Utils.rootPath;
        File notAFolder = new File(app.getCacheDir(), "root");
        notAFolder.createNewFile();
        // A plain file as root, so the font folder cannot be listed, and an online theme whose
        // package is not installed.
        Utils.rootPath = notAFolder.getPath();
        Utils.onlineThemeSelected = true;
        Utils.onlineSelectedThemePackageName = "com.example.gone";
        try {
            ChoosePhotoActivity activity = openChoosePhoto();
            // Even so, the screen opens and the keys get the default alpha Utils.transparentKey.
            assertEquals(Utils.transparentKey, activity.findViewById(R.id.buttonq).getBackground().getAlpha());
        } finally {
            // Restored in finally because these statics outlive the test.
            Utils.rootPath = rootPath;
            Utils.onlineThemeSelected = false;
        }
    }

    @Test
    public void bitmapResizeKeepsTheCropWithinTheScreen() {
        CropActivity crop = new CropActivity();
        // The bitmap is scaled by the smaller of 1080 / height and 1920 / width, keeping its
        // ratio. For 1000 by 600, min(1.8, 1.92) = 1.8 gives 1800 by 1080.
        Bitmap wide = crop.bitmapResize(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888), 1080, 1920);
        assertEquals(1800, wide.getWidth());
        assertEquals(1080, wide.getHeight());
        // For 600 by 1000, min(1.08, 3.2) = 1.08 gives 648 by 1080.
        Bitmap tall = crop.bitmapResize(Bitmap.createBitmap(600, 1000, Bitmap.Config.ARGB_8888), 1080, 1920);
        assertEquals(648, tall.getWidth());
        assertEquals(1080, tall.getHeight());
        // Small pictures are scaled up too: for 100 by 50, min(21.6, 19.2) = 19.2 gives 1920 by
        // 960.
        Bitmap small = crop.bitmapResize(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 1080, 1920);
        assertEquals(1920, small.getWidth());
        assertEquals(960, small.getHeight());
    }

    @Test
    public void adjustImageOrientationRotatesAsTheExifTagSays() throws Exception {
        File photo = photo(new File(app.getCacheDir(), "exif.jpg"), 40, 30, Bitmap.CompressFormat.JPEG, RED, RED, RED, RED);
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
        // With no orientation tag, the bitmap keeps its 40 by 30 shape.
        assertEquals(40, ChoosePhotoActivity.adjustImageOrientation(photo, bitmap).getWidth());
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap turned = ChoosePhotoActivity.adjustImageOrientation(photo, bitmap);
        assertEquals(30, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // A file that cannot be read yields null rather than the unrotated bitmap.
        assertNull(ChoosePhotoActivity.adjustImageOrientation(new File(app.getCacheDir(), "missing.jpg"), bitmap));
    }

    @Test
    public void keyTransparencyDerivesTheTopBarAlpha() {
        ChoosePhotoActivity activity = openChoosePhoto();
        SeekBar bar = activity.findViewById(R.id.setTranparentKeySeekBar);
        Utils.transparentTopbg = 77;
        // Up to 40, moving the bar leaves transparentTopbg as it was, here 77.
        bar.setProgress(40);
        assertEquals(77, Utils.transparentTopbg);
        bar.setProgress(41);
        // Above 40, the top bar alpha is twice the progress: 41 gives 82 and 127 gives 254.
        assertEquals(82, Utils.transparentTopbg);
        bar.setProgress(127);
        assertEquals(254, Utils.transparentTopbg);
        bar.setProgress(128);
        // 128 doubled is 256, capped at 255; the label shows 128 * 100 / 255 = 50.2, so 50%.
        assertEquals(255, Utils.transparentTopbg);
        assertEquals("50%", ((TextView) activity.findViewById(R.id.percentage)).getText().toString());
    }
}
