/*
 * Interface for a video view: choose a source URL, then control playback (start, pause, resume,
 * seek, speed, stop), take screenshots, report progress through a state listener, and dispose.
 */
package com.lorvivio.ffmpegsample;

import android.graphics.Bitmap;
import android.view.View;

public interface IVideoView {

    public void setDataSourceUrl(String url);

    void startPlaying();

    void setStateListener(OnVideoViewPlayingStateListener listener);

    public void stopPlaying();

    public void pausePlaying();

    public void resumePlaying();

    public View getView();

    public void seekTo(int secondToGoTo);

    public void setPlaybackSpeed(float speed);

    public void dispose();

    public Bitmap getScreenShot();

    public int getCurrentSeek();
}
