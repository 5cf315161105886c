/*
 * Runs the start-up path once and prints it instead of asserting anything. Logs go to standard
 * output. The launcher is built and polled every 100 ms, with no upper bound, until it asks for
 * its next activity. That same intent then builds AppActivity, and the state of the helpers is
 * printed.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.Session;
import com.garnodex.GarnoDex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlabex.taitan.sdk.AudioPlay;
import org.lorlabex.taitan.sdk.LoginSDKHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start in its host, as Android starts it (README: "Start"); not part of the test
 * run. The launcher's splash, then the game activity that it starts, with what they log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void start() throws Exception {
        // Sends the log lines Robolectric captures to standard output, so the helpers' logging
        // appears alongside the start lines.
        ShadowLog.stream = System.out;
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launch);
        System.out.println("start: LaunchActivity shows the splash " + shadow.getContentView());
        ShadowActivity.IntentForResult next = null;
        while (next == null) {
            Thread.sleep(100);
            next = shadow.getNextStartedActivityForResult();
        }
        Intent intent = next.intent;
        System.out.println("start: after the splash LaunchActivity starts " + intent + " for result " + next.requestCode);
        // Building from the launcher's own intent runs AppActivity exactly as the launcher
        // requested it.
        AppActivity game = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        // Each check prints true or false rather than failing. If there were no active Facebook
        // session, getState would throw NullPointerException here.
        System.out.println("start: " + game.getClass().getSimpleName() + " created and resumed: "
                + (AppActivity.getJavaActivity() == game) + "; helpers initialised: sign-in "
                + (LoginSDKHelper.mActivity == game) + ", payment " + (GarnoDex.getInstance().getContext() == game)
                + ", Facebook session " + Session.getActiveSession().getState() + ", voice chat recording "
                + AudioPlay.getRecordingState());
    }
}
