/*
 * Receives a fetched event whose play-on-tile button was clicked.
 */
package com.dordatec.ozvision.ui.playbackdialog;

public interface PlayOnTileClickListener {
    public void OnPlayOnTile(PlaybackEventInfo playbackEventInfo);
}
