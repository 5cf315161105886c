/*
 * Shared steps for the sign-in tests. They start a local server and point the server-list system
 * property at it, run the game activity under Robolectric, wait for lines the login listener logs,
 * and fill in and submit the login screen. Another step creates an account straight through the
 * server's HTTP guest call. The waits poll in 25 ms steps up to 200 times, about 5 s, and idle the
 * main looper so that work posted by request threads runs.
 */
package org.lorlabex.taitan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyverel.sdk.activity.CyveRelLoginActivity;
import com.cyverel.server.CyveRelServer;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The sign-in tests' common steps: the stand-in server, the game, and the login screen. */
class SignInFixture {

    /**
     * waitForListener reads only log lines under this tag.
     */
    static final String LISTENER_TAG = "org.lorlabex.taitan.sdk.LoginSDKHelper$1";

    static CyveRelServer startServer(String servers) throws Exception {
        CyveRelServer server = CyveRelServer.start(0);
        System.setProperty("cyverel.servers", servers.replace("LIVE", "127.0.0.1:" + server.getPort()));
        return server;
    }

    static AppActivity startGame() {
        // setup() takes the activity through create, start and resume, so anything started in
        // those steps has begun when this returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs the main looper until the listener has logged a line starting with start. */
    static String waitForListener(String start) throws InterruptedException {
        // The looper is idled before each check so that messages already posted are handled. The
        // log is cleared on a match so that a later wait with the same prefix cannot match this
        // old line. The clear also drops lines under every other tag.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LISTENER_TAG)) {
                if (item.msg.startsWith(start)) {
                    ShadowLog.clear();
                    return item.msg;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the listener never logged " + start);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next screen
     * the game starts.
     */
    static CyveRelLoginActivity nextLoginScreen(AppActivity game) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            next = shadowOf(game).getNextStartedActivity();
        }
        assertEquals(CyveRelLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CyveRelLoginActivity.class, next).setup().get();
    }

    static void logIn(CyveRelLoginActivity screen, String name, String password) {
        // The form must hold the name field at child 0, the password at 1 and the button at 2.
        // performClick returns true only when a click listener is set.
        ViewGroup form = (ViewGroup) shadowOf(screen).getContentView();
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(password);
        assertTrue(form.getChildAt(2).performClick());
    }

    /** An account made straight on the server, as another device's guest: {name, password}. */
    static String[] otherDevicesGuest(CyveRelServer server) throws Exception {
        // The Scanner's \A delimiter reads the whole response as one token. The JSON answer
        // supplies the username and password.
        InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/guest?deviceid=other").openStream();
        JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();
        return new String[] {answer.getString("username"), answer.getString("password")};
    }
}
