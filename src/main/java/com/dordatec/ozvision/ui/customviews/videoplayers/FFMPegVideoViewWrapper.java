/*
 * Wraps a VideoPlayerView, inflated from a layout into this frame, behind the IVideoView contract
 * so callers drive playback through this frame. Apart from getView and startPlaying, every call is
 * passed unchanged to the inner player. The wrapper also keeps the last data source URL, so
 * startPlaying can refuse to start when none was set. The constructor runs init first, because the
 * inner player is null until init has inflated it.
 */
package com.dordatec.ozvision.ui.customviews.videoplayers;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvivio.ffmpegsample.IVideoView;
import com.lorvivio.ffmpegsample.OnVideoViewPlayingStateListener;
import com.lorvivio.ffmpegsample.StreamJumpType;
import com.lorvivio.ffmpegsample.VideoPlayerView;
import com.dordatec.ozvision.R;
import com.dordatec.ozvision.utils.Log;

/**
 * The FFMPegVideoViewWrapper is a wrapper to the videoplayer in use, so in case of changing to another videoplayer
 * I will implement only that class. This way the Tile class need to know on this class methods and not the specific
 * video player class methods.
 */
public class FFMPegVideoViewWrapper extends FrameLayout implements IVideoView {

    private static String LOG_TAG = FFMPegVideoViewWrapper.class.getSimpleName();
    /**
     * Set once in init and never replaced, so every forwarding method relies on it being non-null.
     */
    private VideoPlayerView mVideoPlayerView;
    /**
     * Copy of the last value given to setDataSourceUrl, read only by the empty check in
     * startPlaying.
     */
    private String mDataSourceUrl;

    public FFMPegVideoViewWrapper(final Context context) {
        super(context);
        init();
    }

    private void init(){
        // With attachToRoot true, inflate adds the layout as a child of this frame and returns the
        // frame, so the lookup searches the frame's new children.
        mVideoPlayerView = (VideoPlayerView) LayoutInflater.from(getContext()).inflate(R.layout.video_player_view,
                this, true).findViewById(R.id.tile_video_texture_view);
        // Applied once at creation, so every source later set on this view uses the same jump
        // type.
        mVideoPlayerView.setStreamJumpType(StreamJumpType.StreamJumpTypeNoTSReport);
    }

    @Override
    public View getView() {
        // Returns the wrapper frame, not the inner player, so callers add and lay out the frame.
        return this;
    }

    @Override
    public void seekTo(int seekPosition) {
        mVideoPlayerView.seekTo(seekPosition);
    }

    @Override
    public int getCurrentSeek() {
        // The cast narrows whatever numeric type the player reports to an int.
        return (int) mVideoPlayerView.getCurrentPlayingTimestamp();
    }

    @Override
    public void setPlaybackSpeed(float playbackSpeed) {
        mVideoPlayerView.setPlaybackSpeed(playbackSpeed);
    }

    @Override
    public void setStateListener(OnVideoViewPlayingStateListener listener) {
        mVideoPlayerView.setStateListener(listener);
    }

    @Override
    public void setDataSourceUrl(String url) {
        // Stored before forwarding so startPlaying checks the same value the player received.
        mDataSourceUrl = url;
        mVideoPlayerView.setDataSourceUrl(mDataSourceUrl);
    }

    @Override
    public void startPlaying() {
        Log.i(LOG_TAG, "startPlaying(): ");
        // TextUtils.isEmpty is true for both null and "", so starting before any URL is set, or
        // after an empty one, only logs an error and leaves the player idle.
        if (TextUtils.isEmpty(mDataSourceUrl)) {
            Log.e(LOG_TAG, "startPlaying(): Cannot play video -> you must set dataSourceUrl first");
        } else {
            mVideoPlayerView.startPlaying();
        }
    }

    @Override
    public void pausePlaying() {
        mVideoPlayerView.pausePlaying();
    }

    @Override
    public void stopPlaying() {
        mVideoPlayerView.stopPlaying();
    }

    @Override
    public void resumePlaying() {
        mVideoPlayerView.resumePlaying();
    }

    @Override
    public Bitmap getScreenShot() {
        return mVideoPlayerView.getScreenShot();
    }

    @Override
    public void dispose() {
        mVideoPlayerView.dispose();
    }


}
