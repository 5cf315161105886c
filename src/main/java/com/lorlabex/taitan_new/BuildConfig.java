package com.lorlabex.taitan_new;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
