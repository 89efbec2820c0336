/*
 * Checks the text-to-speech screen, the speech-to-text screen with its hand-off to
 * HistoryActivity, and DBHelper's storage called directly. Robolectric shadows replace the
 * platform pieces: ShadowTextToSpeech records what would be spoken, receiveResult feeds recognizer
 * answers back, and checkActivities makes an intent with no handler fail. The history activity is
 * built from the intent the speech screen started, so its entries must come from the database rows
 * that earlier speech results wrote within the same test.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text to speech, speech to text and the history with its database. */
@RunWith(RobolectricTestRunner.class)
public class SpeechAndHistoryTest {
    Context app = RuntimeEnvironment.getApplication();

    @Test
    public void textToSpeechSpeaksCopiesSharesAndClears() {
        // Registers the "or" locale as available in the shadow engine before the screen is built.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("or"));
        TextToSpeech_Activity activity = Robolectric.buildActivity(TextToSpeech_Activity.class).setup().get();
        EditText text = activity.findViewById(R.id.edTxtMain);
        // With the text box empty, copy and share each show a toast and start nothing.
        activity.findViewById(R.id.btnCopy).performClick();
        assertEquals("There is no text for copy", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnShare).performClick();
        assertEquals("There is no text for Share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        text.setText("ନମସ୍କାର");
        // Text set before the engine reports success is expected to be spoken once onInit(SUCCESS)
        // arrives. After that, the speak button speaks whatever the box holds.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("ନମସ୍କାର", tts.getLastSpokenText());
        text.setText("Odia");
        activity.findViewById(R.id.btnSpeack).performClick();
        assertEquals("Odia", tts.getLastSpokenText());
        activity.findViewById(R.id.btnCopy).performClick();
        assertEquals("Odia", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        activity.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser, and the text is on the intent wrapped inside it.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Odia", share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.btnClear).performClick();
        assertEquals("", text.getText().toString());
    }

    /**
     * Clicks speak, checks that the recognizer request asks for "or", and answers it with
     * RESULT_OK and the given phrases as EXTRA_RESULTS. Called with no phrases, it sends an empty
     * list.
     */
    private static void hear(SpeechToText_Activity activity, String... heard) {
        activity.findViewById(R.id.btnSpeack).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        assertEquals("or", ask.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(heard))));
    }

    @Test
    public void heardSpeechIsShownAndListedNewestFirstInHistory() {
        SpeechToText_Activity speech = Robolectric.buildActivity(SpeechToText_Activity.class).setup().get();
        // Only the top result of each answer is expected to count. After the answers ("ପ୍ରଥମ",
        // "first") and ("ଦ୍ୱିତୀୟ"), the box shows the second phrase, and history later holds 2
        // entries, not 3.
        hear(speech, "ପ୍ରଥମ", "first");
        hear(speech, "ଦ୍ୱିତୀୟ");
        assertEquals("ଦ୍ୱିତୀୟ", ((EditText) speech.findViewById(R.id.edTxtMain)).getText().toString());
        // An empty result list shows a toast and leaves the earlier text in place.
        hear(speech);
        assertEquals("Nothing was heard", ShadowToast.getTextOfLatestToast());
        assertEquals("ଦ୍ୱିତୀୟ", ((EditText) speech.findViewById(R.id.edTxtMain)).getText().toString());
        // With checkActivities on, starting an intent that no activity resolves throws, and the
        // screen must answer with a toast. It is switched off again so the history intent can
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        speech.findViewById(R.id.btnSpeack).performClick();
        assertEquals("Speech recognition is not available", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        speech.findViewById(R.id.btnHistory).performClick();
        Intent open = shadowOf(speech).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), open.getComponent().getClassName());

        // History lists newest first, so index 0 holds the second phrase.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, open).setup().get();
        ListView list = history.findViewById(R.id.lvData);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View newest = list.getAdapter().getView(0, null, list);
        assertEquals("ଦ୍ୱିତୀୟ", ((TextView) newest.findViewById(R.id.txtitem)).getText().toString());
        newest.findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(history).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ଦ୍ୱିତୀୟ", share.getStringExtra(Intent.EXTRA_TEXT));
        // Deleting finishes the history screen and starts it again. The screen rebuilt from that
        // intent shows only the older entry.
        newest.findViewById(R.id.imgDelete).performClick();
        assertTrue(history.isFinishing());
        Intent again = shadowOf(history).getNextStartedActivity();
        ListView rebuilt = Robolectric.buildActivity(HistoryActivity.class, again).setup().get().findViewById(R.id.lvData);
        assertEquals(1, rebuilt.getAdapter().getCount());
        assertEquals("ପ୍ରଥମ", ((TextView) rebuilt.getAdapter().getView(0, null, rebuilt).findViewById(R.id.txtitem)).getText().toString());
    }

    @Test
    public void databaseIsCopiedOnceAndFavouritesAreFoundByName() {
        // The database file is absent until openDataBase creates it. A second helper opening it
        // again must keep the inserted row, so the file is made only while it is missing.
        DBHelper db = new DBHelper(app);
        File file = app.getDatabasePath("translate.db");
        assertFalse(file.exists());
        db.openDataBase().close();
        assertTrue(file.exists());
        db.InsertHistory("kept");
        new DBHelper(app).openDataBase().close();
        assertEquals(1, db.getHistory().size());

        db.InsertFavourite("star");
        db.InsertFavourite("moon");
        db.InsertFavourite("star");
        db.getHistory();
        // Favourite ids are row ids as strings in insertion order: star 1, moon 2, star 3. A
        // lookup returns the first matching row, and an unknown name gives an empty string. After
        // row 1 is removed, "star" resolves to its duplicate, 3.
        assertEquals("1", db.getIDFavourite("star"));
        assertEquals("", db.getIDFavourite("sun"));
        assertEquals("1", db.getIDHistory("kept"));
        assertEquals("", db.getIDHistory("gone"));
        db.removeFavourite(db.getIDFavourite("moon"));
        db.getHistory();
        assertEquals("", db.getIDFavourite("moon"));
        db.removeFavourite("1");
        db.getHistory();
        assertEquals("3", db.getIDFavourite("star"));
    }
}
