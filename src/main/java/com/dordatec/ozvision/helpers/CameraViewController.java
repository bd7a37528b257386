/*
 * Drives a live camera tile: asks DevicesManager for the camera's stream server, hands the
 * returned URL to the video view and, once playback starts, repeats that same server request every
 * two minutes on a Timer to keep the stream open. A stop, whether direct, from lost connectivity
 * or from dispose, halts the view, cancels the keep-alive and arms resume, which reruns the whole
 * lookup. When the view reports playing, a snapshot is taken after 100 ms, passed to the tile
 * listener and saved on a separate thread.
 */
package com.dordatec.ozvision.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.interfaces.RequestListener;
import com.dordatec.ozvision.managers.application.DevicesManager;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.model.Model;
import com.dordatec.ozvision.ui.customviews.tiles.LiveVideoOverlay;
import com.dordatec.ozvision.ui.customviews.tiles.VideoOverlay;
import com.dordatec.ozvision.utils.BitmapStorageUtils;
import com.dordatec.ozvision.utils.Log;

import java.util.Timer;
import java.util.TimerTask;

public class CameraViewController extends StreamViewController {
    private static String LOG_TAG = CameraViewController.class.getSimpleName();
    /**
     * 120 * 1000 = 120000 ms, used both as the first delay and as the period, so the first
     * keep-alive goes out two minutes after playback starts.
     */
    private static final int TIME_BETWEEN_KEEP_ALIVES_MILLISECONDS = 120 * 1000; // 2 minutes
    private DevicesManager mDevicesManager;
    private LiveVideoOverlay mLiveVideoOverlay;
    private Camera mCamera;
    private Timer mTimer;
    /**
     * Set by stopPlaying() and cleared by startPlaying(), so a stream URL that arrives after a stop
     * or dispose starts neither playback nor the keep-alive.
     */
    private boolean mIsStopped;

    /**
     * generateView must run before startPlaying, because the failure path of startPlaying uses
     * mLiveVideoOverlay, which getVideoOverlay creates during view generation.
     */
    public CameraViewController(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mDevicesManager = DevicesManager.getInstance();
        generateView();
        startPlaying();
    }

    @Override
    protected VideoOverlay getVideoOverlay() {
        // Created once and reused, so the base class's mVideoOverlay and mLiveVideoOverlay are the
        // same overlay.
        if (mLiveVideoOverlay == null) {
            mLiveVideoOverlay = new LiveVideoOverlay(mContext, mCamera, this);
        }
        return mLiveVideoOverlay;
    }

    public Camera getCamera() {
        return mCamera;
    }

    @Override
    public void startPlaying() {
        Log.d(LOG_TAG, "startPlaying(): ");
        // Cleared before the request is sent, so a stop that happens while the request is pending
        // can still block its result.
        mIsStopped = false;
        mDevicesManager.getLiveStreamServer(mCamera.getHvrId(), mCamera.getCameraId(), new RequestListener<Camera>() {
            @Override
            public void onRequestSuceeded(Camera data) {
                // The reply's URL is stored before the check, so mCamera holds the latest reply
                // even when playback is skipped.
                mCamera.setStreamURL(data.getStreamURL());
                // Playback starts only when the server returned a non-empty URL and the controller
                // was not stopped meanwhile; otherwise nothing happens and no error is shown.
                if (!mIsStopped && !TextUtils.isEmpty(mCamera.getStreamURL())) {
                    // update the camera streamUrl
                    mCamera.setStreamURL(mDevicesManager.findCameraForId(mCamera.getHvrId(), mCamera.getCameraId()).getStreamURL());
                    // starting to play
                    mVideoView.setDataSourceUrl(mCamera.getStreamURL());
                    // The keep-alive timer is started only here, after the view has been told to
                    // play.
                    mVideoView.startPlaying();
                    startSendingKeepAlive();
                }
            }

            @Override
            public void onRequestFailed() {
                // A failed lookup shows the cannot-find-stream message on the tile; no retry is
                // scheduled.
                mLiveVideoOverlay.showErrorWithString(mContext.getString(R.string.cannot_find_stream_message));
            }
        });
    }

