package com.lorvivio.ffmpegsample;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
