package com.telrorex.datapendidikan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
