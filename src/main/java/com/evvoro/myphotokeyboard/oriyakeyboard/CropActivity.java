/*
 * Lets the user crop a picked photo into a keyboard background and store it as a PNG in app
 * storage. onCreate loads the picture at CameraActivity.uri into a fixed-ratio crop view and picks
 * the portrait or landscape shape from the "flg" extra. Save resizes the crop with bitmapResize
 * and hands it to the saveImage task, which scales it to the keyboard size, writes the file,
 * records flags in Utils and the theme preferences, schedules the reminder alarm and finishes.
 * State is shared through Utils statics and the ispotraitImage and edit fields. Back shows a
 * preloaded interstitial ad first when one is ready.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.Utility.MyUtils;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CropActivity extends Activity implements View.OnClickListener {
    /**
     * Editor on the Utils.THEME_PREFS file, created in onCreate and written by both
     * saveImage.onPostExecute and startImageAlarm.
     */
    SharedPreferences.Editor edit;
    CropImageView cropImageView;
    RectF rect, rect1, rect2;
    /**
     * True for the portrait background and false for landscape; it decides the crop ratio, target
     * size, output file and which flags get set.
     */
    boolean ispotraitImage = true;
    /**
     * Display size in pixels, used both to sample the decoded photo and as the bounds passed to
     * bitmapResize.
     */
    int screenWidth, screenHeight;
    InterstitialAd interstitialAd;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_crop);

        // Starting the load here gives the ad the whole crop session to arrive before
        // onBackPressed checks isLoaded.
        loadInterstitial();


        SharedPreferences themePrefs = getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        edit = themePrefs.edit();

        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Default keyboard heights are a third of the screen height for portrait and half the
        // width for landscape; on a 1080x1920 display that is 640 and 540.
        int height = (int) (dm.heightPixels / 3.0);
        int h = (dm.widthPixels / 2);

        // -1 marks an unset height, so a height already chosen elsewhere is kept.
        if (Utils.DynamicKeyboardHeight == -1) {
            Utils.DynamicKeyboardHeight = height;
        }
        if (Utils.DynamicKeyboardHeightLandScape == -1) {
            Utils.DynamicKeyboardHeightLandScape = h;
        }

        // Picks the temp photo file that onPostExecute deletes after a good save:
        // ChoosePhotoActivity's file if it has one, else the temp name on mounted external
        // storage, else the same name in the app files directory.
        if (StartActivity.mFileTemp == null) {
            if (ChoosePhotoActivity.mFileTemp != null) {
                StartActivity.mFileTemp = ChoosePhotoActivity.mFileTemp;
            } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                StartActivity.mFileTemp = new File(Environment.getExternalStorageDirectory(), ChoosePhotoActivity.TEMP_PHOTO_FILE_NAME);
            } else {
                StartActivity.mFileTemp = new File(getFilesDir(), ChoosePhotoActivity.TEMP_PHOTO_FILE_NAME);
            }
        }

        // A true "flg" extra means landscape; the launching intent must carry extras, since
        // getExtras() returns null otherwise and this line throws.
        ispotraitImage = !getIntent().getExtras().getBoolean("flg");

        cropImageView = findViewById(R.id.imageView1);
        // Locks the crop box to 10:6 for portrait or 10:4 for landscape, so the saved crop already
        // has the shape of a wide keyboard strip.
        cropImageView.setFixedAspectRatio(true);
        if (ispotraitImage) {
            cropImageView.setAspectRatio(10, 6);
        } else {
            cropImageView.setAspectRatio(10, 4);
        }

        // The served cropper takes a bitmap: the picture at the Uri (a file or content Uri), sampled
        // down to the screen and turned as its EXIF orientation says. One that cannot be read leaves
        // the crop view empty, and Save then ends in "error cropping image".
        ContentResolver resolver = getContentResolver();
        // Three streams on the same Uri are opened because each decode consumes its stream: one
        // for the size-only pass, one for the pixels and one for EXIF.
        try (InputStream bounds = resolver.openInputStream(CameraActivity.uri); InputStream pixels = resolver.openInputStream(CameraActivity.uri);
             InputStream exif = resolver.openInputStream(CameraActivity.uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(bounds, null, options);
            // The bounds pass fills outWidth and outHeight without allocating pixels, and the
            // sample size derived from them keeps the real decode near screen size.
            options.inSampleSize = Utils.calculateInSampleSize(options, screenWidth, screenHeight);
            options.inJustDecodeBounds = false;
            cropImageView.setImageBitmap(BitmapFactory.decodeStream(pixels, null, options), new ExifInterface(exif));
        } catch (Exception e) {
        }

        ImageView btn_back = findViewById(R.id.btnBack);
        ImageView btn_save = findViewById(R.id.save_btn);

        MyUtils.setsize(this, btn_back, 90, true);
        MyUtils.setsize(this, btn_save, 90, true);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap finalbitmap = null;
                try {
                    // Any failure in cropping or resizing leaves finalbitmap null, which takes the
                    // toast-and-finish branch below.
                    finalbitmap = bitmapResize(cropImageView.getCroppedImage(), screenWidth, screenHeight);
                } catch (Exception e) {

                }
                if (finalbitmap != null) {
                    new saveImage(finalbitmap).execute();
                } else {
                    Toast.makeText(getApplicationContext(), "error cropping image", Toast.LENGTH_LONG)
                            .show();
                    finish();
                }
            }
        });
    }


    /**
     * Same save path as the Save listener set in onCreate, taken when this activity itself is the
     * click listener of the save_btn view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_btn) {
            Bitmap finalbitmap = null;
            try {
                finalbitmap = bitmapResize(cropImageView.getCroppedImage(), screenWidth, screenHeight);
            } catch (Exception e) {
            }
            if (finalbitmap != null) {
                new saveImage(finalbitmap).execute();
            } else {
                Toast.makeText(getApplicationContext(), "error cropping image", Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }

    /**
     * Replaces any pending reminder: FLAG_CANCEL_CURRENT and cancel() drop the old PendingIntent
     * before a new repeating alarm for ShowNotification is set.
     */
    private void startImageAlarm() {
        Intent intent = new Intent(getApplicationContext(), ShowNotification.class);
        PendingIntent sender = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(sender);
        Calendar calendar = Calendar.getInstance();
        // The first trigger is Utils.sevendayMillisecond from now, then moved to the Utils
        // notification hour, minute and second of that day, and it repeats every INTERVAL_DAY; the
        // time of setting is saved as CurrentMiliSeconds.
        calendar.setTimeInMillis(System.currentTimeMillis() + Utils.sevendayMillisecond);
        edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
        edit.commit();
        calendar.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
        calendar.set(Calendar.MINUTE, Utils.MinuteNotification);
        calendar.set(Calendar.SECOND, Utils.SecondNotification);
        alarmManager.setRepeating(AlarmManager.RTC,
                calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Writes the cropped bitmap off the UI thread behind a non-cancelable progress dialog; the
     * Boolean result tells onPostExecute whether the file was written.
     */
    class saveImage extends AsyncTask<Void, Void, Boolean> {
        Bitmap bmp;
        ProgressDialog progressDialog;

        public saveImage(Bitmap bmp) {
            this.bmp = bmp;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CropActivity.this);
            progressDialog.setMessage("Saving...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            FileOutputStream fOut = null;
            // Portrait and landscape backgrounds have fixed names in the app files directory, so
            // each save overwrites the previous one of its kind.
            File file = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
            File file1 = new File(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
            try {
                if (ispotraitImage) {
                    // Stretches to exactly Utils.w by DynamicKeyboardHeight without filtering, so
                    // the crop's aspect ratio is not kept at this step.
                    bmp = Bitmap.createScaledBitmap(bmp, Utils.w,
                            Utils.DynamicKeyboardHeight, false);
                    fOut = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                } else {
                    bmp = Bitmap.createScaledBitmap(bmp, Utils.h,
                            Utils.DynamicKeyboardHeightLandScape, false);
                    fOut = new FileOutputStream(file1);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                }
                fOut.close();
            } catch (FileNotFoundException e1) {
                return false;
            } catch (Exception e) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Image Set failed. try again",
                                Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
                return false;
            }
            // Picasso caches by path, so the entry for the overwritten file is dropped to make the
            // new image show.
            Picasso.with(getApplicationContext()).invalidate(ispotraitImage ? file : file1);
            return true;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Boolean valid) {
            if (valid) {
                // On success the temp photo is deleted, and the matching photo-set flag is turned
                // on and the background-colour flag off, both in Utils and in the preferences.
                if (StartActivity.mFileTemp.exists()) {
                    StartActivity.mFileTemp.delete();
                }
                if (ispotraitImage) {
                    Utils.isPhotoSet = true;
                    edit.putBoolean("isPhotoSet", true);
                    Utils.ispotraitbgcolorchange = false;
                    edit.putBoolean("ispotraitbgcolorchange", false);
                } else {
                    Utils.isLandScapePhotoSet = true;
                    edit.putBoolean("isLandScapePhotoSet", true);
                    Utils.islandscapebgcolorchange = false;
                    edit.putBoolean("islandscapebgcolorchange", false);
                }
                // apply() returns before the write reaches disk, while commit() writes
                // synchronously on this UI thread.
                if (Utils.isUpHoneycomb) {
                    edit.apply();
                } else {
                    edit.commit();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                startImageAlarm();
                setResult(RESULT_OK);
            } else {
                progressDialog.dismiss();
                setResult(RESULT_CANCELED);
            }
            finish();
            super.onPostExecute(valid);
        }
    }

    /**
     * Scales with the aspect ratio kept, using integer math: a wide or square image gets width
     * newHeight and a tall one height newWidth, and if the other side then passes its bound it is
     * clamped and the first side recomputed. With bounds 1080x1920, 1000x500 gives 1920x960 and
     * 500x1000 gives 540x1080, while 1000x900 first gets height 1728, over 1080, so it ends at
     * 1200x1080. A zero-size input divides by zero.
     */
    public Bitmap bitmapResize(Bitmap b, int newWidth, int newHeight) {
        int width = b.getWidth();
        int height = b.getHeight();
        if (width >= height) {
            height = height * newHeight / width;
            if (height > newWidth) {
                width = newHeight * newWidth / height;
                height = newWidth;
            } else {
                width = newHeight;
            }
        } else {
            width = width * newWidth / height;
            if (width > newHeight) {
                height = newWidth * newHeight / width;
                width = newHeight;
            } else {
                height = newWidth;
            }
        }
        return Bitmap.createScaledBitmap(b, width, height, true);
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(CropActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.keyboard_crop_intertial));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(CropActivity.this));

    }

    /**
     * A ready interstitial is shown and the activity finishes only once the ad is closed;
     * otherwise it finishes at once. The layout's back button also comes here.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }
    }
}
