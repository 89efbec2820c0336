/*
 * Main screen of the app. On creation it checks that this app's input method is both enabled and
 * the current default. If either check fails, it opens StartActivity for a result and closes
 * itself unless that result is RESULT_OK. Buttons and navigation drawer items each start another
 * screen or a share, rate or privacy action. A main-thread Handler loop swaps the logo and dot
 * images every 2.5 seconds, and onDestroy clears it. Back opens ExitActivity instead of closing
 * the screen.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.ui.AppBarConfiguration;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.online.ListOnlineThemeActivity;

import java.util.List;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener,NavigationView.OnNavigationItemSelectedListener  {

    /**
     * The activity itself, captured at field initialisation; it is used as the context for intents
     * and animation loading.
     */
    Context cn =this;
    Button btnTextToSpeech, btnSpeechtoText;
    DrawerLayout drawer;
    private AppBarConfiguration mAppBarConfiguration;
    boolean isKeyboardEnabled;
    boolean isKeyboardSet;
    /**
     * Only onActivityResult checks this code, to recognise the return from the setup screen.
     */
    private int REQ_ENABLE_KEYBOARD = 123;
    ImageView imgLogo, imgDots;
    /**
     * Starts at 1, so the first tick shows home_logo2 and dot_three_2; after that the cycle runs
     * 2, 0, 1.
     */
    int cnt = 1;
    // Runs the logo loop; emptied when the screen is destroyed.
    Handler logoHandler = new Handler();

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this screen; ExitActivity opens on top of
        // it.
        startActivity(new Intent(cn, ExitActivity.class));
    }

    /**
     * Matches this package name against the text of the enabled input method list, so any enabled
     * input method from this package counts.
     */
    private boolean KeyboardIsEnabled() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> ims = imm.getEnabledInputMethodList();
        if (ims.toString().contains(getApplicationContext().getPackageName()))
            return true;
        else
            return false;
    }

    /**
     * DEFAULT_INPUT_METHOD holds a flattened component name. It is unflattened and compared with
     * SimpleIME, so the result is true only when that exact service is the default.
     */
    private boolean KeyboardIsSet() {
        String Id = Settings.Secure.getString
                (getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName current = ComponentName.unflattenFromString(Id);
        ComponentName compare = new ComponentName(getApplicationContext(), SimpleIME.class);
        return compare.equals(current);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        isKeyboardEnabled = KeyboardIsEnabled();
        isKeyboardSet = KeyboardIsSet();
        // The setup screen opens on top, but the rest of onCreate still runs, so this screen is
        // fully built underneath it.
        if (!isKeyboardEnabled || !isKeyboardSet) {
            startActivityForResult(new Intent(getApplicationContext(), StartActivity.class), REQ_ENABLE_KEYBOARD);

        }

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);




        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_setting, R.id.nav_share,R.id.nav_rate,R.id.nav_privacypolicy)
                .setDrawerLayout(drawer)
                .build();

        //Set Button Click Listener
        findViewById(R.id.choose_image).setOnClickListener(this);
        findViewById(R.id.btnLang).setOnClickListener(this);
        findViewById(R.id.change_style_btn).setOnClickListener(this);
        findViewById(R.id.btnFont).setOnClickListener(this);

        btnTextToSpeech = findViewById(R.id.btnTextToSpeech);
        btnSpeechtoText = findViewById(R.id.btnSpeechtoText);

        btnTextToSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(cn, TextToSpeech_Activity.class);
                startActivity(intent);
            }
        });
        btnSpeechtoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(cn, SpeechToText_Activity.class);
                startActivity(intent);
            }
        });

        imgLogo = findViewById(R.id.imgHomeLogo);
        imgDots = findViewById(R.id.imgDots);

        // The first logo change happens 2500 ms after creation, not immediately.
        GifView();
        // A null tint list keeps the menu icons' own colours instead of a uniform tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        ImageView btnMenu=findViewById(R.id.btnHomeMenu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });
    }

    // Cycles the home logo and dot indicator every 2.5 seconds
    public void GifView() {

        // logoHandler uses the main thread's looper, so the image changes run there. Each run
        // schedules the next one, which keeps a 2500 ms loop going until onDestroy removes it.
        logoHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(cn, R.anim.left_anim);

                // Each case shows one logo and dot pair and sets cnt to the next case. Case 2
                // wraps back to 0, so the three images repeat in a fixed order.
                switch (cnt) {
                    case 0:
                        imgLogo.setImageResource(R.drawable.home_logo1);
                        imgLogo.startAnimation(anim);
                        imgDots.setImageResource(R.drawable.dot_three_1);
                        cnt = 1;
                        break;
                    case 1:
                        imgLogo.setImageResource(R.drawable.home_logo2);
                        imgLogo.startAnimation(anim);
                        imgDots.setImageResource(R.drawable.dot_three_2);
                        cnt = 2;
                        break;
                    case 2:
                        imgLogo.setImageResource(R.drawable.home_logo3);
                        imgLogo.startAnimation(anim);
                        imgDots.setImageResource(R.drawable.dot_three_3);
                        cnt = 0;
                        break;
                }
                GifView();
            }
        }, 2500);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending runnable, which ends the self-rescheduling loop so it no longer
        // touches views once the activity is destroyed.
        logoHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Handles only the four buttons registered with this listener; the speech buttons and the
        // menu button have their own listeners.
        int id = view.getId();
        switch (id) {
            case R.id.choose_image:
                Intent in = new Intent(getApplicationContext(), ChoosePhotoActivity.class);
                in.putExtra("NotificationFlg", false);
                startActivity(in);
                break;

            case R.id.change_style_btn:

                Intent in1 = new Intent(getApplicationContext(), ListOnlineThemeActivity.class);
                startActivity(in1);
                break;


            case R.id.btnFont:
                Intent in2 = new Intent(getApplicationContext(), FontSetActivity.class);
                in2.putExtra("fontflg", false);
                startActivity(in2);
                break;
            case R.id.btnLang:
                startActivity(new Intent(cn, LangActivity.class));
                break;

        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_setting) {
            Intent in4 = new Intent(getApplicationContext(), KeypadSettingActivity.class);
            in4.putExtra("backflg", false);
            startActivity(in4);
        } else if (id == R.id.nav_share) {

            try {
                // Shares a store link built from the package name. Any exception is swallowed, so
                // the drawer still closes as usual.
                String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share via"));

            } catch (Exception e) {

            }

        } else if (id == R.id.nav_rate) {
            // Tries the market scheme first; when no app handles it, the ActivityNotFoundException
            // leads to the same page over http.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        } else if (id == R.id.nav_privacypolicy) {
            Intent in4 = new Intent(getApplicationContext(), Policy.class);
            startActivity(in4);
        }

        // Runs for every item, including unrecognised ones. Returning true marks the item as
        // handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK from the setup screen, such as a cancel on back, closes
        // the home screen. Other request codes are ignored.
        if (requestCode == REQ_ENABLE_KEYBOARD) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }

}
