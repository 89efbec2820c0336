package com.online;

import android.content.Context;

import java.io.File;

/** Thumbnail loader of the theme lists; it keeps its cache in the app's cache folder. */
public class ImageLoader {
    final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "themes");
        cacheDir.mkdirs();
    }
}
