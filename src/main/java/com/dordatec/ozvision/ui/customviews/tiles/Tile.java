/*
 * A grid cell that holds at most one stream controller, live camera or recorded playback, and
 * shows that controller's view inside its inner container. Content comes from a dropped camera, a
 * dropped playback item, a dropped controller or direct calls. Apart from early returns, each path
 * ends in setStreamViewController, which disposes the old controller and moves the new view in.
 * The tile is its own drop target, touch callback and controller event sink. It passes selection,
 * removal and screenshot events on to its OnTileEventsListener, and full-screen requests to its
 * parent TilesContainer. onResume and onPause start and stop the held controller.
 */
package com.dordatec.ozvision.ui.customviews.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordatec.ozvision.R;
import com.dordatec.ozvision.helpers.CameraViewController;
import com.dordatec.ozvision.helpers.PlaybackViewController;
import com.dordatec.ozvision.helpers.StreamViewController;
import com.dordatec.ozvision.listeners.DragZoneListener;
import com.dordatec.ozvision.listeners.DraggableTileOnTocuhListener;
import com.dordatec.ozvision.listeners.OnCameraDraggedOnTileListener;
import com.dordatec.ozvision.listeners.OnCameraViewControllerEvents;
import com.dordatec.ozvision.listeners.OnTileEventsListener;
import com.dordatec.ozvision.listeners.OnTileTouchEventsListener;
import com.dordatec.ozvision.managers.application.BrandingManager;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.ui.model.Bounds;
import com.dordatec.ozvision.ui.playbackdialog.PlaybackEventInfo;
import com.dordatec.ozvision.utils.Log;

public class Tile extends FrameLayout implements OnCameraDraggedOnTileListener, OnCameraViewControllerEvents, OnTileTouchEventsListener
{
    private static String LOG_TAG = Tile.class.getSimpleName();

    /**
     * Null means the tile is empty, which also blocks dragging and full screen.
     */
    private StreamViewController mStreamViewController;
    private OnTileEventsListener mOnTileEventsListener;
    private Bounds mBounds;
    private FrameLayout mTileContainer;
    /**
     * Kept so it can be pointed at each new controller and cleared on dispose.
     */
    private DraggableTileOnTocuhListener mDraggableTileOnTocuhListener;
    private boolean mCanSwitchToFullScreen = true;
    private boolean mIsFullScreen = false;
    private boolean mIsDraggable = true;

    public Tile(Context context, OnTileEventsListener listener)
    {
        super(context);

        init(listener);
    }

    private void init(OnTileEventsListener listener)
    {
        // The listener is set first because the drag and touch listeners created next can call
        // back into this tile.
        mOnTileEventsListener = listener;
        initView();
        setOnDragListener(new DragZoneListener(getContext(), this));
        mDraggableTileOnTocuhListener = new DraggableTileOnTocuhListener(getContext(), this);
        setOnTouchListener(mDraggableTileOnTocuhListener);
    }

    public void setIsDraggable(boolean isDraggable)
    {
        mIsDraggable = isDraggable;
    }

    private void initView()
    {
        // No controller exists yet, so only the FrameLayout's own selected state changes.
        setSelected(false);

        View view = LayoutInflater.from(getContext()).
                inflate(R.layout.empty_tile_view, this, true);

        mTileContainer = (FrameLayout)view.findViewById(R.id.tile_container);
        ImageView tileLogo = (ImageView)view.findViewById(R.id.tile_brand_image);
        // The branding logo is loaded from its URL into the empty tile's image view.
        ImageLoader.getInstance().displayImage(BrandingManager.getInstance().getMainLogoImageUrl(), tileLogo);
    }

    public void setBounds(Bounds bounds)
    {
        mBounds = bounds;
    }

    public Bounds getBounds()
    {
        return mBounds;
    }

    public void dispose()
    {
        // An empty tile only logs. Otherwise the controller is disposed, its view removed and the
        // touch listener unhooked, leaving the tile ready for new content.
        if ( mStreamViewController != null )
        {
            mStreamViewController.dispose();
            mTileContainer.removeAllViews();
            mDraggableTileOnTocuhListener.setStreamViewController(null);
            mStreamViewController = null;
        }
        else
        {
            Log.e(LOG_TAG, "dispose(): mCameraTileView is null!!");
        }
    }

