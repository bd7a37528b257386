/*
 * Builds the overlay shown over a live camera tile. It inflates the live layout into itself and
 * fills the inherited button, name, progress and error fields. It then shows the camera's name,
 * hides the error text at the start, and passes close-button taps to the listener given to the
 * constructor.
 */
package com.dordatec.ozvision.ui.customviews.tiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.listeners.OnVideoOverlayEventListener;
import com.dordatec.ozvision.model.Camera;

public class LiveVideoOverlay extends VideoOverlay
{
    public LiveVideoOverlay(Context context, Camera camera, OnVideoOverlayEventListener onVideoOverlayEventListener)
    {
        super(context, onVideoOverlayEventListener);

        // init reads the camera's name straight away, so a null camera throws here.
        init(camera);
    }

    private void init(Camera camera)
    {
        // With this overlay as root and attachToRoot true, the inflated views become children of
        // the overlay, and the returned view is the overlay itself.
        View view = LayoutInflater.from(getContext()).
                inflate(R.layout.live_video_overlay, this, true);

        mCloseButton = (Button)view.findViewById(R.id.tile_close_button);
        mCameraName = (TextView)view.findViewById(R.id.tile_camera_name);
        mCameraName.setText(camera.getCameraName());
        mBufferingProgress = (ProgressBar)view.findViewById(R.id.video_buffering_progressbar);
        mErrorMessage = (TextView)view.findViewById(R.id.tile_error_message);
        mErrorMessage.setVisibility(GONE);

        mCloseButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A null listener makes the tap do nothing.
                if (mOnVideoOverlayEventListener != null)
                {
                    mOnVideoOverlayEventListener.onCloseButtonPressed();
                }
            }
        });
    }


}
