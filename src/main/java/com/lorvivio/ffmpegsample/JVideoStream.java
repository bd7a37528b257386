/*
 * Wraps a native video stream, keeping its handle as an int in mPointer, where 0 means no stream.
 * init must come first: it stores the handle from nativeInit and throws if that handle is 0. Most
 * getters return a default of -1 or 0 instead of calling native code when the handle is 0. close
 * and the background threads started by jumpTo and changeStreamSpeed hold this object's lock, so a
 * queued seek or speed change skips a stream that has since closed.
 */
package com.lorvivio.ffmpegsample;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;

public class JVideoStream {

    private int mPointer = 0;

    public JVideoStream() {
        mPointer = 0;
    }

   static {
        // Runs once, when the class loads and before any instance exists: it loads the ffmpegutils
        // library, then calls nativeInitVideoInfra.
        System.loadLibrary("ffmpegutils");
        nativeInitVideoInfra();
    }

    private native static void nativeInitVideoInfra();
    private native int nativeInit();

    public void streamPause() {
        // Passes the handle unchecked, unlike the getters; when the handle is 0, the native call
        // decides what happens.
        pauseStream(mPointer);
    }

    public void streamResume() {
        resumeStream(mPointer);
    }

    /**
     * Runs the seek on a new thread so the caller is not blocked, and does nothing if the stream
     * is closed, also when it is closed before that thread runs: the thread and close hold this
     * object's lock. Several calls can run one after another.
     */
    public void jumpTo(final int secondTime) {
        if (mPointer != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("JVideoStream", "Before streamJumpTo");
                    synchronized (JVideoStream.this) {
                        if (mPointer != 0) {
                            streamJumpTo(mPointer, secondTime);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Same pattern as jumpTo. The two-argument call inside resolves to the native overload, not
     * back to this method.
     */
    public void changeStreamSpeed(float newSpeed) {
        if (mPointer != 0) {
            final float finalNewSpeed = newSpeed;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("JVideoStream", "Before changeStreamSpeed");
                    synchronized (JVideoStream.this) {
                        if (mPointer != 0) {
                            changeStreamSpeed(mPointer, finalNewSpeed);
                        }
                    }
                }
            }).start();
        }
    }

    public void freePacket(int packetPointer) {
        freeSinglePacket(packetPointer);
    }

    private native void freeSinglePacket (int packetPointer);

    private void validate() {
        if (mPointer == 0){
            // Uses an unchecked error to signal that nativeInit returned no handle.
            throw new ExceptionInInitializerError("mPointer is 0, stream is not initialized or was freed");

        }
    }

    public void init() {
        mPointer = nativeInit();
        validate();
    }

    public synchronized void close() {
        if (mPointer != 0) {
            // The native free returns the new handle, and the stream counts as closed only if that
            // value is 0. A second close only logs.
            mPointer = freeStream(mPointer);
        }
        else {
            Log.i("ffmpeg", "tried to close an already closed stream");
        }
    }

    private native int freeStream(int pointer);

    public int[] openURL(String url) throws CantOpenVideoException,IOException{
        // Passes mPointer without checking it; the native open may throw CantOpenVideoException or
        // IOException.
        return openFile(mPointer, url);
    }

    public int readPacket() {
        // Returns a native packet handle; decodePacket and freePacket each release one.
        return readSinglePacket(mPointer);
    }

    public float onGetFramesPerSec() {
        float ret = -1;
        if (mPointer != 0) {
            ret = getFramesPerSec(mPointer);
        }
        return ret;
    }

    public int decodePacket(int packetPointer, Bitmap bitmap) {

        int ret = decodeSinglePacket(packetPointer, mPointer, bitmap);
        // The packet is freed whatever the decode returned, so the caller must not free or reuse
        // packetPointer afterwards.
        freePacket(packetPointer);
        return  ret;
    }

    public StreamResolution getStreamResolution() {
        // Returns a width and height of -1 by -1 when no stream is open.
        StreamResolution ret = new StreamResolution(-1, -1);
        if (mPointer != 0) {
            ret.setHeight(getStreamHeight(mPointer));
            ret.setWidth(getStreamWidth(mPointer));
        }
        return ret;
    }

    public double getStreamTimeStamp() {
        double ret = 0;
        if (mPointer != 0) {
            ret = getCurrentStreamTs(mPointer);
        }
        return ret;
    }

    public double getBitrate() {
        double ret = 0;
        if (mPointer != 0) {
            ret = getBitrate(mPointer);
        }
        return ret;
    }

    public long getPacketMts(int packetPtr) {

        // Uses only the packet handle, not mPointer, so it does not check whether a stream is
        // open.
        return getPtsOfPacket(packetPtr);
    }

    //************* JNI Functions **************//

    private native int[] openFile(int currentStreamPointer, String url) throws CantOpenVideoException, IOException;
    private native int readSinglePacket(int currentStreamPointer);
    private native float getFramesPerSec(int mPointer);
    private native int decodeSinglePacket (int packetPtr, int mPointer, Bitmap bitmap);
    private native int getStreamWidth(int mPointer);
    private native int getStreamHeight(int mPointer);
    private native double getCurrentStreamTs(int mPointer);
    private native double getBitrate(int mPointer);
    private native long getPtsOfPacket(int packetPtr);
    private native void pauseStream(int mPointer);
    private native void resumeStream(int mPointer);
    private native void streamJumpTo(int mPointer, int secondTime);
    public void setStreamJumpType(StreamJumpType jumpType) {
        if (mPointer != 0) {
            // Sends the enum's int value to native code and discards the native return value.
            setStreamJumpType(mPointer, jumpType.getValue());
        }
    }
    private native int setStreamJumpType(int mPointer, int arg);
    public double getStreamDelayFactor() {
        double ret = 0;
        if (mPointer != 0) {
            ret = getStreamDelayFactor(mPointer);
        }
        return ret;
    }

    private native double getStreamDelayFactor(int mPointer);
    private native void changeStreamSpeed(int mPointer, float newSpeed);
    /**
     * Like the other getters, returns 0 when no stream is open.
     */
    public int getLastDecodeTime() {
        int ret = 0;
        if (mPointer != 0) {
            ret = getLastDecodeTime(mPointer);
        }
        return ret;
    }

    private native int getLastDecodeTime(int mPointer);

    public int getStreamJumpOffset() {
        int ret = 0;
        if (mPointer != 0) {
            ret = getStreamJumpOffset(mPointer);
        }
        return ret;
    }

    private native int getStreamJumpOffset(int mPointer);



    private native void drawFrame(int mPointer, Bitmap bitmap);
}
