package com.dordatec.ozvision.ui.customviews.tiles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordatec.ozvision.listeners.OnVideoOverlayEventListener;

/**
 * VideoOverlay is an abstract class which represents the basic element for
 * viewing media in the {@link TilesContainer}.
 */
public abstract class VideoOverlay extends FrameLayout {

    /**
     * These views are not created here. Subclasses must assign them before the methods below are
     * called, or those methods will throw.
     */
    protected TextView mCameraName;
    protected TextView mErrorMessage;
    protected Button mCloseButton;
    protected ProgressBar mBufferingProgress;
    protected OnVideoOverlayEventListener mOnVideoOverlayEventListener;

    /**
     * Default constructor.
     *
     * @param context Interface to global information about an application environment.
     */
    public VideoOverlay(Context context) {
        super(context);
    }

    /**
     * Constructor accepting 2 parameters.
     *
     * @param context Interface to global information about an application environment.
     * @param attrs   A collection of attributes, as found associated with a tag
     *                in an XML document.
     */
    public VideoOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor accepting 3 parameters.
     *
     * @param context  Interface to global information about an application environment.
     * @param attrs    A collection of attributes, as found associated with a tag
     *                 in an XML document.
     * @param defStyle Associated style resource to be applied during view creation.
     */
    public VideoOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructor accepting the listener for the overlay events.
     *
     * @param context                     Interface to global information about an application environment.
     * @param onVideoOverlayEventListener Listener which will receive the callback.
     */
    public VideoOverlay(Context context, OnVideoOverlayEventListener onVideoOverlayEventListener) {
        super(context);

        // Only this constructor stores the listener. With the other constructors it stays null.
        mOnVideoOverlayEventListener = onVideoOverlayEventListener;
    }

    /**
     * Show the given error message and hide the buffering progress.
     *
     * @param errorMessage String message
     */
    public void showErrorWithString(String errorMessage) {

        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(errorMessage);
        // Showing an error always hides the buffering indicator, so the two are never shown
        // together.
        indicateVideoStoppedBuffering();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#setSelected(boolean)
     */
    @Override
    public void setSelected(boolean selected) {

        // The parent view's selected state is updated first, so its children and drawable state
        // stay consistent with the close button.
        super.setSelected(selected);

        if (selected) {
            mCloseButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space the button takes in the layout, so the overlay does not
            // shift when selection changes.
            mCloseButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Display the progress in loading the video on the screen.
     */
    public void indicateVideoBuffering() {
        mBufferingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the progress in loading the video from the screen.
     */
    public void indicateVideoStoppedBuffering() {
        // GONE releases the space the progress bar takes, unlike the close button, which becomes
        // INVISIBLE.
        mBufferingProgress.setVisibility(View.GONE);
    }
}
