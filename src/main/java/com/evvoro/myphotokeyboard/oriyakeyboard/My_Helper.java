/*
 * Holds the screen size that getHeightAndWidth reads, and setSize scales views against it.
 * getHeightAndWidth must run first; otherwise both fields are 0 and every view it sizes gets 0.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.content.Context;
import android.view.View;

import com.Utility.MyUtils;

/** The splash's sizing: the screen size it keeps, over MyUtils' arithmetic. */
public class My_Helper {
    public static int width;
    public static int height;

    public static void getHeightAndWidth(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setSize(View view, int w, int h, boolean square) {
        MyUtils.setsize(view, width, height, w, h, square);
    }
}
