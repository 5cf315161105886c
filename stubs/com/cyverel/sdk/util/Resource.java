/*
 * Stand-in for the sign-in SDK (not rebuilt here): looks a resource id up by name in an R class.
 */
package com.cyverel.sdk.util;

import android.content.Context;

public class Resource {

    public static int getResId(String name, Context context, Class<?> rClass) {
        try {
            return rClass.getField(name).getInt(null);
        } catch (Exception e) {
            throw new IllegalArgumentException("no resource " + name + " in " + rClass.getName(), e);
        }
    }
}
