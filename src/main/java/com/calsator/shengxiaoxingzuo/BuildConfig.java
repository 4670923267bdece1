package com.calsator.shengxiaoxingzuo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
