/*
 * Singleton wrapper over the SharedPreferences file named by Utils.THEME_PREFS that stores the
 * keyboard's on/off toggles. getInstance opens the file and its editor once; each setter writes
 * through that one shared editor and commits synchronously, and each getter reads its key with a
 * fixed default.
 */
package com.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvoro.myphotokeyboard.oriyakeyboard.Utils;

public class MyPrefrence {


    static Context cn;
    static MyPrefrence myPrefrence;
    static SharedPreferences.Editor editor;
    static SharedPreferences prefs;

    String showBorder = "showborder";
    String showNumberRow = "shownumberrow";
    String vibrate = "vibrate";
    String sound = "sound";
    String emoji = "emoji";
    private String punctual = "punctual";
    private String doublespace = "doublespace";



    /**
     * cn is replaced on every call, but prefs and editor are bound only from the first caller's
     * context, so later contexts never change which file is used.
     */
    public static synchronized MyPrefrence getInstance(Context context) {
        MyPrefrence.cn = context;
        if (myPrefrence == null) {
            prefs = cn.getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
            editor = prefs.edit();
            myPrefrence = new MyPrefrence();
        }
        return myPrefrence;
    }



    /**
     * Border and emoji default to true when never set; every other toggle here defaults to false.
     */
    public boolean isShowBorder() {
        return prefs.getBoolean(showBorder, true);
    }

    public void setshowborder(Boolean value) {
        editor.putBoolean(showBorder, value);
        // commit writes to disk on the calling thread and returns whether it succeeded; that
        // result is not checked.
        editor.commit();
    }

    public void setshownumberrow(Boolean value) {
        editor.putBoolean(showNumberRow, value);
        editor.commit();
    }

    public boolean isShowNumberRow() {
        return prefs.getBoolean(showNumberRow, false);
    }

    public void setVibrate(Boolean value) {
        editor.putBoolean(vibrate, value);
        editor.commit();
    }

    public boolean isVibrate() {
        return prefs.getBoolean(vibrate, false);
    }

    public void setSound(Boolean value) {
        editor.putBoolean(sound, value);
        editor.commit();
    }

    public boolean isSound() {
        return prefs.getBoolean(sound, false);
    }



    public void setShowEmoji(Boolean val) {
        editor.putBoolean(emoji, val);
        editor.commit();
    }

    public boolean isShowEmoji() {
        return prefs.getBoolean(emoji, true);
    }

    public void setPunctual(Boolean val) {
        editor.putBoolean(punctual, val);
        editor.commit();
    }

    public boolean isPunctual() {
        return prefs.getBoolean(punctual, false);
    }

    public void setDoubleSpace(Boolean val) {
        editor.putBoolean(doublespace, val);
        editor.commit();
    }

    public boolean isDoubleSpace() {
        return prefs.getBoolean(doublespace, false);
    }



}
