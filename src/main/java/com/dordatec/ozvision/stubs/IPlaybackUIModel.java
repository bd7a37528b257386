/*
 * Declares one query for a playback view's width in dp.
 */
package com.dordatec.ozvision.stubs;

public interface IPlaybackUIModel {

    public int getPlaybackWidthDp();
}
