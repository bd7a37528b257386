/*
 * Triple-buffers three bitmaps of the stream size by rotating indices rather than copying pixels.
 * The decoder writes into the input slot, and postDecode swaps input and output and marks the
 * output valid. preRender swaps output and renderer input only when the output is valid, then
 * marks the swapped-back slot invalid. The renderer thus gets the newest finished frame, and a
 * shown frame is not swapped in a second time.
 */
package com.lorvivio.ffmpegsample;

import android.graphics.Bitmap;

public class SwitchableBitmapBuffer implements BitmapBuffer {

    private static long sCounter = 2;

    final Object lock = new Object();
    /**
     * Null until init, so getDecoderOutput returns null before then, while the other getters need
     * init first.
     */
    private SequencedBitmap[] sequencedBitmaps;

    int decoderInputIndex = 0;
    int decoderOutputIndex = 1;
    int rendererInputIndex = 2;

    @Override
    public void init(int width, int height) {
        sequencedBitmaps = new SequencedBitmap[]{
                new SequencedBitmap(width, height, 0),
                new SequencedBitmap(width, height, 0),
                new SequencedBitmap(width, height, 0)
        };
    }

    @Override
    public synchronized SequencedBitmap getDecoderInput() {
        return sequencedBitmaps[decoderInputIndex];
    }

    @Override
    public synchronized SequencedBitmap getDecoderOutput() {
        return sequencedBitmaps != null ? sequencedBitmaps[decoderOutputIndex] : null;
    }

    @Override
    public synchronized SequencedBitmap getRendererInput() {
        return sequencedBitmaps[rendererInputIndex];
    }

    @Override
    public synchronized void preDecode() {
    }

    public void reset() {
        if (sequencedBitmaps != null) {
        }
    }

    /**
     * Starting at input 0, output 1, renderer 2, a postDecode gives input 1 and output 0, with
     * slot 0 valid.
     */
    @Override
    public synchronized void postDecode() {
        // ensure no other thread switches these values as ours will be incorrect for theirs!
        synchronized (lock) {
            int temp = decoderInputIndex;
            decoderInputIndex = decoderOutputIndex;
            decoderOutputIndex = temp;
            sequencedBitmaps[decoderOutputIndex].setValid(true);
        }

    }

    @Override
    public synchronized void preRender() {
        synchronized (lock) {
            // Continuing the example, preRender gives output 2 and renderer 0, and slot 2 is
            // marked invalid; a second preRender with no decode between swaps nothing.
            if (sequencedBitmaps[decoderOutputIndex].isValid()) {

                int temp = decoderOutputIndex;
                decoderOutputIndex = rendererInputIndex;
                rendererInputIndex = temp;
                sequencedBitmaps[decoderOutputIndex].setValid(false);
            }
        }

    }

    @Override
    public synchronized void postRender() {
        // no need for switch here because it'll be switched by a decodeSingleFrame next time around
    }

    /* void for now... */
    public synchronized void postRender(Bitmap drawnBitmap) {
    }

    @Override
    public synchronized void prettyPrint() {
    }

    private void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
