package org.lorlabex.taitan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Observes the analysis helper through the messages it logs under the AppsFlyer tag. Setup must
 * log an install and a resume. After the log is cleared, two custom events, a purchase and a pause
 * must follow in that order.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisSDKHelperTest {

    /**
     * Collects the message text of every log line under the AppsFlyer tag, in the order they were
     * logged.
     */
    private static List<String> sent() {
        List<String> sent = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            sent.add(item.msg);
        }
        return sent;
    }

    @Test
    public void tracksTheInstallEventsPurchaseAndTheGamesResumeAndPause() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(sent().contains("sendTracking install com.lorlabex.taitan_new key=DEVKEY0000000000000000"));
        assertTrue(sent().contains("onActivityResume AppActivity"));

        // Clearing drops the setup messages, so the indexes below count from the first call after
        // it.
        ShadowLog.clear();
        // Both event calls put their second argument under af_content_type, as the first two
        // checks show.
        AnalysisSDKHelper.kochava_trackEvent("level_up", "12");
        AnalysisSDKHelper.sendAppsFlyerTrackingWithEvent("tutorial", "done");
        AnalysisSDKHelper.trackPurchaseEvent("gems_100", "4.99");
        game.pause();
        List<String> sent = sent();
        assertEquals("trackEvent level_up {af_content_type=12}", sent.get(0));
        assertEquals("trackEvent tutorial {af_content_type=done}", sent.get(1));
        String purchase = sent.get(2);
        // The purchase fields are checked with contains, so the test does not depend on the order
        // in which the map prints them.
        assertTrue(purchase, purchase.startsWith("trackEvent af_purchase {"));
        for (String value : new String[] {"af_revenue=4.99", "af_content_id=gems_100", "af_currency=USD",
                "af_content_type=category_a"}) {
            assertTrue(purchase, purchase.contains(value));
        }
        // The pause comes last because game.pause() runs after the three calls.
        assertEquals("onActivityPause AppActivity", sent.get(3));
    }
}
