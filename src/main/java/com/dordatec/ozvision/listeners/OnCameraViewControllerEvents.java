/*
 * Callbacks from a camera view controller: a screenshot captured for a camera, and removal of its
 * tile.
 */
package com.dordatec.ozvision.listeners;

import android.graphics.Bitmap;

import com.dordatec.ozvision.model.Camera;

public interface OnCameraViewControllerEvents {    
    public void onScreenshotReady(Camera camera, Bitmap bm);

    public void onTileRemoved();
}
