/*
 * Implements BitmapBuffer with one SequencedBitmap that serves as decoder input, decoder output
 * and renderer input alike, so decoder and renderer work on the same pixels. Each getter and hook
 * holds this object's lock, and the four pre and post hooks do nothing.
 */
package com.lorvivio.ffmpegsample;

import android.util.Log;

public class SingleBitmapBuffer implements BitmapBuffer {
    private SequencedBitmap mBitmap;

    @Override
    public void init(int width, int height) {
        // Each call allocates a fresh bitmap at the given size with pts 0. Until the first call,
        // the getters return null.
        mBitmap = new SequencedBitmap(width, height, 0);
    }

    @Override
    synchronized public SequencedBitmap getDecoderInput() {
        return mBitmap;
    }

    @Override
    synchronized public SequencedBitmap getDecoderOutput() {
        return mBitmap;
    }

    @Override
    synchronized public SequencedBitmap getRendererInput() {
        return mBitmap;
    }

    @Override
    synchronized public void preDecode() {
        // TODO: nop for now
    }

    @Override
    synchronized public void postDecode() {
        // TODO: nop for now
    }

    @Override
    synchronized public void preRender() {
        // TODO: nop for now
    }

    @Override
    synchronized public void postRender() {
        // TODO: nop for now
    }

    @Override
    synchronized public void prettyPrint() {
        Log.d("FFMPEGSample", "SingleBuffer pretty print called");
    }
}
