package org.lorlabex.taitan.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.widget.WebDialog;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import graph.GraphServer;

/**
 * Checks that sharetofb shows a feed dialog only after the Graph me request returns a user. With a
 * saved token that GraphServer holds no user for, no dialog appears. With a token it does hold a
 * user for, a WebDialog opens, and the URL it loads is the feed endpoint carrying the five share
 * arguments as query parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

    /**
     * Searches depth-first for the first WebView under view, so the dialog's URL can be read
     * without knowing its layout.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void share() {
        // The five arguments map in order to the feed's link, name, caption, picture and
        // description parameters, as the checks below expect.
        FacebookHelper.GetShareInstant().sharetofb("http://127.0.0.1/play", "Join me", "Level 12",
                "http://127.0.0.1/hero.png", "I just beat the boss");
    }

    @Test
    public void sharesThroughTheFeedDialogOnlyWhenMeAnswersWithAUser() throws Exception {
        FacebookLoginTest.savedToken("token-2", null, null);
        GraphServer.route();
        Robolectric.buildActivity(AppActivity.class).setup();

        share();
        // A condition that is never true makes idleUntil run all 200 rounds, about 5 seconds, so a
        // dialog would have had every chance to appear.
        FacebookLoginTest.idleUntil(() -> false);
        assertNull("no user, no dialog", ShadowDialog.getLatestDialog());

        // A second saved token, this time with user 77 held on GraphServer.
        FacebookLoginTest.savedToken("token-3", "77", "Sharer");
        share();
        FacebookLoginTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebDialog);
        assertTrue(dialog.isShowing());
        // The dialog's URL is taken from the last URL its WebView loaded.
        Uri feed = Uri.parse(shadowOf(webView(dialog.getWindow().getDecorView())).getLastLoadedUrl());
        assertTrue(feed.toString(), feed.getPath().endsWith("/dialog/feed"));
        assertTrue(feed.toString(), "http://127.0.0.1/play".equals(feed.getQueryParameter("link")));
        assertTrue("Join me".equals(feed.getQueryParameter("name")));
        assertTrue("Level 12".equals(feed.getQueryParameter("caption")));
        assertTrue("http://127.0.0.1/hero.png".equals(feed.getQueryParameter("picture")));
        assertTrue("I just beat the boss".equals(feed.getQueryParameter("description")));
    }
}
