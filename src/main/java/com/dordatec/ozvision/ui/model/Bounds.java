/*
 * Mutable tile rectangle: position and size as floats, plus a full-screen flag that starts false.
 * set replaces all four geometry values together but leaves the flag, which only
 * setInFullScreenMode changes.
 */
package com.dordatec.ozvision.ui.model;

/**
 * This class holds the stuff needed for the tiles bounds
 */
public class Bounds {

    /**
     * Stored as given with no range check, so zero or negative sizes pass through.
     */
    private float mXlocation, mYlocation, mWidth, mHeight;
    private boolean mIsInFullScreenMode;

    public Bounds(final float xLocation, final float yLocation, final float width, final float height){
        mIsInFullScreenMode = false;
        mXlocation = xLocation;
        mYlocation = yLocation;
        mWidth = width;
        mHeight = height;
    }

    public float getX(){
        return mXlocation;
    }

    public float getY(){
        return mYlocation;
    }

    public float getWidth(){
        return mWidth;
    }

    public float getHeight(){
        return mHeight;
    }

    public boolean isInFullScreenMode() {
        return mIsInFullScreenMode;
    }

    public void setInFullScreenMode(final boolean isInFullScreenMode) {
        mIsInFullScreenMode = isInFullScreenMode;
    }

    public void set(float xLocation, float yLocation, float width, float height){
        mXlocation = xLocation;
        mYlocation = yLocation;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public String toString() {
        // The full-screen flag is left out of this text.
        return "Bounds : x = " + mXlocation + " y = " + mYlocation + " width = " + mWidth +
                " height = " + mHeight;
    }
}
