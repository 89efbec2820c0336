/*
 * Lets the user type text, then speak it with Android TextToSpeech, copy it to the clipboard,
 * clear it or share it as plain text. onCreate creates the speech engine with this activity as the
 * OnInitListener and wires the four buttons. onInit runs later, once the engine has started: it
 * selects the locale for language code "or" and, if that language is usable, enables the speak
 * button and speaks the current text once. speakOut is shared by onInit and the speak button.
 * onDestroy stops and shuts down the engine so the service binding is released.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Utility.MyUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Locale;

public class TextToSpeech_Activity extends Activity implements TextToSpeech.OnInitListener {
    /**
     * Created in onCreate and released in onDestroy; speech only works after onInit has reported
     * success.
     */
    private TextToSpeech tts;
    ImageView btnSpeack, btnClear, btnShare, btnCopy;
    EditText edMainText;
    private AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_texttospeech );
        // Engine start-up is asynchronous: the constructor returns at once and onInit is called
        // when the engine is ready or has failed.
        tts = new TextToSpeech( this, this );
        edMainText = findViewById( R.id.edTxtMain );
        btnSpeack = findViewById( R.id.btnSpeack );
        btnCopy = findViewById( R.id.btnCopy );
        btnClear = findViewById( R.id.btnClear );
        btnShare = findViewById( R.id.btnShare );
        btnSpeack.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakOut();
            }
        } );
        btnCopy.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equalsIgnoreCase("") only matches an empty field, so text made only of spaces is
                // still copied.
                if (edMainText.getText().toString().equalsIgnoreCase( "" )) {
                    Toast.makeText( getApplicationContext(), "There is no text for copy", Toast.LENGTH_SHORT ).show();
                } else {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService( Context.CLIPBOARD_SERVICE );
                    // The first argument is the clip's label, not its content; the field's text is
                    // what goes to the clipboard.
                    ClipData clip = ClipData.newPlainText( "Text Copied Successfully", edMainText.getText().toString() );
                    clipboard.setPrimaryClip( clip );
                    Toast.makeText( getApplicationContext(), "Text Copied Successfully", Toast.LENGTH_SHORT ).show();
                }
            }
        } );
        btnClear.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edMainText.setText( "" );
            }
        } );
        btnShare.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same empty check as the copy button, so an empty field never opens the share
                // chooser.
                if (edMainText.getText().toString().equalsIgnoreCase( "" )) {
                    Toast.makeText( getApplicationContext(), "There is no text for Share", Toast.LENGTH_SHORT ).show();
                } else {
                    Intent share = new Intent( Intent.ACTION_SEND );
                    share.setType( "text/plain" );
                    share.putExtra( Intent.EXTRA_SUBJECT, "Subject Here" );
                    share.putExtra( Intent.EXTRA_TEXT, edMainText.getText().toString() );
                    // createChooser shows the app picker every time instead of using a default
                    // app.
                    startActivity( Intent.createChooser( share, "Share using" ) );
                }
            }
        } );
        resize();

    }

    private void resize() {
        // View sizes are set through MyUtils; how the numbers given to setsize map onto the screen
        // is decided there.
        MyUtils.setback( this );
        MyUtils.setsize( this, findViewById( R.id.layedittext ), 958, 1089 );
        MyUtils.setsize( this, btnSpeack, 240, true );
        MyUtils.setsize( this, findViewById( R.id.laybtns ), 958, 161 );
        MyUtils.setsize( this, btnClear, 216, 161 );
        MyUtils.setsize( this, btnCopy, 216, 161 );
        MyUtils.setsize( this, btnShare, 216, 161 );
    }

    @Override
    public void onDestroy() {
        // The null check covers the activity being destroyed before the engine was created.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // setLanguage returns a status code instead of throwing, so both unusable results are
            // tested explicitly.
            int result = tts.setLanguage( new Locale( "or" ) );
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                // On a missing or unsupported language only a log entry is written; the speak
                // button's enabled state is not changed here.
                Log.e( "TTS", "This Language is not supported" );
            } else {
                btnSpeack.setEnabled( true );
                // Speaks whatever text is already in the field as soon as the engine is ready.
                speakOut();
            }
        } else {
            Log.e( "TTS", "Initilization Failed!" );
        }
    }

    private void speakOut() {
        String text = edMainText.getText().toString();
        // QUEUE_FLUSH drops any utterance still playing, so pressing speak again restarts with the
        // current text.
        tts.speak( text, TextToSpeech.QUEUE_FLUSH, null );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
