/*
 * Contract for a video player component. It takes a source URL, controls playback with start,
 * pause, resume and stop, releases resources, captures a frame as a Bitmap, and exposes its
 * Android View and a playing-state listener.
 */
package com.dordatec.ozvision.interfaces;

import android.graphics.Bitmap;
import android.view.View;

import com.dordatec.ozvision.listeners.OnVideoViewPlayingStateListener;

public interface IVideoView {
    public void setDataSourceUrl(String url);

    public void startPlaying();

    public void resumePlaying();

    public void pausePlaying();

    public void stopPlaying();

    public void dispose();

    public Bitmap getScreenShot();

    public View getView();

    public void setStateListener(OnVideoViewPlayingStateListener listener);
}
