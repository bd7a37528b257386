/*
 * Gesture callbacks from DraggableTileOnTocuhListener; canDrag is consulted on each move check
 * before a drag may start.
 */
package com.dordatec.ozvision.listeners;

public interface OnTileTouchEventsListener {
    public void onTileTapped();
    
    public void onTileDoubleTapped();
    
    public void onTileDraggedOut();

    public boolean canDrag();
}
