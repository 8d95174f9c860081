package com.selrerex.daijia.user;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
