/*
 * Checks that sign-in requests move past an unreachable entry in the configured server list to the
 * next one, and that they report a connect time-out once every entry has failed. The list puts a
 * port that was just freed first and the live local server second, and getServersIndex shows which
 * entry a call ended on. The test covers a guest call, a screen login, a RequestThread run on the
 * test thread, and a SecretRequestThread with its own handler. Before each later phase the test
 * calls getMainServerInfo again, and the assertions rely on that phase starting from the
 * unreachable entry.
 */
package org.lorlabex.taitan.sdk;

import static org.junit.Assert.assertEquals;
import static org.lorlabex.taitan.sdk.SignInFixture.logIn;
import static org.lorlabex.taitan.sdk.SignInFixture.nextLoginScreen;
import static org.lorlabex.taitan.sdk.SignInFixture.waitForListener;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyverel.sdk.activity.CyveRelLoginActivity;
import com.cyverel.sdk.component.CyveRelHandler;
import com.cyverel.sdk.controller.CyveRelStartServer;
import com.cyverel.sdk.thread.RequestThread;
import com.cyverel.sdk.thread.SecretRequestThread;
import com.cyverel.server.CyveRelServer;
import com.lorlabex.taitan_new.R;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class RequestFailoverTest {

    /**
     * Polls up to 200 times, 25 ms apart, which is about 5 s. Each pass idles the main looper so
     * that toasts posted from request threads are shown. It returns whatever toast came last, so
     * on a time-out the caller's assertEquals reports the text that was actually seen.
     */
    private static String waitForToast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bothThreadsFailOverAlongTheListAndTimeOutAtItsEnd() throws Exception {
        // Port 0 lets the system pick a free port. Closing the socket at once leaves an address
        // where a connection is expected to fail.
        ServerSocket closed = new ServerSocket(0);
        String down = "127.0.0.1:" + closed.getLocalPort();
        closed.close();
        // startServer turns "LIVE" into the live server's address, which gives a two-entry list
        // with the unreachable entry first.
        CyveRelServer server = SignInFixture.startServer(down + ",LIVE");
        AppActivity game = SignInFixture.startGame();
        CyveRelStartServer servers = CyveRelStartServer.getInstance();

        LoginSDKHelper.sdkLogin();
        waitForListener("finishLoginProcess NO_ERROR");
        // Index 1 is the second entry, so the guest request moved past the first one.
        assertEquals("the guest call went on to the second server", 1, servers.getServersIndex());

        // The account is made for another device, so signing in with it switches away from the
        // guest just created.
        String[] other = SignInFixture.otherDevicesGuest(server);
        servers.getMainServerInfo();
        LoginSDKHelper.sdkLogin();
        CyveRelLoginActivity screen = nextLoginScreen(game);
        logIn(screen, other[0], other[1]);
        waitForListener("finishLoginProcess NO_ERROR");
        assertEquals(other[0], LoginSDKHelper.getSDKAccountName());
        assertEquals(1, servers.getServersIndex());

        servers.getMainServerInfo();
        // The handler ignores every message. run() is called directly, so the request finishes on
        // this thread before the assertion.
        RequestThread login = new RequestThread("http://" + down + "/login?username=" + other[0], new CyveRelHandler() {
            @Override
            public void handleMessage(Message msg) {
            }
        });
        login.run();
        // The thread reports its URL rewritten to the live server's port with the path and query
        // kept, so the failover changes only host and port.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/login?username=" + other[0], login.getUrl());

        // With the server stopped, both entries fail and this login should end in the time-out
        // toast.
        server.stop();
        servers.getMainServerInfo();
        logIn(screen, other[0], other[1]);
        // The expected text comes from the app's own resource, so changing the wording does not
        // break the test.
        String timeout = game.getString(R.string.cyverel_dialog_connectTimeout);
        assertEquals(timeout, waitForToast(timeout));

        servers.getMainServerInfo();
        final Object[] got = new Object[2];
        // The handler runs on the main looper and stores what and obj in got; the test thread
        // polls got below.
        new SecretRequestThread("http://" + down + "/guest?deviceid=d", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = msg.what;
                got[1] = msg.obj;
            }
        }).start();
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A what of 1 carrying the time-out text is how this thread reports that it ran out of
        // servers.
        assertEquals(1, got[0]);
        assertEquals(timeout, got[1]);
    }
}
