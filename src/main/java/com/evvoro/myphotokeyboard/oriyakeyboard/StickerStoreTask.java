/*
 * Copies the bundled asset folders "category" and "sticker" into matching subfolders under
 * Utils.storePath on a background thread. doInBackground lists each asset folder through getImage,
 * creates the target directory when it is missing, then hands the listing to copyAssetsSticker,
 * which streams each file through copyFile. The category folder is finished before the sticker
 * folder starts. An IOException from a listing skips whatever follows it, while a failure on a
 * single file is only logged and the loop moves on.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StickerStoreTask extends AsyncTask<Void, String, Void>{
    Context context;
    /**
     * Holds the most recent asset listing; it is overwritten when doInBackground moves from the
     * category folder to the sticker folder.
     */
    String[] stickername;
    public StickerStoreTask(Context context)
    {
        this.context=context;
    }
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            stickername = getImage( "category" );
            // The directory must exist first, because FileOutputStream does not create missing
            // parent folders.
            File dir = new File( Utils.storePath + "/category" );
            if (!dir.exists()) {
                dir.mkdirs();
            }
            copyAssetsSticker(stickername, "category", "category");
            stickername = getImage( "sticker" );
            dir = new File( Utils.storePath + "/sticker" );
            if (!dir.exists()) {
                dir.mkdirs();
            }
            copyAssetsSticker(stickername, "sticker", "sticker");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute( aVoid );
    }
    private void copyAssetsSticker(String[] stickername, String folder,String assetPath) {
        AssetManager assetManager = context.getAssets();
        for (String filename : stickername) {
            // Try-with-resources closes both streams even when copying fails, so one bad file does
            // not leave handles open.
            try (InputStream in = assetManager.open( assetPath+"/" + filename );
                 OutputStream out = new FileOutputStream( Utils.storePath+"/" + folder + "/" + filename )) {
                copyFile( in, out );
                out.flush();
            } catch (Exception e) {
                Log.e( "tag", e.getMessage() );
            }
        }
    }
    private String[] getImage(String folder) throws IOException {
        AssetManager assetManager = context.getAssets();

        return assetManager.list( folder );
    }
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // read returns -1 only at end of stream, and only the bytes actually read are written. For
        // example, a 2500-byte file is written as 1024, 1024 and then 452 bytes.
        while ((read = in.read( buffer )) != -1) {
            out.write( buffer, 0, read );
        }
    }
}
