/*
 * Base class for Robolectric tests that run the app against a GarrorixServer loaded from a JSON
 * data file. The static server lives for one test class, between startServer and stopServer. Tests
 * use it to read URLs, fetch user JSON or make requests fail. waitFor drives the main looper while
 * polling, which is how asynchronous responses reach the UI in a test, and shownText flattens what
 * a screen shows into a string for comparisons.
 */
package com.garrorix.app;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrorix.server.GarrorixServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in for a test class and points the app at it before the app starts.
 */
public abstract class ServerTestSupport {
    /**
     * Shared by every test in a class, so a test that turns on failing must turn it off again, as
     * the tests do in finally blocks.
     */
    protected static GarrorixServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The path is relative to the working directory the tests run from.
        server = GarrorixServer.start(new File("stubs/server/data.json"));
        System.setProperty("garrorix.endpoint", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs in as a user of the data file. */
    protected static void signIn(long userId) {
        // commit writes synchronously, so an activity built right after this call already sees the
        // signed-in user.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("current_user", server.getUserJson(userId)).commit();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each pass idles the main looper so that callbacks posted from background threads run,
        // then sleeps 10 ms; 1000 passes make up the ten seconds.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop. A condition that turns true on the
        // last pass still passes, and one that was true from the start passes at once.
        assertTrue("timed out", condition.call());
    }

    /** The text of every shown TextView under view, one a line. */
    public static String shownText(View view) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // Buttons are TextViews too and are included, while empty TextViews add nothing. For
        // example, a layout holding "A", a gone "B" and a group containing "C" gives "A\nC\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
