package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.lorlabex.taitan_new.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Tests the launcher. It must show a splash image, then, no sooner than 3 seconds later, start
 * AppActivity for a result with request code 1. When that result comes back canceled, it must
 * start AppActivity again in the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void splashThenTheGameAndAgainOnItsResult() throws Exception {
        long start = System.nanoTime();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launch);
        ImageView splash = (ImageView) shadow.getContentView();
        assertNotNull(splash.getDrawable());
        ShadowActivity.IntentForResult started = null;
        // Polls every 50 ms for up to 100 tries, so the splash gets about 5 seconds before the
        // null check below fails.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadow.getNextStartedActivityForResult();
        }
        assertNotNull("AppActivity started after the splash", started);
        // Measured from before the launcher was built, so this proves the splash stays up for at
        // least 3 s.
        assertTrue("not before 3 s", System.nanoTime() - start >= 3000000000L);
        assertEquals(AppActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);

        // No wait follows this line, so the canceled result must make the launcher start the game
        // again immediately, with no second splash delay.
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        started = shadow.getNextStartedActivityForResult();
        assertEquals(AppActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
    }
}
