package com.pelvadex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
