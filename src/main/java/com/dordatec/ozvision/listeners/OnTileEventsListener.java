/*
 * Tile callbacks: selection and unselection, removal of a tile, and a screenshot captured for a
 * camera.
 */
package com.dordatec.ozvision.listeners;

import android.graphics.Bitmap;

import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.ui.customviews.tiles.Tile;

public interface OnTileEventsListener {
    public void onTileSelected(Tile tile);

    public void onTileUnselected(Tile tile);

    public void onTileRemoved(Tile tile);

    public void onTileScreenshotReady(Camera camera, Bitmap bitmap);
}
