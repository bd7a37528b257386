/*
 * Turns Android drag events on a drop zone into OnCameraDraggedOnTileListener calls. The drag's
 * local state is expected to be a View whose tag carries the payload; the touch listeners in this
 * package pass a new View tagged with a Camera or a StreamViewController. Enter and exit are
 * forwarded with that view, and a drop is dispatched by the tag's type.
 */
package com.dordatec.ozvision.listeners;

import android.content.Context;
import android.view.DragEvent;
import android.view.View;

import com.dordatec.ozvision.helpers.StreamViewController;
import com.dordatec.ozvision.model.Camera;

public class DragZoneListener implements View.OnDragListener {
    private Context mContext;
    private OnCameraDraggedOnTileListener mListener;

    public DragZoneListener(Context context, OnCameraDraggedOnTileListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public boolean onDrag(View target, DragEvent event) {
        // Get this
        // camera item.
        View localView = (View) event.getLocalState();
        // Any other action, such as drag start, location updates or drag end, reaches the default
        // branch and triggers no callback.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                mListener.cameraItemEnteredDropZone(localView);
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                mListener.cameraItemLeftDropZone(localView);
                break;
            case DragEvent.ACTION_DROP:
                // The two type checks are independent, so a null tag or a tag of any other type is
                // dropped without a callback, but the view is still made visible.
                Object dropedItem = localView.getTag();
                if (dropedItem instanceof Camera) {
                    mListener.cameraItemDropped((Camera) dropedItem);
                }
                if (dropedItem instanceof StreamViewController) {
                    StreamViewController controller = (StreamViewController) dropedItem;
                    mListener.streamViewControllerDropped(controller);
                }

                // Make camera item visible.
                localView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Returning true for every action, including ACTION_DRAG_STARTED, is what makes Android
        // keep delivering the later enter, exit and drop events to this view.
        return true;
    }

}
