/*
 * Plays a recorded event over RTSP in a tile: the URL comes from PlaybackEventInfo, and the
 * overlay shows the camera name and display times, with a seek bar spanning the stream length in
 * seconds. While playing, a Timer reads the view's position once a second and pushes it to the
 * seek bar; pause, stop and speed changes cancel or restart that polling. Overlay button events
 * arrive through OnPlaybackOverlayEventListener and map directly onto video view calls.
 */
package com.dordatec.ozvision.helpers;

import android.content.Context;

import com.dordatec.ozvision.listeners.OnPlaybackOverlayEventListener;
import com.dordatec.ozvision.managers.application.DevicesManager;
import com.dordatec.ozvision.ui.customviews.tiles.PlaybackVideoOverlay;
import com.dordatec.ozvision.ui.customviews.tiles.VideoOverlay;
import com.dordatec.ozvision.ui.playbackdialog.PlaybackEventInfo;
import com.dordatec.ozvision.utils.Log;

import java.util.Timer;
import java.util.TimerTask;

public class PlaybackViewController extends StreamViewController implements OnPlaybackOverlayEventListener {

    private static String LOG_TAG = PlaybackViewController.class.getSimpleName();
    private PlaybackEventInfo mPlaybackInfo;
    private PlaybackVideoOverlay mPlaybackVideoOverlay;
    /**
     * A Timer used to update the seekBar every second
     */
    private Timer mTimer;
    /**
     * Kept beside mTimer so cancelTimer can cancel both.
     */
    private TimerTask mTimeStampPollingTimerTask;

    public PlaybackViewController(Context context, PlaybackEventInfo playbackInfo) {
        super(context);
        mPlaybackInfo = playbackInfo;
        generateView();
        startPlaying();
    }

    public PlaybackEventInfo getPlaybackInfo() {
        return mPlaybackInfo;
    }

    @Override
    protected VideoOverlay getVideoOverlay() {
        if (mPlaybackVideoOverlay == null) {
            // The camera is found by the event's device and camera ids only to get its display
            // name.
            String cameraName = DevicesManager.getInstance().findCameraForId(mPlaybackInfo.getDeviceIdentification().getDeviceId(), mPlaybackInfo.getDeviceIdentification().getCameraId()).getCameraName();
            mPlaybackVideoOverlay = new PlaybackVideoOverlay(mContext, this, cameraName, mPlaybackInfo.getStreamDisplayStartTime(), mPlaybackInfo.getStreamDisplayEndTime());
            // The seek range is the stream span in whole seconds, for example a start of 10:00:00
            // and an end of 10:02:30 give 150000 ms / 1000 = 150.
            mPlaybackVideoOverlay.setMaxSeek((int) ((mPlaybackInfo.getStreamEndTime().getTimeInMillis() - mPlaybackInfo.getStreamStartTime().getTimeInMillis()) / 1000));
        }
        return mPlaybackVideoOverlay;
    }

    @Override
    public void startPlaying() {
        Log.d(LOG_TAG, "startPlaying(): ");
        // The URL is read directly from the event info; no server lookup is made, unlike the live
        // camera tile.
        String streamUrl = mPlaybackInfo.getRtspStreamUrl();
        mVideoView.setDataSourceUrl(streamUrl);
        mVideoView.startPlaying();
        startTimer();
    }

    @Override
    public void resumePlaying() {
        // The base call clears mIsPaused.
        super.resumePlaying();
        if (mShouldResumePlaying) {
            Log.d(LOG_TAG, "resumePlaying(): ");
            // Playback resumes the paused player in place rather than reopening the stream,
            // keeping the current position, and the seek bar polling that stopPlaying cancelled.
            mVideoView.resumePlaying();
            startTimer();
        } else {
            Log.d(LOG_TAG, "resumePlaying(): not resuming - mShouldResumePlaying is false ");
        }
    }

    @Override
    public void stopPlaying() {
        // Stopping pauses the view rather than closing the stream, and the flag lets the next
        // resumePlaying continue from there; it is never cleared afterwards.
        mShouldResumePlaying = true;
        cancelTimer();
        mVideoView.pausePlaying();
    }

    private void startTimer() {
        // Any running polling is cancelled first, so repeated play or speed presses leave one
        // polling Timer from this controller rather than stacking them.
        cancelTimer();
        mTimeStampPollingTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread and calls the overlay directly, not through
                // mHandler.
                mPlaybackVideoOverlay.updateSeekBar(mVideoView.getCurrentSeek());
            }
        };
        mTimer = new Timer();
        // A zero delay gives an immediate first update, then one every 1000 ms at a fixed rate.
        mTimer.scheduleAtFixedRate(mTimeStampPollingTimerTask, 0, 1000);
        Log.d(LOG_TAG, "Timer with hash = " + mTimer.hashCode() + " was scheduled for task with hash = " + mTimeStampPollingTimerTask.hashCode());
    }

    private void cancelTimer() {
        // Both are null before the first start; after cancelling, the fields keep the cancelled
        // objects, and cancelling those again has no effect.
        if (mTimeStampPollingTimerTask != null && mTimer != null) {
            Log.d(LOG_TAG, "Timer with hash = " + mTimer.hashCode() + " was CANCELED for task with hash = " + mTimeStampPollingTimerTask.hashCode());
            mTimeStampPollingTimerTask.cancel();
            mTimer.cancel();
        }
    }

    // *************** OnPlaybackOverlayEventListener Support ********************* //
    @Override
    public void onPlayButtonPressed() {
        Log.d(LOG_TAG, "onPlayButtonPressed(): ");
        mVideoView.resumePlaying();
        startTimer();
    }

    @Override
    public void onPauseButtonPressed() {
        Log.d(LOG_TAG, "onPauseButtonPressed(): ");
        mVideoView.pausePlaying();
        cancelTimer();
    }

    @Override
    public void onFastForwardButtonPressed(float selectedSpeed) {
        Log.d(LOG_TAG, "onFastForwardButtonPressed(): " + selectedSpeed);
        // Forward and rewind both only pass the chosen speed to the view; the polling is restarted
        // even if playback was paused before.
        mVideoView.setPlaybackSpeed(selectedSpeed);
        startTimer();
    }

    @Override
    public void onRewindButtonPressed(float selectedSpeed) {
        Log.d(LOG_TAG, "onRewindButtonPressed(): " +  selectedSpeed);
        mVideoView.setPlaybackSpeed(selectedSpeed);
        startTimer();
    }

    @Override
    public void onSeekChanged(int newSeek) {
        Log.d(LOG_TAG, "seek changed = " + newSeek);
        // newSeek goes to the view unchanged, in the units of the seek bar, whose range was set in
        // seconds.
        mVideoView.seekTo(newSeek);
    }

    @Override
    public void onVideoViewException(Exception e) {

    }

    public enum PlaybackSpeed {
        x1, x2, x4, x8;

        public float getSpeed() {
            // Strips the leading "x" from the constant name and parses the rest, so x4 gives "4"
            // and then 4.0f.
            return Float.valueOf(toString().substring(1));
        }
    }
}
