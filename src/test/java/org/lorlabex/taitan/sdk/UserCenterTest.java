/*
 * Checks the user-center menu for a guest. The test binds the guest to a name and password, signs
 * out once, renames the account and logs out for real, then signs back in with the new name and
 * the bound password. Dialogs are taken from Robolectric's latest AlertDialog, so each step
 * assumes the dialog it needs is the newest one.
 */
package org.lorlabex.taitan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.lorlabex.taitan.sdk.SignInFixture.logIn;
import static org.lorlabex.taitan.sdk.SignInFixture.nextLoginScreen;
import static org.lorlabex.taitan.sdk.SignInFixture.waitForListener;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyverel.server.CyveRelServer;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private CyveRelServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Asserts that the newest dialog lists exactly these items in this order, then returns it so
     * the caller can click one.
     */
    private static AlertDialog userCenter(String... items) {
        AlertDialog center = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(items.length, shadowOf(center).getItems().length);
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], shadowOf(center).getItems()[i]);
        }
        return center;
    }

    /**
     * Fills the newest dialog and presses its positive button, which sends the request. A single
     * EditText view, as in the rename dialog, takes each value in turn. Otherwise value i goes to
     * child i, so the bind dialog gets the name and then the password.
     */
    private static void answer(String... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View form = shadowOf(dialog).getView();
        for (int i = 0; i < values.length; i++) {
            ((EditText) (form instanceof EditText ? form : ((ViewGroup) form).getChildAt(i))).setText(values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void guestBindsRenamesAndLogsOut() throws Exception {
        server = SignInFixture.startServer("LIVE");
        AppActivity game = SignInFixture.startGame();
        LoginSDKHelper.sdkLogin();
        waitForListener("finishLoginProcess NO_ERROR");

        LoginSDKHelper.sdkUserCenter();
        // A guest sees three items, and item 0 is Bind.
        shadowOf(userCenter("Bind account", "Change username", "Log out")).clickOnItem(0);
        answer("falcon", "pw1");
        waitForListener("finishGuestBind");
        assertEquals("falcon", LoginSDKHelper.getSDKAccountName());

        // sdkLogout(false) is expected to bring up the user center again, now without Bind because
        // the account is bound.
        LoginSDKHelper.sdkLogout(false);
        shadowOf(userCenter("Change username", "Log out")).clickOnItem(0);
        answer("hawk");
        // The listener logs the new name after a colon.
        assertEquals("finishChangeUserName:hawk", waitForListener("finishChangeUserName"));

        LoginSDKHelper.sdkRealLogout();
        waitForListener("finishLogoutProcess");
        // A real logout leaves no account name.
        assertNull(LoginSDKHelper.getSDKAccountName());
        // Signing in as "hawk" with the password set at bind shows that the rename kept the
        // password.
        logIn(nextLoginScreen(game), "hawk", "pw1");
        waitForListener("finishLoginProcess NO_ERROR");
        assertEquals("hawk", LoginSDKHelper.getSDKAccountName());
    }
}
