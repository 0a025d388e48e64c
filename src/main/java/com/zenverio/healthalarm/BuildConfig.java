package com.zenverio.healthalarm;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
