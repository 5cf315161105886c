package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.facebook.Session;
import com.garnodex.GarnoDex;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.notification.AutoNotificationService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlabex.taitan.sdk.LoginSDKHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Runs AppActivity through its full start-up. It checks that onCreate publishes the instance and
 * hands it to LoginSDKHelper and GarnoDex, that GarnoDex gets terminal 100000001, that the
 * writable path is the app's files directory, and that an active Facebook session exists. It then
 * checks that pausing and stopping starts AutoNotificationService and that restarting stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void setsTheHelpersGoingAndRunsTheNotificationsOnlyInTheBackground() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity game = controller.get();
        assertSame(game, AppActivity.getJavaActivity());
        assertSame(game, LoginSDKHelper.mActivity);
        assertSame(game, GarnoDex.getInstance().getContext());
        // GarnoDexHelperTest expects the same terminal value in the payment requests it builds.
        assertEquals("100000001", GarnoDex.getInstance().getTerminal());
        assertEquals(game.getFilesDir().getAbsolutePath(), Cocos2dxHelper.getCocos2dxWritablePath());
        assertNotNull("FacebookHelper made the active session", Session.getActiveSession());

        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        // Drops services started during setup, so the next started service is the one from onStop.
        app.clearStartedServices();
        controller.pause().stop();
        assertEquals(AutoNotificationService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        // restart brings the activity back through onStart, where the service is stopped.
        controller.restart();
        assertEquals(AutoNotificationService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }
}
