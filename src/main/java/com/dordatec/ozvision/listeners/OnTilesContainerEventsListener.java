/*
 * Reports a screenshot captured for a camera from the tile container.
 */
package com.dordatec.ozvision.listeners;

import android.graphics.Bitmap;

import com.dordatec.ozvision.model.Camera;

public interface OnTilesContainerEventsListener {
    public void onCameraScreenshotReady(Camera camera, Bitmap bitmap);
}
