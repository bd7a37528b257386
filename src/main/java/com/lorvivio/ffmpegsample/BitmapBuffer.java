/*
 * Contract for a bitmap store used by a decoder and a renderer: it is sized once through init and
 * has pre and post hooks for each decode and render step.
 */
package com.lorvivio.ffmpegsample;

public interface BitmapBuffer {
    public void init(int width, int height);

    public SequencedBitmap getDecoderInput();

    public SequencedBitmap getDecoderOutput();

    public SequencedBitmap getRendererInput();

    public void preDecode();

    public void postDecode();

    public void preRender();

    public void postRender();

    public void prettyPrint();
}
