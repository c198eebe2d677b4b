package com.melbevan.madgear_nopointer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
