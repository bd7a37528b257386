/*
 * Builds the overlay for recorded playback on a tile. The constructor keeps the playback listener
 * and the raw start and end times, then init inflates the layout and shows the camera name and
 * times. init also wires the close, play, pause and seek controls. Play and pause swap which of
 * the two buttons is visible and reset the speed labels through updatePlaySpeedTextView before
 * telling the listener. The seek bar reports to the listener only when the user releases it, while
 * updateSeekBar moves it from outside within the maximum given to setMaxSeek. mCurrentPlaybackMode
 * and mCurrentPlaybackSpeed carry state from one updatePlaySpeedTextView call to the next.
 */
package com.dordatec.ozvision.ui.customviews.tiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.helpers.PlaybackViewController;
import com.dordatec.ozvision.listeners.OnPlaybackOverlayEventListener;
import com.dordatec.ozvision.utils.Log;

public class PlaybackVideoOverlay extends VideoOverlay implements View.OnClickListener
{
    private final String LOG_TAG = PlaybackVideoOverlay.class.getSimpleName();
    /**
     * The same object is also handed to the super constructor as the general overlay listener, so
     * close taps and playback events reach one receiver.
     */
    private final OnPlaybackOverlayEventListener mEventListener;
    /**
     * Shown exactly as given, with no parsing or formatting.
     */
    private final String mStartTimeRaw;
    private final String mEndTimeRaw;

    private TextView mPlaybackForwardSpeed;
    private TextView mPlaybackRewindSpeed;
    private View mPlaybackPlay;
    private View mPlaybackPause;
    private SeekBar mSeekBar;
    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;
    
    /**
     * Mode of the previous updatePlaySpeedTextView call, compared with the new mode to decide
     * whether a forward or rewind press speeds up or starts fresh.
     */
    private PlaybackModes mCurrentPlaybackMode = PlaybackModes.Play;
    /**
     * Starts at x1, and play and pause set it back to x1.
     */
    private PlaybackViewController.PlaybackSpeed mCurrentPlaybackSpeed = PlaybackViewController.PlaybackSpeed.x1;

    public PlaybackVideoOverlay(Context context, OnPlaybackOverlayEventListener eventListener, String cameraName,
                                String startTime, String endTime)
    {
        super(context, eventListener);

        mEventListener = eventListener;
        mStartTimeRaw = startTime;
        mEndTimeRaw = endTime;

        // init writes mStartTimeRaw and mEndTimeRaw into the text views, so these fields are
        // assigned before it runs.
        init(cameraName);
    }

