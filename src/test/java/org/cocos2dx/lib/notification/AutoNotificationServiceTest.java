/*
 * Tests the background thread of the notification service under Robolectric. With the game's own
 * package as the top task, the thread ends by itself. With another app on top, the thread stays
 * alive and, after about a minute, posts exactly one notification under id 1000. The test checks
 * that notification's title, text, ticker, icon, sound and tap intent. The test runs for more than
 * a minute of real time because it waits out that delay.
 */
package org.cocos2dx.lib.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import com.lorlabex.taitan_new.R;

import org.cocos2dx.lua.LaunchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AutoNotificationServiceTest {

    /**
     * Fakes the running-task list with one task whose top activity belongs to packageName. This is
     * what the service sees when it decides whether the game is on top.
     */
    private static void topTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".MainActivity");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Scans every live thread for the service's MessageThread, because the test has no direct
     * handle on it.
     */
    private static boolean messageThreadAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof AutoNotificationService.MessageThread && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void postsAfterAMinuteWhileAnotherAppIsOnTopAndEndsWhileTheGameIs() throws Exception {
        topTask("com.lorlabex.taitan_new");
        Robolectric.buildService(AutoNotificationService.class).create();
        // Half a second gives the thread time to see the game on top and exit.
        Thread.sleep(500);
        assertTrue("the thread ends with the game on top", !messageThreadAlive());

        topTask("com.example.other");
        Robolectric.buildService(AutoNotificationService.class).create();
        Thread.sleep(500);
        assertTrue(messageThreadAlive());
        assertEquals(0, shadowOf(notifications()).size());
        // Sleeps past the one-minute delay, with 500 ms to spare, before looking for the
        // notification.
        Thread.sleep(60500);

        Notification posted = shadowOf(notifications()).getNotification(1000);
        assertNotNull(posted);
        assertEquals(1, shadowOf(notifications()).size());
        ShadowNotification shadow = shadowOf(posted);
        assertEquals("新消息", shadow.getContentTitle());
        assertEquals("您中奖了，1个亿!YES!", shadow.getContentText());
        assertEquals("新消息", posted.tickerText);
        assertEquals(R.drawable.icon, posted.getSmallIcon().getResId());
        // The sound is an android.resource URI built from the package name and the raw resource id
        // of mail.
        assertEquals("android.resource://com.lorlabex.taitan_new/" + R.raw.mail, posted.sound.toString());
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(posted.contentIntent).isActivityIntent());
    }
}
