/*
 * Shared base for video tiles: builds an FFmpeg-backed video view, layers it under an overlay in a
 * full-size FrameLayout, and relays player state changes to the overlay through mHandler. It
 * registers with ConnectionStateEventsManager at construction, so lost connectivity calls
 * stopPlaying and restored connectivity calls resumePlaying, until dispose stops playback and
 * unregisters. Subclasses supply the overlay, start and stop, and must call generateView before
 * anything uses mVideoOverlay.
 */
package com.dordatec.ozvision.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvivio.ffmpegsample.IVideoView;
import com.lorvivio.ffmpegsample.OnVideoViewPlayingStateListener;
import com.dordatec.ozvision.listeners.OnCameraViewControllerEvents;
import com.dordatec.ozvision.listeners.OnVideoOverlayEventListener;
import com.dordatec.ozvision.managers.ConnectionStateEventsManager;
import com.dordatec.ozvision.ui.customviews.tiles.VideoOverlay;
import com.dordatec.ozvision.ui.customviews.videoplayers.FFMPegVideoViewWrapper;
import com.dordatec.ozvision.utils.Log;

public abstract class StreamViewController implements OnVideoViewPlayingStateListener, OnVideoOverlayEventListener, ConnectionStateEventsManager.ConnectionStateChangedListener {

    private static String LOG_TAG = StreamViewController.class.getSimpleName();

    // ********************** INSTANCE VARIABLES ************************** /
    protected Context mContext;
    /**
     * Bound to the Looper of the thread that constructs the controller; player callbacks post
     * overlay changes through it.
     */
    protected Handler mHandler = new Handler();
    protected IVideoView mVideoView;
    protected VideoOverlay mVideoOverlay;
    /**
     * False until a subclass's stopPlaying sets it; subclasses check it in resumePlaying.
     */
    protected boolean mShouldResumePlaying = false;
    protected OnCameraViewControllerEvents mOnCameraViewControllerEvents;

    private ViewGroup mView;
    private boolean mIsPaused;

    // ********************** CONSTRUCTOR ************************** /
    public StreamViewController(Context context) {
        mContext = context;
        mVideoView = new FFMPegVideoViewWrapper(mContext);
        mVideoView.setStateListener(this);
        // The controller stays registered until dispose removes it.
        ConnectionStateEventsManager.getInstance().addEventsListener(this);
    }

    // ********************** VIEW GENERATION ************************** /
    protected void generateView() {
        Log.d(LOG_TAG, "generateView(): ");
        mView = new FrameLayout(mContext);
        // MATCH_PARENT in both directions so the tile fills its container.
        mView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // adding the mVideoView
        mView.addView(mVideoView.getView());
        // creating & adding the video overlay
        mVideoOverlay = getVideoOverlay();
        // Added after the video view, so the overlay is drawn on top of it.
        mView.addView(mVideoOverlay);
    }

    // *********************** PUBLIC FUNCTIONS ******************************** //
    public View getView() {
        return mView;
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    public Bitmap getSnapshot() {
        return mVideoView.getScreenShot();
    }

    // ******************** OnCameraViewControllerEvents HANDLING ************** //

    public void setOnCameraViewControllerEvents(OnCameraViewControllerEvents onCameraViewControllerEvents) {
        mOnCameraViewControllerEvents = onCameraViewControllerEvents;
    }

    // ********************** OnVideoOverlayEventListener SUPPORT ************* //
    @Override
    public void onCloseButtonPressed() {
        Log.d(LOG_TAG, "onCloseButtonPressed(): ");
        // The listener is optional, and dispose sets it to null, so a close press after dispose
        // does nothing.
        if (mOnCameraViewControllerEvents != null) {
            mOnCameraViewControllerEvents.onTileRemoved();
        }
    }

    // ************* OnVideoViewPlayingStateListener SUPPORT *********** //

    @Override
    public void onVideoViewBuffering() {
        Log.d(LOG_TAG, "onVideoViewBuffering(): ");
        // Posted so the overlay changes on the handler's thread, whichever thread the player
        // callback came from.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mVideoOverlay.indicateVideoBuffering();
            }
        });
    }

    @Override
    public void onVideoViewPlaying() {
        Log.d(LOG_TAG, "onVideoViewPlaying(): ");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mVideoOverlay.indicateVideoStoppedBuffering();
            }
        });
    }

    public void setSelected(boolean selected){
        // Needs generateView to have run; mVideoOverlay is null until then.
        mVideoOverlay.setSelected(selected);
    }

    /*
    ******************************* ConnectionStateChangedListener SUPPORT *************************************
     */
    @Override
    public void connectivityLost() {
        // this is where all streaming will stop - player should be stopped here
        stopPlaying();
    }

    @Override
    public void connectivityRestored() {
        // this is where all streaming will start again - player should be resumed here
        resumePlaying();
    }

    // ************* ABSTRACT FUNCTIONS ***************** //
    protected abstract VideoOverlay getVideoOverlay();
    public abstract void startPlaying();
    public abstract void stopPlaying();

    /**
     * This base part only clears mIsPaused; subclasses override it to restart playback.
     */
    public void resumePlaying() {
        mIsPaused = false;
    }

    public void dispose() {
        Log.d(LOG_TAG, "dispose(): ");
        // Stops playback first, then unregisters so no later connectivity event can restart this
        // controller, and finally drops the tile listener.
        stopPlaying();
        ConnectionStateEventsManager.getInstance().removeEventsListener(this);
        mOnCameraViewControllerEvents = null;
    }
}
