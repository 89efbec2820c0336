package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evvoro.myphotokeyboard.oriyakeyboard.ui.HomePage;

import java.io.File;

/**
 * Keyboard setup: step 1 enables this keyboard in the system's input settings, step 2 makes it the
 * default. Once both hold, it answers RESULT_OK and opens HomePage.
 */
public class StartActivity extends Activity {
    /** The temp photo CropActivity and ChoosePhotoActivity share. */
    public static File mFileTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnEnable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
        findViewById(R.id.btnSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        goHomeWhenSet();
    }

    /** The input-method picker is a dialog: closing it gives the focus back without a pause. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            goHomeWhenSet();
        }
    }

    private void goHomeWhenSet() {
        if (!isFinishing() && KeyboardIsEnabled() && KeyboardIsSet()) {
            setResult(RESULT_OK);
            startActivity(new Intent(this, HomePage.class));
            finish();
        }
    }

    /** Back from a screen that the keyboard opened (themes, fonts, settings): setup starts afresh. */
    public static void reopenFrom(Activity screen) {
        Intent intent = new Intent(screen.getApplicationContext(), StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        screen.startActivity(intent);
    }

    private boolean KeyboardIsEnabled() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.getEnabledInputMethodList().toString().contains(getPackageName());
    }

    private boolean KeyboardIsSet() {
        ComponentName set = ComponentName.unflattenFromString(
                Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
        return new ComponentName(this, SimpleIME.class).equals(set);
    }
}
