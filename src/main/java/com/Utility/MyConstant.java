/*
 * Lazily created singleton that returns the AutoImage folder inside app-private file storage;
 * mkdirs creates the folder on each call if it is missing, and its false return when the folder
 * already exists is not checked.
 */
package com.Utility;

import android.content.Context;

import java.io.File;

public class MyConstant {

    private static MyConstant instance;

    public static synchronized MyConstant getInstance() {
        if (instance == null) {
            instance = new MyConstant();
        }
        return instance;
    }



    public File getAutoImageFolder(Context cn) {
        File folder = new File(cn.getFilesDir(), "AutoImage");
        folder.mkdirs();
        return folder;
    }


}