    @Override
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);

        // Passes selection on so the controller's own view can reflect it.
        if (mStreamViewController != null)
           mStreamViewController.setSelected(selected);
    }

    /**
     * Dropping Camera to the tile
     * @param camera
     */
    @Override
    public void cameraItemDropped(Camera camera)
    {
        Log.i(LOG_TAG, "cameraViewControllerDropped(): ");
        setCameraOnTile(camera);
    }

    public void playbackItemDropped(PlaybackEventInfo playback)
    {
        Log.i(LOG_TAG, "playbackItemDropped(): ");
        setPlaybackOnTile(playback);
    }

    @Override
    public void streamViewControllerDropped(StreamViewController streamViewController)
    {
        // The dropped controller is taken over as is, not rebuilt; setStreamViewController moves
        // its view into this tile.
        setStreamViewController(streamViewController);
    }

    @Override
    public void cameraItemEnteredDropZone(View view)
    {
        // Hovering a drag over the tile marks it selected, and leaving marks it unselected.
        mOnTileEventsListener.onTileSelected(this);
    }

    @Override
    public void cameraItemLeftDropZone(View view)
    {
        mOnTileEventsListener.onTileUnselected(this);
    }

    public void setCameraOnTile(Camera camera)
    {
        // A null camera leaves the current content untouched.
        if (camera == null)
        {
            Log.e(LOG_TAG, "setCameraOnTile(): Must pass camera ");
            return;
        }

        //We already have this camera on tile, no need to replay:
        if (mStreamViewController != null)
        {
            if (mStreamViewController instanceof CameraViewController)
            {
                CameraViewController cameraViewController = (CameraViewController) mStreamViewController;
                // Dropping the camera already shown returns early, so its stream is not restarted.
                if (cameraViewController.getCamera() != null && cameraViewController.getCamera().equals(camera))
                {
                    return;
                }
            }
        }

        Log.d(LOG_TAG, "setCameraOnTile(): cameraName = " + camera.getCameraName());
        CameraViewController newCameraViewController = new CameraViewController(getContext(), camera);
        newCameraViewController.setOnCameraViewControllerEvents(this);
        setStreamViewController(newCameraViewController);
    }

    public void setPlaybackOnTile(PlaybackEventInfo playback)
    {
        // A null playback leaves the current content untouched.
        if (playback == null)
        {
            Log.e(LOG_TAG, "setPlaybackOnTile(): Must pass playback ");
            return;
        }

        // Unlike cameras, a new playback controller is built every time, even for the item already
        // shown.
        PlaybackViewController newPlaybackViewController = new PlaybackViewController(getContext(), playback);
        newPlaybackViewController.setOnCameraViewControllerEvents(this);
        setStreamViewController(newPlaybackViewController);
    }

    public void setStreamViewController(StreamViewController streamViewController)
    {
        if (mStreamViewController != null)
        {
            // The previous controller is disposed before being replaced; a null argument throws at
            // the next line.
            mStreamViewController.dispose();
        }

        mStreamViewController = streamViewController;
        mStreamViewController.setOnCameraViewControllerEvents(this);
        //Resume playback if the controller was paused:
        if (mStreamViewController.isPaused())
        {
            mStreamViewController.resumePlaying();
        }

        mDraggableTileOnTocuhListener.setStreamViewController(mStreamViewController);
        mTileContainer.removeAllViews();
        //Must remove video view form current parent:
        ViewGroup parent = (ViewGroup)mStreamViewController.getView().getParent();
        if (parent != null)
            parent.removeView(mStreamViewController.getView());
        mTileContainer.addView(mStreamViewController.getView());
    }

    @Override
    public void onTileRemoved()
    {
        // The listener is told while the tile still holds its controller; dispose then clears it.
        mOnTileEventsListener.onTileRemoved(this);
        mIsFullScreen = false;
        dispose();
    }

    @Override
    public void onScreenshotReady(Camera camera, Bitmap bitmap)
    {
        mOnTileEventsListener.onTileScreenshotReady(camera, bitmap);
    }

    @Override
    public boolean canDrag()
    {
        //We can drag:
        // 1] if only stream controller is not null.
        // 2] if not in full screen mode
        // 3] if dragging is allowed
        return mStreamViewController != null && !mIsFullScreen && mIsDraggable;
    }

    @Override
    public void onTileDoubleTapped()
    {
        if (mCanSwitchToFullScreen)
        {
            TilesContainer parent = (TilesContainer) this.getParent();
            // toggleFullScreen's result becomes the tile's full-screen state, which also blocks
            // dragging. The tile must sit directly in a TilesContainer, or the cast throws.
            mIsFullScreen = parent.toggleFullScreen(this);
        }
    }

    @Override
    public void onTileTapped()
    {
        if (mOnTileEventsListener != null)
        {
            mOnTileEventsListener.onTileSelected(this);
        }
    }

    @Override
    public void onTileDraggedOut()
    {
        // The controller is let go without dispose, unlike dispose(), so it keeps running.
        mTileContainer.removeAllViews();
        mStreamViewController = null;
    }

    public boolean canSwitchToFullScreen()
    {
        // Needs both content and the flag; onTileDoubleTapped checks only the flag.
        return mStreamViewController != null && mCanSwitchToFullScreen;
    }

    public void setCanSwitchToFullScreen(boolean canSwitchToFullScreen)
    {
        mCanSwitchToFullScreen = canSwitchToFullScreen;
    }

    public void onResume()
    {
        // On an empty tile both onResume and onPause do nothing.
        if (mStreamViewController != null)
            mStreamViewController.resumePlaying();
    }

    public void onPause()
    {
        if (mStreamViewController != null)
            mStreamViewController.stopPlaying();
    }

    public Camera getCameraIfAvailable()
    {
        // Null for a playback controller or an empty tile, since instanceof is false for null.
        return mStreamViewController instanceof CameraViewController ? ((CameraViewController)mStreamViewController).getCamera() : null;
    }

    public PlaybackEventInfo getPlaybackIfAvailable()
    {
        return mStreamViewController instanceof PlaybackViewController ? ((PlaybackViewController)mStreamViewController).getPlaybackInfo() : null;
    }

}
