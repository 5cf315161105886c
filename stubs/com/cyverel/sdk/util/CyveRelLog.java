/*
 * Stand-in for the sign-in SDK (not rebuilt here): its log, silent until setIsShowLog(true).
 */
package com.cyverel.sdk.util;

import android.util.Log;

public class CyveRelLog {

    private static boolean isShowLog = false;

    public static void setIsShowLog(boolean show) {
        isShowLog = show;
    }

    public static void i(String tag, String msg) {
        if (isShowLog) {
            Log.i(tag, msg);
        }
    }
}
