/*
 * Base overlay callback for the close button; the playback overlay listener extends it.
 */
package com.dordatec.ozvision.listeners;

public interface OnVideoOverlayEventListener {
    public void onCloseButtonPressed();
}
