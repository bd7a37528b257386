/*
 * Holds a decoded bitmap with its presentation timestamp and a sequence number that stays -1 until
 * setSequenceNumber assigns one. toString gives, for example, "Frame #3, PTS:120".
 */
package com.lorvivio.ffmpegsample;

import android.graphics.Bitmap;

public class DecodedVideoFrame {
    private Bitmap m_bmp;
    private int m_pts;
    private int m_seqNumber;
    public DecodedVideoFrame(Bitmap bmp, int pts) {
        m_bmp = bmp;
        m_pts = pts;
        m_seqNumber = -1;
    }
    public void setSequenceNumber(int seqNumber) {m_seqNumber = seqNumber; }
    public int getSequenceNumber() { return m_seqNumber; }
    public Bitmap getBitmap() { return m_bmp; }
    public int getPts() {
        return m_pts;
    }
    public void setPts(int pts) { m_pts = pts; }

    public String toString() {
        return "Frame #" + m_seqNumber +", PTS:" + m_pts;
    }
}
