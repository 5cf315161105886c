/*
 * Stand-in for the AppsFlyer analytics SDK: analytics is not rebuilt here. It has just the static
 * calls AnalysisSDKHelper makes and logs each one with what it would send.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";

    private static String sKey;

    public static void setAppsFlyerKey(String key) {
        sKey = key;
        Log.i(TAG, "setAppsFlyerKey " + key);
    }

    public static void sendTracking(Context context) {
        Log.i(TAG, "sendTracking install " + context.getPackageName() + " key=" + sKey);
    }

    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }

    public static void onActivityResume(Activity activity) {
        Log.i(TAG, "onActivityResume " + activity.getClass().getSimpleName());
    }

    public static void onActivityPause(Activity activity) {
        Log.i(TAG, "onActivityPause " + activity.getClass().getSimpleName());
    }
}