    @Override
    public void onVideoViewException(Exception e) {
        // Posted to mHandler so the overlay is changed on the handler's thread rather than on the
        // thread that reported the exception.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLiveVideoOverlay.showErrorWithString(mContext.getString(R.string.cannot_find_stream_message));
            }
        });
    }

    @Override
    public void stopPlaying() {
        Log.d(LOG_TAG, "stopPlaying(): ");
        mIsStopped = true;
        mVideoView.stopPlaying();
        // Arms resumePlaying to restart this stream; nothing in this class clears it, so every
        // later resume requests the server again.
        mShouldResumePlaying = true;
        stopSendingKeepAlive();
    }

    @Override
    public void resumePlaying() {
        // Before the first stop the flag is still false, so a connectivity-restored event on a
        // tile that never stopped does nothing.
        if (mShouldResumePlaying) {
            startPlaying();
        } else {
            Log.d(LOG_TAG, "resumePlaying(): not resuming - mShouldResumePlaying is false ");
        }
    }

    @Override
    public void dispose() {
        // super.dispose calls stopPlaying, which sets mIsStopped so a late URL is ignored and
        // already cancels the keep-alive; this second cancel finds mTimer null and returns.
        super.dispose();
        stopSendingKeepAlive();
    }

    // ******************* KeepAlive support ****************************** //

    /**
     * The function initiate a timer in which it sends  keepAlive command to the HVR to ensure the stream is kept alive.
     */
    private void startSendingKeepAlive() {
        Log.d(LOG_TAG, "startSendingKeepAlive(): ");
        // Each tick repeats the stream-server lookup only to keep the stream alive; the reply is
        // logged and mCamera is not updated.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mDevicesManager.getLiveStreamServer(mCamera.getHvrId(), mCamera.getCameraId(), new RequestListener() {
                    @Override
                    public void onRequestSuceeded(Model data) {
                        Log.i(LOG_TAG, "onRequestSuceeded(): KeepAlive request command for hvrId = " + mCamera.getHvrId() + " ,CameraId  = " + mCamera.getCameraId() + " preformed successfully.");
                    }

                    @Override
                    public void onRequestFailed() {
                        Log.e(LOG_TAG, "onRequestSuceeded():ERROR sending KeepAlive request command for hvrId = " + mCamera.getHvrId() + " ,CameraId  = " + mCamera.getCameraId());
                    }
                });
            }
        };
        mTimer = new Timer();
        // schedule uses a fixed delay between runs, so a late tick shifts the following ones
        // instead of causing catch-up runs.
        mTimer.schedule(timerTask, TIME_BETWEEN_KEEP_ALIVES_MILLISECONDS, TIME_BETWEEN_KEEP_ALIVES_MILLISECONDS);
    }

    @Override
    public void onVideoViewPlaying() {
        super.onVideoViewPlaying();
        // After 100 ms on the handler's thread the current frame is captured.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "Screenshot was done: ");
                // Getting a screenshot of the current shot
                final Bitmap screenshot = getSnapshot();
                // A null screenshot skips both the callback and the save.
                if (screenshot != null) {
                    if (mOnCameraViewControllerEvents != null) {
                        mOnCameraViewControllerEvents.onScreenshotReady(mCamera, screenshot);
                    }
                    // The file write runs on its own thread so it does not hold up the handler's
                    // thread; the listener already has the bitmap before saving begins.
                    Thread saveThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BitmapStorageUtils.saveBitmapToStorage(screenshot, mCamera.getSaveableName(), mContext);
                        }
                    });
                    saveThread.start();
                }
            }
        }, 100);

    }

    /**
     * The function stops the timer and stops sending keepAlive command to the HVR.
     */
    public void stopSendingKeepAlive() {
        Log.d(LOG_TAG, "stopSendingKeepAlive(): ");
        // A cancelled Timer cannot be scheduled again, so it is dropped here and
        // startSendingKeepAlive creates a new one; the null check lets stop and dispose both call
        // this.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
