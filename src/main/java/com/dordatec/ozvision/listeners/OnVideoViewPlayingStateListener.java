/*
 * Reports an IVideoView switching between buffering and playing.
 */
package com.dordatec.ozvision.listeners;

public interface OnVideoViewPlayingStateListener {
    public void onVideoViewBuffering();
    public void onVideoViewPlaying();
}
