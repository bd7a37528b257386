/*
 * Checked exception with the four standard Exception constructors; JVideoStream.openURL declares
 * it, passing through what the native open call throws.
 */
package com.lorvivio.ffmpegsample;

public class CantOpenVideoException extends Exception {
    public CantOpenVideoException() {
        super();
    }

    public CantOpenVideoException(String detailMessage) {
        super(detailMessage);
    }

    public CantOpenVideoException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CantOpenVideoException(Throwable throwable) {
        super(throwable);
    }
}
