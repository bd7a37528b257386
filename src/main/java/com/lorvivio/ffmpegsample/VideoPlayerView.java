/*
 * Shows a video stream inside an ImageView. startPlaying hands the stored URL to a one-thread
 * executor; its runnable replaces any previous StreamManager, opens the stream with retries, sizes
 * the view to the stream's aspect ratio and starts the manager's threaded decoding into a
 * SwitchableBitmapBuffer. Pause, resume, seek and speed calls go to the current manager and do
 * nothing while none exists; the statistics getters then return -1 or null. Closing is coordinated
 * with the opening thread through two atomic flags, so a stop issued mid-open is carried out once
 * the open ends.
 */
package com.lorvivio.ffmpegsample;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoPlayerView extends ImageView implements  IVideoView{
    private final String LOG_TAG = VideoPlayerView.class.getSimpleName();

    private String mUrl;
    private float mCustomRatio = 0;
    /**
     * Replaced on the opening thread at each start, after the previous one is closed, and set to
     * null by dispose. Null means no stream has been opened.
     */
    StreamManager mStreamManager;
    OnVideoViewPlayingStateListener mListener;
    /**
     * Set when close is asked for before opening has finished; the opening thread then closes the
     * stream itself and clears this flag. Each start clears it, so only a close after that start
     * counts.
     */
    private AtomicBoolean closeSent = new AtomicBoolean(false);
    /**
     * Becomes true when an open attempt ends, whether it succeeded or failed, and false again at
     * each start.
     */
    private AtomicBoolean openFinished = new AtomicBoolean(false);

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Seeks in seconds, and does nothing until a stream manager exists.
     */
    public void jumpTo(int destinationInSeconds) {
        if (mStreamManager != null) {
            mStreamManager.jumpTo(destinationInSeconds);
        }
    }

    public void changePlaySpeed(float speedMultiplier) {
        if (mStreamManager != null) {
            mStreamManager.changeStreamSpeed(speedMultiplier);
        }
    }

    /**
     * While a stream manager exists and a drawable is set, each draw requests another, so the view
     * keeps redrawing as long as both hold.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStreamManager != null) {
            if(getDrawable() != null) {
                invalidate();
            }
        }
    }

    public StreamResolution getStreamResolution() {
        return mStreamManager == null ? null : mStreamManager.getStreamResolution();
    }

    /**
     * When no manager exists the statistics getters return -1 (resolution returns null), so
     * callers must treat -1 as unknown.
     */
    public double getFramePerSec() {
        return mStreamManager == null ? -1 : mStreamManager.getFramePerSec();
    }

    public double getBitRate() {
        return mStreamManager == null ? -1 : mStreamManager.getBitRate();
    }

    public double getCurrentPlayingTimestamp() {
        return mStreamManager == null ? -1 : mStreamManager.getCurrentPlayingTimestamp();
    }

    @Override
    public void setDataSourceUrl(String sourceUrl){
        mUrl = sourceUrl;
    }

    /**
     * Called from the opening thread, so the invalidate is posted to run on the view's UI thread,
     * while mCustomRatio itself is written directly.
     */
    private void setCustomRatio(float customRatio){
        mCustomRatio = customRatio;
        post(new Runnable()
        {
            @Override
            public void run()
            {
                invalidate();
            }
        });
    }

    private StreamJumpType mStreamJumpType = StreamJumpType.StreamJumpTypeNoTSReport;
    /**
     * The value is kept in the field and is forwarded to the current manager only when one exists.
     */
    public void setStreamJumpType(StreamJumpType streamJumpType){
        mStreamJumpType = streamJumpType;
        if(mStreamManager != null){
            mStreamManager.setStreamJumpType(streamJumpType);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 leaves measuring to ImageView; otherwise the largest box of that ratio is
        // fitted inside the given size. For 1080×1920 at ratio 16/9 (about 1.778), myWidth = 3413
        // and myHeight = 607; since 1920 > 607, the width stays 1080 and the height becomes 607.
        // For 1920×1000, myHeight = 1080 is not below 1000, so the height stays 1000 and the width
        // becomes 1777.
        if (mCustomRatio != 0) {
            final int Height = MeasureSpec.getSize(heightMeasureSpec);
            final int Width = MeasureSpec.getSize(widthMeasureSpec);
            int myWidth = (int)(Height * mCustomRatio);
            int myHeight = (int)(Width / mCustomRatio);

            if(Height > myHeight) {
                setMeasuredDimension(MeasureSpec.makeMeasureSpec(Width, MeasureSpec.AT_MOST), myHeight);
            } else{
                setMeasuredDimension(MeasureSpec.makeMeasureSpec(myWidth, MeasureSpec.AT_MOST), Height);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    final private String TAG = VideoPlayerView.class.getSimpleName();

    @Override
    public void setStateListener(OnVideoViewPlayingStateListener listener){
        mListener = listener;
    }

    /**
     * Clears both flags before submitting, so a close request left over from an earlier start
     * cannot close this new stream. With no context it only logs an error and starts nothing.
     */
    private void startVideoFromUrl(String url){
        if(getContext() == null){
            Log.e(TAG, "context is null");
        }
        else
        {
            Log.d(LOG_TAG, "startVideoFromUrl(): ");
            closeSent.set(false);
            openFinished.set(false);
            // Each start makes a fresh single-thread pool, shut down so its thread ends with the task.
            ExecutorService liveExecutor = Executors.newFixedThreadPool(1);
            liveExecutor.submit(startRunnable);
            liveExecutor.shutdown();
        }

    }

    static {
        System.loadLibrary("ffmpegutils");
    }

    /**
     * Static, so every instance shares it. It is incremented once per finished open, after any
     * retries, and appears in the start log.
     */
    static AtomicInteger threadCounter = new AtomicInteger(1);

    final private Runnable startRunnable = new Runnable() {
        // The counter lives in the shared runnable and is reset when an open ends, so each start
        // has its own retries.
        int mReopenAttempts = 0;
        int mReopenLimit = 3;

        @Override
        public void run() {
            Log.d(TAG, "opening stream, thread stats follow");
            ThreadCounter.print();
            Exception openException = null;
            Calendar cal = Calendar.getInstance();
            cal.get(Calendar.SECOND);
            Log.d(TAG,"start task " + threadCounter + " time " + cal.getTime().toString() + " thread " + Thread.currentThread().hashCode());

            // Any earlier manager is closed before a new one is built with the current listener
            // and a fresh bitmap buffer.
            if(mStreamManager != null){
                mStreamManager.close();
            }

            mStreamManager = new StreamManager(mListener);
            mStreamManager.init(VideoPlayerView.this, new SwitchableBitmapBuffer());

            try {
                int[] streamSize = mStreamManager.createAndOpenStream(mUrl);
                // The ratio is width divided by height, and setting it changes how the view
                // is measured.
                float width = streamSize[0];
                float height = streamSize[1];
                float ratio =  width / height;
                setCustomRatio(ratio);

                mStreamManager.runThreaded();

            } catch (CantOpenVideoException e) {
                // retry opening a limited number of times before reporting the failure
                if (mReopenAttempts < mReopenLimit) {
                    // With a limit of 3, the stream is tried at most four times. Each retry reruns
                    // the whole method recursively, closing the manager just built and creating
                    // another, and then returns so the outer call does nothing more. Only the
                    // innermost call reports the failure, resets the counter and sets the flags.
                    mReopenAttempts++;
                    Log.i("ffmpegsample", "reopen attempt: " + mReopenAttempts);
                    run();
                    return;
                }
                openException = e;
            } catch (IOException e) {
                openException = e;
            }
            mReopenAttempts = 0;

            // An IOException is not retried. Either failure reaches the listener on this
            // background thread, not on the UI thread.
            if (mListener != null && openException != null) {
                mListener.onVideoViewException(openException);
            }

            threadCounter.getAndIncrement();

            // Set before closeSent is read, so a close that comes meanwhile closes the stream itself.
            openFinished.set(true);
            // a close requested while opening is carried out now
            if(closeSent.get()) {
                mStreamManager.close();
                closeSent.set(false);
            }

            Log.d(TAG, "opening is done, thread stats follow");
            ThreadCounter.print();
        }
    };

    /**
     * Opens a stream as an AsyncTask in the same sequence as startRunnable, but without retries or
     * close flags; any failure reaches the listener on the UI thread in onPostExecute.
     */
    private class playVideoTask extends AsyncTask<String, Void, Void> {
        private Exception exception;

        @Override
        protected Void doInBackground(String... args) {
            String fileUrl = args[0];
            Calendar cal = Calendar.getInstance();
            cal.get(Calendar.SECOND);
            Log.d(TAG,"start task " + threadCounter + " time " + cal.getTime().toString() + " thread " + Thread.currentThread().hashCode());
            if(mStreamManager != null){
                mStreamManager.close();
            }

            mStreamManager = new StreamManager(mListener);
            mStreamManager.init(VideoPlayerView.this, new SwitchableBitmapBuffer());

            try {
                int[] streamSize = mStreamManager.createAndOpenStream(fileUrl);
                float width = streamSize[0];
                float height = streamSize[1];
                float ratio =  width / height;
                setCustomRatio(ratio);

                mStreamManager.runThreaded();

            } catch (CantOpenVideoException e) {
                this.exception = e;
            } catch (IOException e) {
                this.exception = e;
            }

            threadCounter.getAndIncrement();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (exception != null && mListener != null) {
                mListener.onVideoViewException(exception);
            }
        }
    }

    /**
     * Needs setDataSourceUrl first. After dispose the URL is null, so this only logs an error.
     */
    @Override
    public void startPlaying() {
        Log.d(LOG_TAG, "startPlaying(): ");
        if(mUrl != null){
            startVideoFromUrl(mUrl);
        }else {
            Log.e(TAG, "must set URL before calling startPlaying");
        }
    }

    private void close() {
        // Before opening has finished, close only sets a flag and the opening thread does the
        // close; a flag that no opening took is cleared by the next start.
        if (mStreamManager != null && openFinished.get()) {
            mStreamManager.close();
        } else {
            closeSent.set(true);
        }
    }

    @Override
    public void stopPlaying() {
            close();
    }

    public void pauseStream(){
        if (mStreamManager != null) {
            mStreamManager.pauseStream();
        }
    }

    public void resumeStream(){
        if (mStreamManager != null) {
            mStreamManager.resumeStream();
        }
    }


    @Override
    public void pausePlaying() {
        pauseStream();
    }

    @Override
    public void resumePlaying() {
        resumeStream();
    }

    /**
     * Falls back to a 10×10 black ARGB_8888 bitmap when no manager exists or it yields no frame,
     * so this never returns null.
     */
    @Override
    public Bitmap getScreenShot() {
        Bitmap result = null;
        if (mStreamManager != null) {
            result = mStreamManager.getScreenShot();
        }
        if (result == null) {
            result = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            result.eraseColor(Color.BLACK);
        }
        return result;
    }

    /**
     * Closes and drops the manager at once without consulting the close flags. It also clears the
     * URL, so another setDataSourceUrl is needed before startPlaying works.
     */
    @Override
    public void dispose() {
        if (mStreamManager != null) {
            mStreamManager.close();
            mStreamManager = null;
        }
        mUrl = null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void seekTo(int seekSecondsPosition) {
        jumpTo(seekSecondsPosition);
    }

    @Override
    public int getCurrentSeek() {
        return 0;
    }

    /**
     * The speed is passed on as a multiplier and is ignored while no manager exists.
     */
    @Override
    public void setPlaybackSpeed(float playbackSpeed) {
        changePlaySpeed(playbackSpeed);
    }
}
