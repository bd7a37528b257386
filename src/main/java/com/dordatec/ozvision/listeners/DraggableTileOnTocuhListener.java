/*
 * Touch handler for a video tile. It sorts taps into single and double taps using a 300 ms window,
 * starts a drag once the finger moves 60 dp on either axis while the listener allows it, and
 * reports a cancelled gesture as the tile being dragged out. A drag carries the tile's
 * StreamViewController as the tag of a fresh local-state View, which DragZoneListener dispatches
 * on drop, and the nested builder draws the shadow from the controller's snapshot.
 * setStreamViewController must be called before any drag can start.
 */
package com.dordatec.ozvision.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.dordatec.ozvision.helpers.StreamViewController;
import com.dordatec.ozvision.utils.ViewUtils;

public class DraggableTileOnTocuhListener extends DragableViewOnTouchListener {
    /**
     * Drag distance in dp, converted to pixels on each check.
     */
    private static final int DRAG_TRASHOLD = 60;
    public static final int DOUBLE_TAP_TRASHOLD = 300; // ms

    private OnTileTouchEventsListener mOnTileTouchEventsListener;
    private StreamViewController mStreamViewController;
    /**
     * Time of the last single tap; 0 means no pending tap, so the first tap after creation or
     * after a double tap is always single.
     */
    private long mPerviousClickTime = 0;

    public DraggableTileOnTocuhListener(Context context, OnTileTouchEventsListener onTileTouchEventsListener) {
        super(context);
        mOnTileTouchEventsListener = onTileTouchEventsListener;
    }

    public void setStreamViewController(StreamViewController controller) {
        mStreamViewController = controller;
    }
    
    @Override
    protected void onClick(View view) {
        long currentClickTime = System.currentTimeMillis();
        // With the previous tap at t=1000 ms, a tap at t=1250 is a double tap and resets the
        // reference to 0, while a tap at t=1400 is a single tap and becomes the new reference.
        if ((currentClickTime - mPerviousClickTime) <= DOUBLE_TAP_TRASHOLD) {
            if(mOnTileTouchEventsListener != null) {
                mOnTileTouchEventsListener.onTileDoubleTapped();
                mPerviousClickTime = 0;
            }
            mAlreadyDragging = false;
        } else {
            if(mOnTileTouchEventsListener != null) {
                mOnTileTouchEventsListener.onTileTapped();
            }
            // Only a single tap can start a double tap, so the reset above holds for the next tap.
            mPerviousClickTime = currentClickTime;
        }
    }
        
    @Override
    protected boolean onDragging(MotionEvent motionEvent, View view) {
        // Unlike the other callbacks, this one is made without a null check, so a listener must be
        // supplied before the tile can be moved.
        if(mOnTileTouchEventsListener.canDrag()){ 
            float currentX = Math.abs(motionEvent.getX() - mStartX);
            float currentY = Math.abs(motionEvent.getY() - mStartY);
            float dragTrasholdInPx = ViewUtils.convertDpToPixel(DRAG_TRASHOLD, mContext);
            // Either axis counts, unlike list rows. If 60 dp converts to 120 px, a move of dx=130
            // with dy=0, or dx=0 with dy=121, starts the drag.
            if (currentX > dragTrasholdInPx || currentY > dragTrasholdInPx) {
                mAlreadyDragging = true;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Creates a shadow image of view being dragged and invokes the drag once
     * prerequisities are met
     */
    @Override
    protected void generateDraggableShadow(View view) {
        // Uses the controller's view for sizing and its snapshot as the image, so both must be
        // ready when the drag starts.
        View.DragShadowBuilder shadowBuilder = new MyDragShadowBuilder(mContext, mStreamViewController.getView(),
                mStreamViewController.getSnapshot());
        View draggedView = new View(mContext);
        draggedView.setTag(mStreamViewController);
        view.startDrag(null, shadowBuilder, draggedView, 0);
    }
    
    @Override
    protected void onDragEnded(MotionEvent motionEvent, View view) {
        // A CANCEL gesture is reported to the listener as the tile being dragged out.
        if (mOnTileTouchEventsListener != null) {
            mOnTileTouchEventsListener.onTileDraggedOut();
        }        
    }

    private static class MyDragShadowBuilder extends View.DragShadowBuilder {
        /**
         * Static, so every builder draws the snapshot given to the most recently constructed one.
         */
        private static Drawable shadow;

        public MyDragShadowBuilder(Context context, View v, Bitmap snapshot) {
            super(v);
            shadow = new BitmapDrawable(context.getResources(), snapshot);
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            // Height is 80% of the source view's height and width keeps a 4:3 ratio. A 300 px tall
            // view gives a 240 x 319 px shadow.
            int height = (int) (getView().getHeight() * 0.8);
            int width = (int) (height * 1.3333);
            shadow.setBounds(0, 0, width, height);
            shadowSize.set(width, height);
            // The finger holds the shadow at its centre, (159, 120) in the example above.
            shadowTouchPoint.set((width / 2), (height / 2));
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            shadow.draw(canvas);
        }
    }
}
