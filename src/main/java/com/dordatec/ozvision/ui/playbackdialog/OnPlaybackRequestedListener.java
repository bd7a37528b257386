/*
 * Receives an event once its stream URL and times are filled.
 */
package com.dordatec.ozvision.ui.playbackdialog;

public interface OnPlaybackRequestedListener {
    public void onPlaybackRequested(PlaybackEventInfo playbackEventInfo);
}
