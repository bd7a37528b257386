/*
 * Plays a video stream on three worker threads joined by two queues. A reader thread pulls packets
 * from JVideoStream into a bounded, pts-tagged PacketQueue. A decoder thread takes a packet once
 * enough pts span is queued, decodes it into the BitmapBuffer's decoder-input bitmap and puts a
 * token on readyBitmap. A render thread takes each token and posts the newest decoded bitmap to
 * the ImageView on its UI thread. init must run before createAndOpenStream, which sizes the
 * buffer, and runThreaded then starts the threads; close stops them from a separate executor,
 * frees queued packets and shows a black frame.
 */
package com.lorvivio.ffmpegsample;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class StreamManager {

    private final String LOG_TAG = "StreamManager";
    /**
     * Default for mBufferTime: the pts span, in the units getPacketMts returns, that getNextPacket
     * waits to have queued before it hands out a packet.
     */
    private final int DEFAULT_MIN_FRAME_TIME_IN_QUEUE = 1000;
    /**
     * Capacity of mPacketQueue; once this many packets wait, put blocks the reader thread until
     * the decoder takes one.
     */
    private static final int MAX_PACKETS_IN_QUEUE = 500;

    private static final boolean DEBUG_NETWORK = false;
    private static final boolean DEBUG_DECODER = false;
    private static final boolean DEBUG_RENDERER = false;
    private final int EPSILON_SLEEP_TIME = 1;
    JVideoStream mjVideoStream;
    /**
     * Holds one token per frame the decoder has swapped into the buffer; render takes one token
     * per post, so the display is never updated more often than frames are decoded.
     */
    private final BlockingQueue<Object> readyBitmap = new LinkedBlockingQueue<Object>();
    /**
     * Set by createAndOpenStream and cleared by interruptAllThreads or by threadMayContinue on an
     * interrupt; every worker loop ends once it is false.
     */
    private boolean streamRunning = false;
    /**
     * clearRendererBitmap only forwards to postRender while this is true, and clears it
     * afterwards.
     */
    private AtomicBoolean renderCalled = new AtomicBoolean(false);

    ExecutorService mExecutor;
    BitmapBuffer mBitmapBuffer;
    ImageView mDisplay;

    final BufferingDetector mBufferingDetector = new BufferingDetector();


    /**
     * Taken from the size openURL returns; also used to size the black frame shown after close.
     */
    int mWidth = 0;
    int mHeight = 0;

    /**
     * Lets only one shutdown run at a time; the shutdown task sets it back to false when done, so
     * a later close works again.
     */
    private final AtomicBoolean alreadyClosing = new AtomicBoolean(false);

    private final boolean doAnalytics = false;
    private final AnalyticsManager decodeAnalyticsManager = new AnalyticsManager();
    private final AnalyticsManager renderAnalyticsManager = new AnalyticsManager();
    private final AnalyticsManager networkAnalyticsManager = new AnalyticsManager();

    /**
     * Shared by the reader thread, which puts, and the decoder thread, which polls or takes; each
     * entry owns a native packet until it is decoded or freed.
     */
    final PacketQueue mPacketQueue = new PacketQueue();
    private final Runnable NetworkRunnable = new Runnable() {

        @Override
        public void run() {
            ThreadCounter.addNetworkThread();
            while (threadMayContinue()) {

                // pauseStream and resumeStream only raise this request, so streamPause and
                // streamResume are called on this thread, between reads.
                if (mChangePauseState) {

                    if (!mIsStreamPaused) {

                        mjVideoStream.streamPause();
                        mIsStreamPaused = true;
                    } else {

                        mjVideoStream.streamResume();
                        mIsStreamPaused = false;
                        try {

                            Log.i("Net thread", "Sleeping in the name off");
                            Thread.sleep(10);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    mChangePauseState = false;
                }


                if (mIsStreamPaused) {
                    try {

                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {


                    // Blocks in put while the queue is full, and calls close when readPacket
                    // signals the end of the stream.
                    readPacketIntoQueue();

                    networkAnalyticsManager.onAction();

                    // Reads back-to-back with only a yield; put blocks once MAX_PACKETS_IN_QUEUE
                    // packets wait, so reading waits while the decoder lags.
                    Thread.yield();
                }
            }
            ThreadCounter.removeNetworkThread();
            Log.d(LOG_TAG, "network thread finished");

        }
    };

    private final Runnable CreatePacketBufferRunnable = new Runnable() {

        @Override
        public void run() {

            for (int i = 0; i < 1000; i++) {
                readPacketIntoQueue();

            }
        }
    };

    private final Runnable DecodeRunnable = new Runnable() {

        @Override
        public void run() {
            // One-element array so decodeSingleFrame can hand back the pts of the packet it
            // decoded.
            long[] currPacketPts = new long[1];
            ThreadCounter.addDecodeThread();
            while (threadMayContinue()) {
                // while paused, sleep
                while (mIsStreamPaused) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // A close while paused: the interrupt is kept so the waits below end too.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                decodeSingleFrame(currPacketPts);

                decodeAnalyticsManager.onAction();

                float fps = mjVideoStream.onGetFramesPerSec();
                // A frame lasts 1000 / fps ms, so with fps 25.5 this gives msec 39 and nanosec
                // (39.2157 - 39) * 1000000 = 215686.
                float frameTime = fps > 0 ? 1000 / fps : 0;
                int msec = (int) frameTime;
                int nanosec = (int) ((frameTime - msec) * 1000000);
                // No frame rate yet (fps 0 gives frameTime 0), so a 45 ms step is used instead.
                if (msec <= 0) {
                    msec = 45;
                }
                if (nanosec < 0) {
                    nanosec = 0;
                }
                try {


                    long nextPts = mPacketQueue.getNextPts();
                    double streamTimeToSeconds = mjVideoStream.getStreamDelayFactor();

                    // getNextPts returns 0 on an empty queue, so the decoder then sleeps one frame
                    // time.
                    if (currPacketPts == null || nextPts == 0) {
                        Thread.sleep(msec, nanosec);
                    } else {

                        // Converts the pts gap to ms: a gap of 3600 with a delay factor of 1/90000
                        // gives 40 ms.
                        nextPts = (long) ((nextPts - currPacketPts[0]) * streamTimeToSeconds * 1000);
                        // The time the last decode took is subtracted, capped at 100 ms: 40 ms
                        // minus a 15 ms decode sleeps 25 ms.
                        msec = (int) (nextPts - mjVideoStream
                                .getLastDecodeTime());
                        nanosec = 0;
                        if (msec > 100) {
                            msec = 100;
                        }
                        Thread.sleep(msec, nanosec);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    // A negative sleep time, when decoding took longer than the gap, makes
                    // Thread.sleep throw IllegalArgumentException; it is logged here and the loop
                    // goes on with no sleep.
                    Log.e("DecodeRenderer",
                            "Error from sleeptime " + msec + " ," + nanosec);
                }
            }
            ThreadCounter.removeDecodeThread();
            Log.d(LOG_TAG, "DECODE thread finished");
        }
    };

    private final Runnable RenderRunnable = new Runnable() {

        @Override
        public void run() {
            boolean firstFrame = true;
            ThreadCounter.addRenderThread();
            while (threadMayContinue()) {

                render();
                // After the first post the listener learns playback started, and the seek timer
                // counts seconds from zero.
                if (firstFrame) {
                    firstFrame = false;
                    if (mListener != null)
                        mListener.onVideoViewPlaying();
                    mTickCount = 0;
                    startSeekTimer();
                }

            }
            ThreadCounter.removeRenderThread();
            Log.v(LOG_TAG, "runnable render thread finished");
        }
    };

    private final Runnable shutDownRunnable = new Runnable() {

        @Override
        public void run() {
            interruptAllThreads();
        }
    };


    private final Runnable analyticsRunnable = new Runnable() {

        @Override
        public void run() {
            while (threadMayContinue()) {
                sleep(5000);
                decodeAnalyticsManager
                        .printAnalyticsFor("decodes");
                renderAnalyticsManager
                        .printAnalyticsFor("renders");
                networkAnalyticsManager
                        .printAnalyticsFor("network reads");
            }
        }
    };

    /**
     * A native packet handle from readPacket, together with its pts.
     */
    class PacketInQueue {
        public int mPacketPtr;
        public long mPts;
    }

    /**
     * Bounded to MAX_PACKETS_IN_QUEUE; it also keeps the pts of the newest packet put, so the
     * queued span is the gap between that pts and the head's pts.
     */
    class PacketQueue extends LinkedBlockingQueue<PacketInQueue> {

        private static final long serialVersionUID = -5176461326752428909L;
        private long mLastTime = 0;

        /**
         * Remembers the pts of the newest packet in the queue.
         */
        @Override
        public void put(PacketInQueue newPacket) throws InterruptedException {

            // Set before super.put, so while a put is blocked on a full queue the span already
            // counts the waiting packet.
            mLastTime = newPacket.mPts;
            super.put(newPacket);
        }

        /**
         * Resets the remembered pts once the queue has been emptied.
         */
        @Override
        public PacketInQueue take() throws InterruptedException {
            PacketInQueue ret = super.take();


            // When the take empties the queue, the remembered pts is reset, so the next put starts
            // a fresh span.
            PacketInQueue head = super.peek();
            if (head == null) {
                mLastTime = 0;
            }
            return ret;

        }

        public PacketQueue() {
            super(MAX_PACKETS_IN_QUEUE);
        }

        /**
         * Absolute gap between the newest put pts and the head pts, e.g. head 2000 and newest 3200
         * give 1200; an empty queue gives 0.
         */
        public long getTotalPacketTimeInQueue() {
            PacketInQueue p = super.peek();
            if (p == null) {
                return 0;
            }
            return mLastTime - p.mPts < 0 ? p.mPts - mLastTime
                    : mLastTime - p.mPts;

        }

        /**
         * Returns 0 on an empty queue; DecodeRunnable reads 0 as having no next packet.
         */
        public long getNextPts() {
            PacketInQueue p = super.peek();
            if (p == null) {
                return 0;
            }

            return p.mPts;
        }
    }

    OnVideoViewPlayingStateListener mListener = null;

    /**
     * Minimum queued pts span that getNextPacket waits for; setBufferTime changes it.
     */
    private int mBufferTime;

    /**
     * Written only by the reader thread when it applies a pause request; the decoder thread polls
     * it to idle.
     */
    private boolean mIsStreamPaused;

    /**
     * Pause or resume request, set by pauseStream or resumeStream and cleared by the reader thread
     * once applied.
     */
    private boolean mChangePauseState;

    StreamJumpType mStreamJumpType;

    private long mLastRenderedTs;


    /**
     * Seconds counted by the seek timer since the open, the first rendered frame or the last jump.
     */
    private long mTickCount;
    private Timer mTimer;
    private TimerTask mTimerTask;

    public StreamManager(OnVideoViewPlayingStateListener listener) {
        super();
        mListener = listener;
        mBufferTime = DEFAULT_MIN_FRAME_TIME_IN_QUEUE;
        mIsStreamPaused = false;
        mChangePauseState = false;
        mStreamJumpType = StreamJumpType.StreamJumpTypeNoTSReport;
        mLastRenderedTs = 0;
        mTickCount = 0;
        mTimer = new Timer();
    }

    public void setBufferTime(int msTime) {
        mBufferTime = msTime;
    }

    public JVideoStream getVideoStream() {
        return mjVideoStream;
    }

    /**
     * Queued packets are freed, so packets read before the jump are not decoded after it; the
     * second count starts again at zero.
     */
    public void jumpTo(int seconds) {
        if (mjVideoStream != null) {
            mjVideoStream.jumpTo(seconds);
            mTickCount = 0;
            clearPacketQueue();
        }
    }

    /**
     * The timer stops at once so the second count freezes, while the stream itself pauses when the
     * reader thread applies the request.
     */
    public void pauseStream() {
        if (mjVideoStream != null) {
            if (!mIsStreamPaused) {
                mChangePauseState = true;
                disposeTimer();
            }

        }
    }

    /**
     * Each field is null-checked, so this can be called repeatedly.
     */
    private void disposeTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * The timer restarts from the current mTickCount, which is not reset, so the count continues
     * where the pause left it.
     */
    public void resumeStream() {


        if (mjVideoStream != null) {
            if (mIsStreamPaused) {

                disposeTimer();
                startSeekTimer();

                mChangePauseState = true;
            }

        }

    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so a new Timer is made each time; with a
     * delay of 0 the first tick comes at once.
     */
    private void startSeekTimer() {
        disposeTimer();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mTickCount++;
            }
        };

        mTimer.schedule(mTimerTask, 0, 1000);
    }

    public void changeStreamSpeed(float newSpeed) {
        if (mjVideoStream != null) {
            mjVideoStream.changeStreamSpeed(newSpeed);
        }
    }

    public StreamResolution getStreamResolution() {
        return new StreamResolution(mWidth, mHeight);
    }

    public double getFramePerSec() {
        double ret = 0;
        if (mjVideoStream != null) {

            ret = mjVideoStream.onGetFramesPerSec();
        }

        return ret;
    }

    public double getBitRate() {
        double ret = 0;
        if (mjVideoStream != null) {
            ret = mjVideoStream.getBitrate();
        }
        return ret;
    }

    /**
     * Counted seconds plus the stream's jump offset, e.g. 12 ticks after a jump with offset 60
     * gives 72.
     */
    public double getCurrentPlayingTimestamp() {
        double ret = mTickCount;

        if (mjVideoStream != null) {

            ret += mjVideoStream.getStreamJumpOffset();
        }
        return ret;
    }

    /**
     * A readPacket result of -1 ends the stream through close; on an interrupted put the packet is
     * freed here, since no queue entry owns it.
     */
    public void readPacketIntoQueue() {
        int packetPointer = mjVideoStream.readPacket();
        if (packetPointer == -1) {
            close();
        } else {
            try {
                PacketInQueue newPacket = new PacketInQueue();
                newPacket.mPacketPtr = packetPointer;
                newPacket.mPts = mjVideoStream.getPacketMts(packetPointer);
                mPacketQueue.put(newPacket);
            } catch (InterruptedException e) {
                Log.d(LOG_TAG, "interrupted while putting in packet queue");
                mjVideoStream.freePacket(packetPointer);

            }
        }
    }

    public void init(ImageView display, BitmapBuffer bitmapBuffer) {
        mBitmapBuffer = bitmapBuffer;
        mDisplay = display;
    }

    /**
     * Returns a native packet pointer, or 0 when interrupted; callers treat 0 as no packet.
     */
    public int getNextPacket() {
        long packetTimeInQueue = mPacketQueue.getTotalPacketTimeInQueue();

        // Blocks until at least mBufferTime of pts span is queued, sleeping about the shortfall
        // plus 1 ms each round; a close (an interrupt) ends the wait with no packet.
        while (packetTimeInQueue < mBufferTime) {


            try {
                // With mBufferTime 1000 and 400 queued, it sleeps 601 ms before checking again.
                int sleepTime = (int) (mBufferTime - packetTimeInQueue + 1);

                if (sleepTime < 0) {
                    Log.e("getNextPacket", packetTimeInQueue + " time in queue " + mBufferTime + " min Buffer time");
                }

                Thread.sleep(sleepTime < 0 ? 1 : sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return 0;
            }
            packetTimeInQueue = mPacketQueue.getTotalPacketTimeInQueue();
        }
        int packetPtr;


        try {
            PacketInQueue packet = mPacketQueue.poll();
            // An empty poll or a zero pointer reports buffering to the listener and blocks in take
            // until a real packet arrives; a zero-pointer entry is dropped.
            if (packet == null || packet.mPacketPtr == 0) {
                if (mListener != null)
                    mBufferingDetector.startBuffering(mListener);
                packet = mPacketQueue.take();
                if (mListener != null)
                    mBufferingDetector.stopBuffering(mListener);
            }
            packetPtr = packet.mPacketPtr;
        } catch (InterruptedException e) {
            Log.d(LOG_TAG, "interrupted while taking in packet queue");
            packetPtr = 0;
        }
        return packetPtr;

    }

    /**
     * Frees the native packet of each entry while emptying the queue.
     */
    public void clearPacketQueue() {
        Log.d(LOG_TAG, "starting clear packet queue");
        while (mPacketQueue.size() > 0) {
            try {

                PacketInQueue packet = mPacketQueue.take();
                mjVideoStream.freePacket(packet.mPacketPtr);
            } catch (InterruptedException e) {
                Log.d(LOG_TAG, "interrupted while clearing packet queue");
            }
        }
        Log.d(LOG_TAG, "ended clear packet queue");
    }

    /**
     * Returns decodePacket's result, which decodeSingleFrame reads as 0 for a ready frame, or -1
     * when no packet came; the pts is written to returnPts[0] before decoding.
     */
    public int decodeNextPacketIntoFrame(Bitmap bitmap, long[] returnPts) {
        int ret;
        int packetPointer = getNextPacket();
        if (packetPointer != 0) {
            if (returnPts != null && returnPts.length > 0) {
                returnPts[0] = mjVideoStream.getPacketMts(packetPointer);

            }
            ret = mjVideoStream.decodePacket(packetPointer, bitmap);

        } else {
            ret = -1;
        }

        return ret;
    }

    /**
     * openURL returns {width, height}; the bitmap buffer is sized from it, so init must have
     * supplied the buffer.
     */
    public int[] createAndOpenStream(String url)
            throws CantOpenVideoException, IOException {

        mjVideoStream = null;

        mjVideoStream = new JVideoStream();

        mjVideoStream.init();

        mjVideoStream.setStreamJumpType(mStreamJumpType);

        int[] streamSize = mjVideoStream.openURL(url);
        mWidth = streamSize[0];
        mHeight = streamSize[1];
        mBitmapBuffer.init(mWidth, mHeight);

        // Workers started after this point can run, since threadMayContinue returns this flag.
        streamRunning = true;
        mTickCount = 0;
        return streamSize;
    }

    /**
     * Thread.interrupted clears the thread's interrupt flag, so the interrupt is kept in
     * streamRunning; one interrupted thread thus stops all worker loops.
     */
    private boolean threadMayContinue() {
        if (Thread.interrupted()) {
            streamRunning = false;
        }
        return streamRunning;
    }

    private void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            // may be expected.
        }
    }

    /**
     * Waits for a decoded-frame token, then posts the swap and display to the UI thread; an
     * interrupted take still posts once.
     */
    public void render() {

        if (threadMayContinue()) {
            try {

                readyBitmap.take();

            } catch (InterruptedException e1) {
            }

            mDisplay.post(new Runnable() {

                @Override
                public void run() {
                    // preRender swaps in the newest decoded bitmap only if one is marked ready, so
                    // otherwise the current frame is shown again.
                    mBitmapBuffer.preRender();
                    mDisplay.setImageBitmap(
                            mBitmapBuffer.getRendererInput().getBitmap());
                    mLastRenderedTs = mBitmapBuffer.getRendererInput().getPts();
                    mDisplay.invalidate();

                    renderAnalyticsManager.onAction();

                }
            });

            Thread.yield();

        } else {
            Log.d(LOG_TAG, "function render thread finished");
        }
    }

    /**
     * Casts to SwitchableBitmapBuffer, so when renderCalled is set the buffer must be of that
     * type.
     */
    public void clearRendererBitmap(Bitmap drawn) {
        if (renderCalled.get()) {
            ((SwitchableBitmapBuffer) mBitmapBuffer).postRender(drawn);
            renderCalled.set(false);
        }
    }

    /**
     * Kept in mStreamJumpType, so createAndOpenStream applies it to a stream opened later.
     */
    public void setStreamJumpType(StreamJumpType jumpType) {
        mStreamJumpType = jumpType;
        if (mjVideoStream != null) {
            mjVideoStream.setStreamJumpType(jumpType);
        }
    }

    /**
     * Decodes into the decoder-input bitmap; only a result of 0 swaps it to the output and queues
     * a render token. When no packet came, packetPts[0] keeps the previous pts.
     */
    public void decodeSingleFrame(long[] packetPts) {

        mBitmapBuffer.preDecode();

        int ret = decodeNextPacketIntoFrame(
                mBitmapBuffer.getDecoderInput().getBitmap(), packetPts);
        mBitmapBuffer.getDecoderInput().setPts(packetPts[0]);

        if (ret == 0) {
            mBitmapBuffer.postDecode();
            try {
                readyBitmap.put(new Object());
            } catch (InterruptedException e) {

            }
            Thread.yield();
        }
    }

    public void runThreaded() {
        int threadCount = 3;
        // One pool thread per runnable, so none of the three long-running loops waits for another.
        mExecutor = Executors.newFixedThreadPool(threadCount);
        mExecutor.execute(NetworkRunnable);
        mExecutor.execute(DecodeRunnable);
        mExecutor.execute(RenderRunnable);
    }

    /**
     * Runs the shutdown on its own executor, because close is also called from the reader thread
     * at end of stream, and that thread cannot wait for its own pool to end.
     */
    public void close() {
        if (!alreadyClosing.getAndSet(true)) {
            disposeTimer();
            ExecutorService shutDownExecutor = Executors.newFixedThreadPool(1);
            shutDownExecutor.submit(new Runnable() {

                @Override
                public void run() {
                    if (mjVideoStream != null && mExecutor != null) {
                        // shutdownNow interrupts the workers; their blocking put, take and sleep
                        // calls end, and the loops exit.
                        interruptAllThreads();
                        try {
                            mExecutor.awaitTermination(10 * 1000, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            Log.e(LOG_TAG, "interrupted in await termination");
                        } finally {
                            // Runs even when the wait is interrupted: the native stream is closed,
                            // then the queued packets are freed and a black frame of the stream's
                            // size is posted.
                            mjVideoStream.close();
                            clearPacketQueue();
                            mjVideoStream = null;
                            mBufferingDetector.reset();

                            Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                            bitmap.eraseColor(Color.BLACK);

                            if (mDisplay != null) {
                                final Bitmap finalBlankBitmap = bitmap;
                                mDisplay.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDisplay.setImageBitmap(finalBlankBitmap);
                                    }
                                });
                            }


                        }
                    }
                    alreadyClosing.set(false);
                }
            });
            shutDownExecutor.shutdown();


        }
    }


    /**
     * Prefers the decoder output when it holds a decoded frame not yet shown, otherwise the bitmap
     * on screen; null before a buffer is set or sized.
     */
    private Bitmap getScreenShotBitmap() {
        if (mBitmapBuffer != null) {
            SequencedBitmap sequencedBitmap = mBitmapBuffer.getDecoderOutput();
            if (sequencedBitmap != null) {
                return sequencedBitmap.isValid() ? sequencedBitmap.getBitmap() : mBitmapBuffer.getRendererInput().getBitmap();
            }
        }
        return null;
    }

    public Bitmap getScreenShot() {
        Bitmap bitmapFromBuffer = getScreenShotBitmap();
        // A mutable copy, so later decoding into the reused buffer bitmaps does not change the
        // returned screenshot.
        return  bitmapFromBuffer == null ? null : bitmapFromBuffer.copy(bitmapFromBuffer.getConfig(), true);
    }


    /**
     * shutdownNow interrupts every pool thread, and streamRunning false ends their loops at the
     * next check.
     */
    public void interruptAllThreads() {
        streamRunning = false;
        mExecutor.shutdownNow();
    }


}
