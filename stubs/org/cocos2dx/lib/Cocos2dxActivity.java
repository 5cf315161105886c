/*
 * Stand-in for the Cocos2d-x engine's activity: the engine is not rebuilt here. It sets up
 * Cocos2dxHelper and loads the engine's native library (stubs/jni/cocos2dlua.c), which holds the
 * script-side callbacks that the Java helpers call.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        System.loadLibrary("cocos2dlua");
    }
}
