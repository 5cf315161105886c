/*
 * Stand-in for the sign-in SDK (not rebuilt here): the activity CyveRelSDK.init was given.
 */
package com.cyverel.sdk.define;

import android.app.Activity;

public class WholeVariable {
    public static Activity activity;
}
