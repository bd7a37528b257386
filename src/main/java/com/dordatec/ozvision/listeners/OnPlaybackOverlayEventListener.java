/*
 * Playback overlay controls on top of the close button: rewind and fast-forward with a speed
 * value, play, pause, and seeking to a second.
 */
package com.dordatec.ozvision.listeners;

public interface OnPlaybackOverlayEventListener extends OnVideoOverlayEventListener {
    public void onRewindButtonPressed(float speed);
    public void onPlayButtonPressed();
    public void onPauseButtonPressed();
    public void onFastForwardButtonPressed(float speed);
    public void onSeekChanged(int second);
}
