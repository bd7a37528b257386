package com.lorvivio.ffmpegsample;

/**
 * The width and height of a video stream.
 */
public class StreamResolution {

    private int mWidth;
    private int mHeight;

    public StreamResolution(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }
}
