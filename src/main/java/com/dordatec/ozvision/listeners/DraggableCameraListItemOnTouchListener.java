/*
 * Touch handler for a camera list row. A mostly horizontal move starts a drag that carries the
 * row's Camera, and a tap is forwarded to the OnCameraListItemTouchEventListener. The drag payload
 * is a fresh View tagged with the Camera, which DragZoneListener reads from the drag's local state
 * on drop.
 */
package com.dordatec.ozvision.listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.utils.ViewUtils;

public class DraggableCameraListItemOnTouchListener extends DragableViewOnTouchListener {
    /**
     * Threshold in dp, converted to pixels through ViewUtils on every move check.
     */
    public static final int VERTICAL_SCROLL_TRASHEHOLD = 12;
    
    private final Camera mCamera;
    private final OnCameraListItemTouchEventListener mOnCameraListItemEventListener;

    public DraggableCameraListItemOnTouchListener(Context context, Camera camera, OnCameraListItemTouchEventListener cameraListItemEventListener) {
        super(context);
        mCamera = camera;
        mOnCameraListItemEventListener = cameraListItemEventListener;
    }

    @Override
    protected boolean onDragging(MotionEvent motionEvent, View view) {
        float currentX = Math.abs(motionEvent.getX() - mStartX);
        float currentY = Math.abs(motionEvent.getY() - mStartY);
        float verticalScrollTrasheholdInPx = ViewUtils.convertDpToPixel(VERTICAL_SCROLL_TRASHEHOLD, mContext);
        // A drag starts only when the horizontal distance beats both the vertical distance and the
        // threshold, which leaves vertical moves free for scrolling. If the threshold converts to
        // 24 px, dx=30 with dy=10 drags, while dx=30 with dy=40, or dx=20 with dy=5, does not.
        boolean draggingAllowed = currentX > currentY && currentX > verticalScrollTrasheholdInPx;
        if (draggingAllowed) {
            mAlreadyDragging = true;
        }
        return draggingAllowed;
    }

    /**
     * Creates a shadow image of view being dragged and invokes the drag once
     * prerequisities are met
     */
    @Override
    protected void generateDraggableShadow(View view) {
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

        View draggedView = new View(mContext);
        // The Camera rides on a throwaway View, so the row's own tag is left untouched.
        draggedView.setTag(mCamera);

        // With null ClipData the payload travels only as local state, which Android makes
        // available only to views in the same activity.
        view.startDrag(null, shadowBuilder, draggedView, 0);
    }

    @Override
    public void onClick(View view) {
        mOnCameraListItemEventListener.onCameraListItemClick(view);
    }
    
    @Override
    protected void onDragEnded(MotionEvent motionEvent, View view) {
    }
}