    protected void init(String cameraName)
    {
        View view = LayoutInflater.from(getContext()).
                inflate(R.layout.playback_video_overlay, this, true);

        mPlaybackForwardSpeed = (TextView) view.findViewById(R.id.playback_forward_speed);
        mPlaybackRewindSpeed = (TextView) view.findViewById(R.id.playback_rewind_speed);
        mCloseButton = (Button) view.findViewById(R.id.tile_close_button);
        mBufferingProgress = (ProgressBar) view.findViewById(R.id.video_buffering_progressbar);
        mErrorMessage = (TextView) view.findViewById(R.id.tile_error_message);
        mSeekBar = (SeekBar)view.findViewById(R.id.playback_seek_bar);
        // Returning false leaves the touch unconsumed, so the seek bar still handles drags itself.
        mSeekBar.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });
        mStartTimeTextView = (TextView)view.findViewById(R.id.playback_start_time);
        mEndTimeTextView = (TextView)view.findViewById(R.id.playback_end_time);

        mErrorMessage.setVisibility(GONE);
        mCloseButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnVideoOverlayEventListener != null)
                {
                    mOnVideoOverlayEventListener.onCloseButtonPressed();
                }
            }
        });

        mPlaybackPlay = view.findViewById(R.id.playback_play);
        // Play and pause share this overlay's onClick, which tells them apart by view id.
        mPlaybackPlay.setOnClickListener(this);
        mPlaybackPause = view.findViewById(R.id.playback_pause);
        mPlaybackPause.setOnClickListener(this);

        mCameraName = (TextView) view.findViewById(R.id.tile_camera_name);
        mCameraName.setText(cameraName);

        mStartTimeTextView.setText(mStartTimeRaw);
        mEndTimeTextView.setText(mEndTimeRaw);

        // Only onStopTrackingTouch acts, so one drag sends one seek, the progress where the thumb
        // was let go, and not every value passed on the way.
        mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                mEventListener.onSeekChanged(seekBar.getProgress());
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Each button hides itself and shows the other, so only the opposite action is on screen.
        switch (v.getId())
        {
            case R.id.playback_play:
                mPlaybackPlay.setVisibility(INVISIBLE);
                mPlaybackPause.setVisibility(VISIBLE);
                // The speed labels are reset before the listener hears of the press.
                updatePlaySpeedTextView(PlaybackModes.Play);
                mEventListener.onPlayButtonPressed();
                break;
            case R.id.playback_pause:
                mPlaybackPause.setVisibility(INVISIBLE);
                mPlaybackPlay.setVisibility(VISIBLE);
                updatePlaySpeedTextView(PlaybackModes.Pause);
                mEventListener.onPauseButtonPressed();
                break;
        }
    }

    private enum PlaybackModes
    {
        Play,
        Pause,
        Forward,
        Rewind
    }

    /**
     * Sets the speed labels, the play and pause buttons and the stored speed for a press of the
     * given mode, using the mode stored by the previous call.
     */
    private void updatePlaySpeedTextView(PlaybackModes playbackMode)
    {
        //Set when switching from rewind to forward, which resets the mode to play
        boolean isPlaybackModeSet = false;
        // Takes the next constant in declaration order and wraps past the last, e.g. with n
        // constants the last one, at ordinal n-1, gives (n-1+1)%n = 0, the first. A result of x1
        // is bumped to x2, so repeated presses cycle through faster speeds without falling back to
        // normal speed.
        PlaybackViewController.PlaybackSpeed fasterSpeed = PlaybackViewController.PlaybackSpeed.values()[(mCurrentPlaybackSpeed.ordinal() + 1) % PlaybackViewController.PlaybackSpeed.values().length];
        if (fasterSpeed.equals(PlaybackViewController.PlaybackSpeed.x1))
            fasterSpeed = PlaybackViewController.PlaybackSpeed.x2;

        switch (playbackMode)
        {
            // Play and pause both hide both speed labels and return to normal speed.
            case Play:
            case Pause:
                mPlaybackForwardSpeed.setVisibility(INVISIBLE);
                mPlaybackRewindSpeed.setVisibility(INVISIBLE);
                mCurrentPlaybackSpeed = PlaybackViewController.PlaybackSpeed.x1;
                break;

            case Forward:
                // A second forward press in a row steps the speed up.
                if (mCurrentPlaybackMode.equals(PlaybackModes.Forward))
                {
                    mCurrentPlaybackSpeed = fasterSpeed;
                }
                else if (mCurrentPlaybackMode.equals(PlaybackModes.Rewind))
                {
                    // Forward while rewinding cancels the rewind: speed returns to x1, and the
                    // stored mode becomes Play instead of Forward. The flag stops the end of the
                    // method from overwriting that.
                    mCurrentPlaybackSpeed = PlaybackViewController.PlaybackSpeed.x1;
                    mCurrentPlaybackMode = PlaybackModes.Play;
                    isPlaybackModeSet = true;
                }
                else
                {
                    // Coming from play or pause, forward starts at x2 and shows its label.
                    mPlaybackForwardSpeed.setVisibility(VISIBLE);
                    mCurrentPlaybackSpeed = PlaybackViewController.PlaybackSpeed.x2;
                }

                // In every forward branch the rewind label is hidden and the pause button shown.
                mPlaybackRewindSpeed.setVisibility(INVISIBLE);
                mPlaybackPause.setVisibility(VISIBLE);
                mPlaybackPlay.setVisibility(INVISIBLE);
                break;

            case Rewind:
                // Unlike forward, a rewind press coming from forward does not return to play; it
                // starts a new rewind at x2.
                if (mCurrentPlaybackMode.equals(PlaybackModes.Rewind))
                {
                    mCurrentPlaybackSpeed = fasterSpeed;
                }
                else
                {
                    mPlaybackRewindSpeed.setVisibility(VISIBLE);
                    mCurrentPlaybackSpeed = PlaybackViewController.PlaybackSpeed.x2;
                }

                mPlaybackForwardSpeed.setVisibility(INVISIBLE);
                mPlaybackPause.setVisibility(VISIBLE);
                mPlaybackPlay.setVisibility(INVISIBLE);
                break;
        }

        // Both labels get the same text; the visibility set above decides which one is seen.
        mPlaybackForwardSpeed.setText(mCurrentPlaybackSpeed.toString());
        mPlaybackRewindSpeed.setText(mCurrentPlaybackSpeed.toString());
        //Remember the mode for the next call
        if (!isPlaybackModeSet)
            mCurrentPlaybackMode = playbackMode;
    }

    /**
     * Takes a position in the seek bar's units, the same units sent out by onSeekChanged.
     */
    public void updateSeekBar(int currentSeek)
    {
        // Values outside 0 to the maximum are dropped, such as -1 when no stream is open.
        if (currentSeek >= 0 && currentSeek <= mSeekBar.getMax())
        {
            Log.d(LOG_TAG, "seek = " + String.valueOf(currentSeek));
            mSeekBar.setProgress(currentSeek);
        }
    }

    /**
     * Set this before updateSeekBar; updates above the maximum are dropped.
     */
    public void setMaxSeek(int max)
    {
        mSeekBar.setMax(max);
    }
}
