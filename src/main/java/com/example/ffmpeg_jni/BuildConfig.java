package com.example.ffmpeg_jni;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
