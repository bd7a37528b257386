/*
 * Pairs each jump mode with the int that JVideoStream.setStreamJumpType passes to native code.
 */
package com.lorvivio.ffmpegsample;

public enum StreamJumpType {
    StreamJumpTypeNormal(0),
    StreamJumpTypeNoTSReport(1);

    private int mValue;

    StreamJumpType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
