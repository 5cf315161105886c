/*
 * One test covers first sign-in as a guest, a wrong and then a right password for another account,
 * an unknown name, and closing the login screen, which must open again only after a delay. Each
 * result is read from a line the listener logs, and the account from
 * LoginSDKHelper.getSDKAccountName. The server is stopped after the test.
 */
package org.lorlabex.taitan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.lorlabex.taitan.sdk.SignInFixture.logIn;
import static org.lorlabex.taitan.sdk.SignInFixture.nextLoginScreen;
import static org.lorlabex.taitan.sdk.SignInFixture.waitForListener;

import com.cyverel.sdk.activity.CyveRelLoginActivity;
import com.cyverel.sdk.platformInterface.CyveRelSDK;
import com.cyverel.server.CyveRelServer;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private CyveRelServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void guestFirstThenTheLoginScreenWhichComesBackWhenClosed() throws Exception {
        server = SignInFixture.startServer("LIVE");
        AppActivity game = SignInFixture.startGame();
        // A fresh install has no saved user yet.
        assertFalse(LoginSDKHelper.haveUsersList());

        LoginSDKHelper.sdkLogin();
        String logged = waitForListener("finishLoginProcess");
        String guest = LoginSDKHelper.getSDKAccountName();
        // On success the line is the prefix, the code name and the account name joined with no
        // separator, for example "finishLoginProcess NO_ERRORguest…".
        assertEquals("finishLoginProcess NO_ERROR" + guest, logged);
        assertTrue(guest, guest.startsWith("guest"));
        assertNotNull(CyveRelSDK.getInstance().getOpenID());
        assertTrue("binding tip", ShadowToast.getTextOfLatestToast().contains("guest"));
        // Now that a user is saved, the next sdkLogin is expected to open the login screen instead
        // of signing in as a guest.
        assertTrue(LoginSDKHelper.haveUsersList());

        String[] other = SignInFixture.otherDevicesGuest(server);
        LoginSDKHelper.sdkLogin();
        CyveRelLoginActivity screen = nextLoginScreen(game);
        // Appending "x" makes the password wrong. The result is PASSWORD_ERROR, and the guest
        // stays signed in.
        logIn(screen, other[0], other[1] + "x");
        assertEquals("finishLoginProcess PASSWORD_ERROR", waitForListener("finishLoginProcess"));
        assertEquals(guest, LoginSDKHelper.getSDKAccountName());
        logIn(screen, other[0], other[1]);
        waitForListener("finishLoginProcess NO_ERROR");
        assertEquals(other[0], LoginSDKHelper.getSDKAccountName());
        LoginSDKHelper.SDKFinish();
        assertTrue(screen.isFinishing());

        LoginSDKHelper.sdkLogin();
        screen = nextLoginScreen(game);
        logIn(screen, "nobody", "secret");
        // For an unknown name the line is only the prefix and a space, with no code name and no
        // account.
        assertEquals("finishLoginProcess ", waitForListener("finishLoginProcess"));
        // Taken just before closing, so the check below measures from the close to the screen
        // being started again.
        long closed = System.nanoTime();
        screen.onBackPressed();
        waitForListener("CloseViewCallBack");
        nextLoginScreen(game);
        // The screen must come back at least 1.5 s later, and nextLoginScreen gives it up to about
        // 5 s.
        assertTrue("after 1.5 s", System.nanoTime() - closed >= 1500000000L);
    }
}
