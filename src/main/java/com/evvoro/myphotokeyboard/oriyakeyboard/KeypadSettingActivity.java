/*
 * Places a new PageTwo fragment in settingFrame and makes the bar's menu button open PageTwo's
 * popup menu, anchored on that button.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import com.Utility.MyUtils;
import com.evvoro.myphotokeyboard.oriyakeyboard.Fragment.PageTwo;

/** The keyboard settings screen: PageTwo, with its share / rate menu on the bar. */
public class KeypadSettingActivity extends FragmentActivity {
    boolean backflg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keypad_setting);
        backflg = getIntent().getBooleanExtra("backflg", false);
        final PageTwo pageTwo = new PageTwo();
        // commitNow attaches the fragment synchronously, so pageTwo is already attached by the
        // time the menu can be tapped.
        getSupportFragmentManager().beginTransaction().replace(R.id.settingFrame, pageTwo).commitNow();
        MyUtils.setback(this);
        final ImageButton btnMenu = findViewById(R.id.btnMenu);
        // The menu button is sized as a 90 square of the 1080-wide design, the same size setback
        // gives the back button.
        MyUtils.setsize(this, btnMenu, 90, true);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageTwo.openPopupMenu(KeypadSettingActivity.this, btnMenu);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // backflg comes from the starting intent. When it is set, Back reopens StartActivity
        // first.
        if (backflg) {
            StartActivity.reopenFrom(this);
        }
        finish();
    }
}
