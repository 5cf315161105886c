package com.garnodex.util;

public class CommonUtil {

    /**
     * "" for null, else the string without leading and trailing white space.
     */
    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }
}
