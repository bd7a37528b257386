/*
 * Pairs an ARGB_8888 bitmap, allocated once at the given size, with a settable timestamp and a
 * validity flag that starts false. The bitmap has no setter, so only its pixels, the timestamp and
 * the flag can change.
 */
package com.lorvivio.ffmpegsample;

import android.graphics.Bitmap;

public class SequencedBitmap {
    private long mPts;

    private boolean valid = false;
    private Bitmap bitmap;

    public SequencedBitmap(int width, int height, long mPts) {
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.mPts = mPts;
    }

    public long getPts() {
        return mPts;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setPts(long mPts) {
        this.mPts = mPts;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
