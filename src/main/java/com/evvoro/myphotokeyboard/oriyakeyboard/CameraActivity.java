/*
 * Runs the capture and the crop as two results in a row. onCreate gives the camera app a
 * FileProvider content URI for the temp file. When a photo is taken, onActivityResult publishes
 * the file's URI in the static uri field and starts CropActivity with ChoosePhotoActivity's
 * orientation flag. The crop's result code is passed back as this screen's own, and every other
 * outcome answers cancelled.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Has the device's camera app take a photo into the temp file, then crops it for the orientation
 * ChoosePhotoActivity is editing; answers with the crop's result.
 */
public class CameraActivity extends Activity {
    /** The picture CropActivity crops. */
    public static Uri uri;
    static final int REQUEST_CAMERA = 1, REQUEST_CROP = 2;
    File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When ChoosePhotoActivity has not set a temp file, the photo goes to TEMP_PHOTO_FILE_NAME
        // in the app's files directory.
        photo = ChoosePhotoActivity.mFileTemp != null ? ChoosePhotoActivity.mFileTemp
                : new File(getFilesDir(), ChoosePhotoActivity.TEMP_PHOTO_FILE_NAME);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
        // The grant lets the camera app write into the file that the content URI names.
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // If no installed app handles the capture intent, the screen answers cancelled at once.
        if (camera.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(camera, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // uri is set before the crop starts, because the crop screen reads its picture from
            // this field.
            uri = Uri.fromFile(photo);
            Intent crop = new Intent(this, CropActivity.class);
            crop.putExtra("flg", ChoosePhotoActivity.tmpflg);
            startActivityForResult(crop, REQUEST_CROP);
            return;
        }
        // A cancelled or failed capture ends here with RESULT_CANCELED. After the crop, its own
        // result code is passed on unchanged.
        setResult(requestCode == REQUEST_CROP ? resultCode : RESULT_CANCELED);
        finish();
    }
}
