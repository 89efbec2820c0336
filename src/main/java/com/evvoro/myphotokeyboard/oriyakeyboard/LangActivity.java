/*
 * Shows Utils.keyboardLanguage as the checked radio button. On each change, it writes the new code
 * to Utils and to THEME_PREFS under "keyboardLanguage".
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.Utility.MyUtils;

/** Chooses the keyboard's letters: English ("en") or Odia ("or"). */
public class LangActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);
        MyUtils.setback(this);
        RadioGroup group = findViewById(R.id.rgLanguage);
        // Any stored value other than "or", including null, shows English as checked.
        group.check("or".equals(Utils.keyboardLanguage) ? R.id.rbOdia : R.id.rbEnglish);
        // The listener is attached after check, so checking the stored choice neither saves it
        // again nor shows the toast.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Utils.keyboardLanguage = checkedId == R.id.rbOdia ? "or" : "en";
                getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE).edit().putString("keyboardLanguage", Utils.keyboardLanguage).commit();
                Toast.makeText(LangActivity.this, R.string.language_saved, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
