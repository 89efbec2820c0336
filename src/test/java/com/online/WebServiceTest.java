/*
 * Runs two network paths against a local WebServiceReplacement that serves files from a temporary
 * folder. The http.proxyHost and http.proxyPort system properties route the app's plain HTTP
 * requests to that server, whatever host a URL names. One test reads the URL lists returned for
 * dictionary and frame requests, including the empty arrays returned for unknown names and for a
 * stopped server. The other taps the share menu item and waits for the click report the server
 * records.
 */
package com.online;

import android.widget.ListView;

import com.evvoro.myphotokeyboard.oriyakeyboard.KeypadSettingActivity;
import com.evvoro.myphotokeyboard.oriyakeyboard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import webservice.WebServiceReplacement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The web service calls and the click counter, against the replacement in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    WebServiceReplacement server;

    @Before
    public void startReplacement() throws Exception {
        // Empty files are enough because only their paths are listed back; b.png is created before
        // a.png, yet the list below comes back as a, then b.
        for (String path : new String[]{"ws_keyboarddictionary/dict/or/words.txt", "ws_pipcameraeffect/frames/love/b.png",
                "ws_pipcameraeffect/frames/love/a.png"}) {
            File file = new File(folder.getRoot(), path);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // Port 0 takes any free port, and server.port() reports the port actually bound.
        server = new WebServiceReplacement(0, folder.getRoot());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopReplacement() {
        server.stop();
        // Cleared so later tests in the same JVM do not send HTTP through a server that has
        // stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void bothCallsReturnTheServicesListAndFailuresGiveAnEmptyArray() {
        URLFind find = new URLFind();
        assertArrayEquals(new String[]{"http://webservice.example/files/ws_keyboarddictionary/dict/or/words.txt"},
                find.get_url_as_askedDictinary("dict", "or"));
        assertArrayEquals(new String[]{"http://www.webservice.example/files/ws_pipcameraeffect/frames/love/a.png",
                "http://www.webservice.example/files/ws_pipcameraeffect/frames/love/b.png"}, find.get_url_as_asked("frames", "love"));
        // An unknown name and a null name both give an empty array rather than null.
        assertEquals(0, find.get_url_as_asked("frames", "none").length);
        assertEquals(0, find.get_url_as_asked("frames", null).length);
        // With the server gone the request fails, and the call still returns an empty array.
        server.stop();
        assertEquals(0, find.get_url_as_askedDictinary("dict", "or").length);
    }

    @Test
    public void tellYourFriendSharesTheAppAndReportsTheClick() throws Exception {
        KeypadSettingActivity settings = Robolectric.buildActivity(KeypadSettingActivity.class).setup().get();
        settings.findViewById(R.id.btnMenu).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
        menu.performItemClick(null, 0, 0);
        // The report is sent off the main thread; the loop waits up to 200 rounds of 50 ms looper
        // time plus 20 ms real sleep for it to arrive.
        for (int i = 0; i < 200 && server.clickReports.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        String pkg = settings.getPackageName();
        assertEquals(1, server.clickReports.size());
        // The report carries the package name with a .tellfriend suffix, the package itself and
        // the type banner.
        assertEquals("name=" + pkg + ".tellfriend&package=" + pkg + "&type=banner", server.clickReports.get(0));
    }
}
