/*
 * Each test runs the status server on the loopback at port 8089, answering from a temporary
 * properties file. The test then writes the answer for YOUR_APP_ID and starts the splash. Status
 * "0" is expected to open home after one second and finish. Status "1" finishes at once and opens
 * MWeb on the answer's url. Any other status, a body that is not JSON, or no server at all leaves
 * the splash where it is.
 */
package com.star.masklibrary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.norvetra.animelearn.activity.HomeActivity;
import com.norvetra.animelearn.common.AppDriver;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import statusserver.StatusServer;

@RunWith(RobolectricTestRunner.class)
public class StarActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path answers;
    private HttpServer server;

    @Before
    public void startStatusServer() throws Exception {
        answers = folder.newFile("status.properties").toPath();
        // A fresh server per test. The file is read again on every request, so rewriting it
        // changes the next answer without a restart.
        server = StatusServer.start(StatusServer.PORT, answers);
    }

    @After
    public void stopStatusServer() {
        server.stop(0);
    }

    private StarActivity splash(String answer) throws Exception {
        // Overwrites the whole file, so only the YOUR_APP_ID line is answered; any other appId
        // gets a 404.
        Files.write(answers, ("YOUR_APP_ID=" + answer).getBytes(StandardCharsets.UTF_8));
        return Robolectric.buildActivity(StarActivity.class).setup().get();
    }

    private void stays(StarActivity splash) {
        // Two seconds is well past the one-second delay that status "0" uses, so a late start
        // would still show up.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void statusZeroOpensHomeAfterOneSecond() throws Exception {
        StarActivity splash = splash("{\"status\":\"0\"}");
        // At 900 ms nothing has started yet, and peek leaves the queue intact; the remaining 100
        // ms reach the one-second mark.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void statusOneShowsTheAnswersUrl() throws Exception {
        StarActivity splash = splash("{\"status\":\"1\",\"url\":\"http://127.0.0.1:8089/offer\"}");
        // No idling is done first: the splash is expected to be finishing as soon as setup
        // returns.
        assertTrue(splash.isFinishing());
        MWeb web = (MWeb) AppDriver.next(splash);
        // The web page is expected to be the first child of the content view.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:8089/offer", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void splashStaysWithoutAUsableAnswer() throws Exception {
        // In turn: status "2", a body that is not JSON, and then no server at all, with the
        // connection refused.
        stays(splash("{\"status\":\"2\"}"));
        stays(splash("status 0"));
        server.stop(0);
        stays(splash("{\"status\":\"0\"}"));
    }
}
