/*
 * Sends a free-form speech request when the speak button is tapped, and handles the reply in
 * onActivityResult. There, the top hypothesis fills the text box and goes to
 * DBHelper.InsertHistory. REQ_SPEECH ties the request to its reply. The database is opened in
 * onCreate, before any reply can arrive. The history button opens HistoryActivity.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.Utility.MyUtils;

import java.util.ArrayList;

/** Asks the system's speech recognizer for Odia; the text it hears is shown and kept in history. */
public class SpeechToText_Activity extends Activity {
    /**
     * Request code echoed back to onActivityResult; replies carrying any other code are passed
     * over there.
     */
    static final int REQ_SPEECH = 100;
    EditText edMainText;
    ImageView btnSpeack, btnHistory;
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speechtotext);
        edMainText = findViewById(R.id.edTxtMain);
        btnSpeack = findViewById(R.id.btnSpeack);
        btnHistory = findViewById(R.id.btnHistory);
        // Kept as a field so onActivityResult can write each recognized phrase through the same
        // helper.
        dbHelper = new DBHelper(this);
        // Copies translate.db from the assets the first time, so its History table exists.
        dbHelper.openDataBase().close();
        btnSpeack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                // The free-form model asks for dictation-style text rather than short search
                // phrases.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // The language tag "or" is handed to the recognizer, which returns its hypotheses
                // under EXTRA_RESULTS.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "or");
                try {
                    // Throws ActivityNotFoundException when no installed app handles
                    // ACTION_RECOGNIZE_SPEECH; the catch turns that into a toast instead of a
                    // crash.
                    startActivityForResult(intent, REQ_SPEECH);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Speech recognition is not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpeechToText_Activity.this, HistoryActivity.class));
            }
        });
        MyUtils.setback(this);
        MyUtils.setsize(this, findViewById(R.id.layedittext), 958, 1089);
        MyUtils.setsize(this, btnSpeack, 240, true);
        MyUtils.setsize(this, btnHistory, 240, 120);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_SPEECH) {
            return;
        }
        // A cancelled request or a missing Intent yields null, so that case and an empty list
        // share the toast below.
        ArrayList<String> results = resultCode == RESULT_OK && data != null
                ? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
        if (results == null || results.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Nothing was heard", Toast.LENGTH_SHORT).show();
            return;
        }
        // EXTRA_RESULTS is ordered by confidence, so index 0 is the best guess; only it is shown
        // and saved, and the alternatives are dropped.
        edMainText.setText(results.get(0));
        dbHelper.InsertHistory(results.get(0));
    }
}
