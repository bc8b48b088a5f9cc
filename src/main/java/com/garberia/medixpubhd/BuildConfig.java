package com.garberia.medixpubhd;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
