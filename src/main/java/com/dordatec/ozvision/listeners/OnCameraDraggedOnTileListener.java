/*
 * Receives drop-zone events from DragZoneListener: the dragged view entering or leaving, and drops
 * of a Camera or a StreamViewController.
 */
package com.dordatec.ozvision.listeners;

import android.view.View;

import com.dordatec.ozvision.helpers.StreamViewController;
import com.dordatec.ozvision.model.Camera;

public interface OnCameraDraggedOnTileListener {
    public void cameraItemEnteredDropZone(View view);

    public void cameraItemLeftDropZone(View view);

    public void cameraItemDropped(Camera camera);

    public void streamViewControllerDropped(StreamViewController controller);
}
