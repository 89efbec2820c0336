package com.Utility;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.evvoro.myphotokeyboard.oriyakeyboard.R;

/**
 * Sizes views relative to the screen, from a 1080 x 1920 design: a width of 540 is half the screen
 * width, a height of 960 half the screen height.
 */
public class MyUtils {

    public static void setsize(Context cn, View view, int w, int h) {
        DisplayMetrics dm = cn.getResources().getDisplayMetrics();
        setsize(view, dm.widthPixels, dm.heightPixels, w, h, false);
    }

    /** A square of size, scaled by the screen width. */
    public static void setsize(Context cn, View view, int size, boolean square) {
        DisplayMetrics dm = cn.getResources().getDisplayMetrics();
        setsize(view, dm.widthPixels, dm.heightPixels, size, size, square);
    }

    public static void setsizeWidth(Context cn, View view, int w) {
        ViewGroup.LayoutParams params = params(view);
        params.width = cn.getResources().getDisplayMetrics().widthPixels * w / 1080;
        view.setLayoutParams(params);
    }

    public static void setsizeHeight(Context cn, View view, int h) {
        ViewGroup.LayoutParams params = params(view);
        params.height = cn.getResources().getDisplayMetrics().heightPixels * h / 1920;
        view.setLayoutParams(params);
    }

    /** The arithmetic behind every setsize; a square takes its height from the width too. */
    public static void setsize(View view, int screenWidth, int screenHeight, int w, int h, boolean square) {
        ViewGroup.LayoutParams params = params(view);
        params.width = screenWidth * w / 1080;
        params.height = square ? screenWidth * h / 1080 : screenHeight * h / 1920;
        view.setLayoutParams(params);
    }

    private static ViewGroup.LayoutParams params(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params != null ? params : new ViewGroup.LayoutParams(0, 0);
    }

    /** Sizes the activity's btnBack (90 square) and makes a tap on it go back. */
    public static void setback(Context cn) {
        final Activity activity = (Activity) cn;
        View btnBack = activity.findViewById(R.id.btnBack);
        setsize(cn, btnBack, 90, true);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }
}
