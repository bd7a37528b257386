/*
 * Receives taps on a camera list row, given the touched view by
 * DraggableCameraListItemOnTouchListener.
 */
package com.dordatec.ozvision.listeners;

import android.view.View;

public interface OnCameraListItemTouchEventListener {
    public void onCameraListItemClick(View view);
}
