/*
 * Stand-in for the Cocos2d-x engine's helper: only the writable path, which is the running
 * activity's files directory.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

    private static String sFileDirectory;

    public Cocos2dxHelper() {
    }

    public static void init(Activity activity) {
        sFileDirectory = activity.getFilesDir().getAbsolutePath();
    }

    public static String getCocos2dxWritablePath() {
        return sFileDirectory;
    }
}
