/*
 * Playback state callbacks; BufferingDetector calls the buffering and playing ones.
 */
package com.lorvivio.ffmpegsample;

public interface OnVideoViewPlayingStateListener {
    void onVideoViewPlaying();

    void onVideoViewException(Exception e);

    void onVideoViewBuffering();
}
