/*
 * Base touch handler that tells a tap from a drag and leaves the details to subclasses. DOWN
 * records the start point via onPress and arms a click. MOVE asks onDragging whether the gesture
 * has become a drag; on the first yes it disarms the click and calls generateDraggableShadow. UP
 * reports onClick only if the click is still armed, and CANCEL calls onDragEnded and resets the
 * start point. Subclasses set mAlreadyDragging from onDragging, which stops further drag checks in
 * the same gesture.
 */
package com.dordatec.ozvision.listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public abstract class DragableViewOnTouchListener implements View.OnTouchListener {
    private static String LOG_TAG = DragableViewOnTouchListener.class.getSimpleName();
    /**
     * Public and written by subclasses: set when onDragging accepts a drag, cleared on DOWN, on
     * CANCEL and on an UP after a drag.
     */
    public boolean mAlreadyDragging = false;
    private boolean mCanBeDraggable = true;

    // Set on press and cleared once a drag starts, so that the following UP is reported as a click
    private boolean mIsWatingForUpToNotifyClick = false;
    protected float mStartX;
    protected float mStartY;
    protected Context mContext;

    public DragableViewOnTouchListener(Context context) {
        mContext = context;
    }

    public void setCanBeDraggable(boolean draggable) {
        mCanBeDraggable = draggable;
    };

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled = true;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mAlreadyDragging = false;
                mIsWatingForUpToNotifyClick = true;
                this.onPress(motionEvent, view);
            }
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning false lets the view's own onTouchEvent handle the move, unless this
                // event is the one that starts the drag.
                handled = false;
                if (mCanBeDraggable) {
                    if (!mAlreadyDragging) {
                        if (this.onDragging(motionEvent, view)) {
                            mIsWatingForUpToNotifyClick = false;
                            this.generateDraggableShadow(view);
                            handled = true;
                        } else {
                            // A move below the subclass threshold keeps the click armed, so small
                            // jitter before lifting still ends in a tap.
                            mIsWatingForUpToNotifyClick = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Subclasses are told first, then the gesture state and the start point are reset
                // to zero.
                this.onDragEnded(motionEvent, view);
                mAlreadyDragging = false;
                mStartX = 0;
                mStartY = 0;
                handled = false;
                break;
            case MotionEvent.ACTION_UP:
                // With dragging disabled, MOVE never disarms the click, so every DOWN followed by
                // UP is reported as a click, however far the finger moved.
                if (mIsWatingForUpToNotifyClick) {
                    this.onClick(view);
                } else {
                    // After a drag the UP is passed on unhandled, and the flag is cleared for the
                    // next gesture.
                    mAlreadyDragging = false;
                    handled = false;
                }
                break;
            default:
                handled = false;
        }
        return handled;
    }

    /**
     * Subclasses that override this must call super; otherwise mStartX and mStartY keep stale
     * values and onDragging measures distances from the wrong point.
     */
    protected void onPress(MotionEvent motionEvent, View view) {
        mStartX = motionEvent.getX();
        mStartY = motionEvent.getY();
    }

    protected abstract boolean onDragging(MotionEvent motionEvent, View view);

    protected abstract void onClick(View view);

    protected abstract void generateDraggableShadow(View view);

    protected abstract void onDragEnded(MotionEvent motionEvent, View view);
}
