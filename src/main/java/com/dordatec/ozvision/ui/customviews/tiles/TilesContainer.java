package com.dordatec.ozvision.ui.customviews.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dordatec.ozvision.enums.TileMode;
import com.dordatec.ozvision.helpers.TileLayoutPresetCreator;
import com.dordatec.ozvision.listeners.OnTileEventsListener;
import com.dordatec.ozvision.listeners.OnTilesContainerEventsListener;
import com.dordatec.ozvision.managers.application.DevicesManager;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.settings.TilesSettings;
import com.dordatec.ozvision.ui.model.Bounds;
import com.dordatec.ozvision.ui.model.TilePreset;
import com.dordatec.ozvision.ui.playbackdialog.PlaybackEventInfo;
import com.dordatec.ozvision.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * TilesContainer class is a FrameLayout extension that contains a group of
 * {@link Tile}s.
 * TilesContainer is responsible for:
 * <ol>
 * <li>Drawing the current layout and updating when requested.</li>
 * <li>Responding for changes in layout mode/tile count.</li>
 * <li>Holding an ordered list of Tiles and applying logic to them.</li>
 * <li>Passing events to the relevant views.</li>
 * <li>Applying and retrieving tile settings from the tile containers.</li>
 * </ol>
 * <p/>
 * Furthermore, after adding a camera for live feed via addCameraInOrder(), the class will
 * advance the selection to the next tile, without requiring to perform any actions from the outside.
 */

public class TilesContainer extends FrameLayout implements OnTileEventsListener {

    // Static members.
    private static String LOG_TAG = TilesContainer.class.getSimpleName();

    // Instance members.
    private Tile mFullScreenTile;
    private ArrayList<Tile> mTiles;
    private ArrayList<Bounds> mTileActualBounds;
    private TilePreset mLayoutPreset;
    private boolean mIsFullScreen = false;
    private boolean mIsDuringAnimation;
    private TileMode mCurrentTileMode = TileMode.NoTileModeSelected;
    private Tile mSelectedTile = null;
    private OnTilesContainerEventsListener mOnTilesContainerEventsListener;

    /**
     * Constructor for this class, inflating an XML layout.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public TilesContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Constructor for this class, inflating an XML layout.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *                 will be applied (beyond what is included in the theme). This may
     *                 either be an attribute resource, whose value will be retrieved
     *                 from the current theme, or an explicit style resource.
     */
    public TilesContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Initialise this view.
     */
    private void init() {

        if (!isInEditMode()) {
            mFullScreenTile = null;
            mTiles = new ArrayList<>();
        }
    }

    /**
     * Assign the callback interface for the events of this class to be handled by the listener.
     *
     * @param onTilesContainerEventsListener: The OnTilesContainerEventsListener interface.
     */
    public void setOnTilesContainerEventsListener(OnTilesContainerEventsListener onTilesContainerEventsListener) {
        mOnTilesContainerEventsListener = onTilesContainerEventsListener;
    }

    /**
     * Set the tile mode to use in the TilesContainer. This will update the layout
     * and will apply the new tile mode on the UI.
     *
     * @param tileMode: The tile mode to use.
     */
    public void setTileMode(TileMode tileMode) {

        if (mCurrentTileMode != tileMode) {

            // Get a new preset for this arrangement.
            mLayoutPreset = TileLayoutPresetCreator.getPresetForTileMode(tileMode);

            // Store the new tile count, so the bounds below are trimmed for it.
            mCurrentTileMode = tileMode;

            // Initiate physical and logical views with the preset.
            recalculateTileBounds();
            rebuildLayout();
            repositionTilesAccordingToBoundsList();

            // Request a layout so the UI can be updated for the new tile count.
            requestLayout();

            // setInitialSelection reads mTiles.get(0), so the preset must have produced at least
            // one tile.
            setInitialSelection();
            invalidateSelection();
        }
    }

    /**
     * Recalculate the bounds for all of the tiles.
     * The tile bounds are in pixels, so when changing configuration, or when we want to resize
     * the tiles, we need to recalculate.
     */
    private void recalculateTileBounds() {

        // Get the container's size in pixels.
        int containerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int containerHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // Trim the container size so it divides evenly into the grid.
        if (mCurrentTileMode.equals(TileMode.Tile2x2)) {
            while ((containerWidth % 2) != 0) {
                containerWidth--;
            }

            while ((containerHeight % 2) != 0) {
                containerHeight--;
            }
        }

        if (mCurrentTileMode.equals(TileMode.Tile3x3)) {
            while ((containerWidth % 3) != 0) {
                containerWidth--;
            }

            while ((containerHeight % 3) != 0) {
                containerHeight--;
            }
        }

        Log.v(LOG_TAG, "Container height : " + containerHeight + " width : " + containerWidth);

        // Get the bounds of the children and reference them relative to the grid dimensions.
        ArrayList<Bounds> actualBounds = new ArrayList<>();
        // Preset bounds are percentages of the container, 0 to 100. For example, x = 50 on a 998
        // px width gives a position of 499 px.
        ArrayList<Bounds> listOfRelativeBounds = mLayoutPreset.getListOfBounds();
        for (int i = 0; i < listOfRelativeBounds.size(); i++) {
            Bounds relativeBound = listOfRelativeBounds.get(i);

            // Produce the bounds by referencing them to the container's grid.
            double pos_x = (containerWidth * (relativeBound.getX() / 100.0));
            double pos_y = (containerHeight * (relativeBound.getY() / 100.0));
            double dim_x = (containerWidth * (relativeBound.getWidth() / 100.0));
            double dim_y = (containerHeight * (relativeBound.getHeight() / 100.0));

            // Create a bounds object with the new dimensions and add it to the list.
            Bounds actualBound = new Bounds((int) Math.round(pos_x), (int) Math.round(pos_y), (int) Math.round(dim_x), (int) Math.round(dim_y));
            Log.v(LOG_TAG, "Tile " + i + " positioned in bounds = " + actualBound);
            actualBounds.add(actualBound);
        }

        mTileActualBounds = actualBounds;
    }

    /**
     * Enlarge or restore tiles for the selected mode.
     *
     * @param tileToEnlarge: The specific tile to set full-screen.
     * @return Whether or not full screen is now enabled.
     */
    public boolean toggleFullScreen(Tile tileToEnlarge) {

        // Was full screen set ?
        if (mIsFullScreen) {

            // Restore normal mode, the one of the grid's preset.
            mCurrentTileMode = mLayoutPreset.getTileMode();
            recalculateTileBounds();
            mIsFullScreen = false;
        } else {

            // When the tile refuses to switch to full screen, nothing changes, but the layout is
            // still rebuilt below with the current bounds.
            if (tileToEnlarge.canSwitchToFullScreen()) {

                // Enlarge only the desired tile and declare full-screen active.
                mFullScreenTile = tileToEnlarge;
                recalculateTileBoundsOnFullScreenMode();
                mIsFullScreen = true;
                mCurrentTileMode = TileMode.TileFullScreen;
            }
        }

        rebuildLayout();
        repositionTilesAccordingToBoundsList();
        return mIsFullScreen;
    }

    // Flag that helps in implementing a tile drag animation.

    /**
     * Set this to true when a drag-drop animation is performed.
     *
     * @param isDuringAnimation Boolean
     */
    public void setDuringAnimation(boolean isDuringAnimation) {
        mIsDuringAnimation = isDuringAnimation;
    }

    /**
     * Recalculate the bounds for all of the tiles when using the full-screen mode functionality.
     */
    private void recalculateTileBoundsOnFullScreenMode() {

        // Get the container's size in pixels.
        int containerWidth = getWidth();
        // Unlike the grid calculation, this uses the full view size including padding.
        int containerHeight = getHeight();

        ArrayList<Bounds> updatedBoundsList = new ArrayList<>();
        // The full-screen tile is found by comparing bounds, not by identity. If two tiles shared
        // equal bounds, both would be enlarged.
        for (Bounds bounds : mTileActualBounds) {
            Bounds actualBounds;
            if (mFullScreenTile.getBounds().equals(bounds)) {
                actualBounds = new Bounds(0.0F, 0.0F, containerWidth, containerHeight);
                Log.d(LOG_TAG, "FullScreen tile-X: " + actualBounds.getX() + ", Y: " + actualBounds.getY() + ", Width: " + actualBounds.getWidth() + ", Height: " + actualBounds.getHeight());
                actualBounds.setInFullScreenMode(true);
            } else {
                // Other tiles keep their position but get a size of zero, so they stay in the list
                // and keep their index while taking no space.
                actualBounds = new Bounds(bounds.getX(), bounds.getY(), 0.0F, 0.0F);
                Log.d(LOG_TAG, "Other tile-X: " + actualBounds.getX() + ", Y: " + actualBounds.getY() + ", Width: " + actualBounds.getWidth() + ", Height: " + actualBounds.getHeight());
                actualBounds.setInFullScreenMode(false);
            }
            updatedBoundsList.add(actualBounds);
        }
        mTileActualBounds = updatedBoundsList;
    }

    /**
     * Reposition the tiles to fit the dimensions in the list of Bounds.
     * This is done by setting the layout parameters of the tile's container.
     */
    private void repositionTilesAccordingToBoundsList() {

        // Loop through all tile children.
        for (int x = 0; x < mTiles.size(); x++) {
            Tile tile = mTiles.get(x);

            // Get the bounds for this tile.
            Bounds bounds = mTileActualBounds.get(x);
            tile.setBounds(bounds);

            // If we are in full-screen mode, bring the selected tile to the front.
            if ((mIsFullScreen) && bounds.isInFullScreenMode()) {
                // Raising the tile's z-order makes it draw over the zero-size tiles that share its
                // area.
                tile.bringToFront();
            }

            // Apply the new layout parameters.
            LayoutParams lp = new LayoutParams((int) bounds.getWidth(), (int) bounds.getHeight(), Gravity.TOP | Gravity.LEFT);
            lp.setMargins((int) bounds.getX(), (int) bounds.getY(), 0, 0);
            tile.setLayoutParams(lp);
            tile.requestLayout();
        }
    }

    /**
     * Adjust the number of cells to match the required count according to the preset.
     * This is achieved by adding or removing cells to the end of the cell list, and constructing a view
     * and a ContainerView for each.
     */
    private void rebuildLayout() {

        // Get current cell and bounds counts to compare.
        int viewFixDelta = mTiles.size() - mTileActualBounds.size();

        // Fewer bounds than current cells ?
        if (viewFixDelta > 0) {

            // Remove cells one by one until the amount is matched.
            while (mTiles.size() - mTileActualBounds.size() > 0) {
                int lastViewIndex = mTiles.size() - 1;

                // Get the view and remove it.
                Tile tileToRemove = mTiles.get(lastViewIndex);
                // The tile is disposed before it is detached, so its resources are released before
                // it leaves the view hierarchy.
                tileToRemove.dispose();
                mTiles.remove(lastViewIndex);
                removeView(tileToRemove);
            }
        }

        // More bounds than current cells ?
        else {

            // Add more tile containers to match the bounds/tile count.
            for (int x = mTiles.size(); x < mTileActualBounds.size(); x++) {
                Bounds boundsToApplyForTheNewTile = mTileActualBounds.get(x);

                // Create the tile itself.
                Tile newTile = new Tile(getContext(), this);

                // Add the view container as a parent to the new view.
                LayoutParams lp = new LayoutParams((int) boundsToApplyForTheNewTile.getWidth(), (int) boundsToApplyForTheNewTile.getHeight(), Gravity.TOP | Gravity.LEFT);
                lp.setMargins((int) boundsToApplyForTheNewTile.getX(), (int) boundsToApplyForTheNewTile.getY(), 0, 0);
                newTile.setLayoutParams(lp);
                newTile.requestLayout();

                // Add the view and the container to the lists.
                mTiles.add(newTile);

                // Add the view container as the child of this.
                addView(newTile);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // During a drag animation, every layout pass schedules a recomputation of the bounds on
        // the next draw.
        if (!isInEditMode() && mIsDuringAnimation) {
            repaint();
        }
    }

    /**
     * Cause the Tile Container to be drawn/painted again.
     */
    public void repaint() {
        ViewTreeObserver vto = getViewTreeObserver();

        if (vto != null) {
            // The listener is a one-shot listener. It removes itself first, so each repaint() call
            // rebuilds the layout only once. If it did not, it would run again on every frame.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {

                    getViewTreeObserver().removeOnPreDrawListener(this);

                    // Rebuild the layout after removing the listener.
                    if (mIsFullScreen) {
                        recalculateTileBoundsOnFullScreenMode();
                    } else {
                        recalculateTileBounds();
                    }

                    rebuildLayout();
                    repositionTilesAccordingToBoundsList();

                    // Returning true lets the current draw pass go ahead.
                    return true;
                }
            });
        }
    }

    /**
     * Gather the data from all the tiles and the containers on all the tiles on the grid and
     * construct them on the returned TilesSettings object.
     *
     * @return The produced TilesSettings object.
     */
    public TilesSettings getTileSettings() {

        // A null entry is added for each empty tile, so each camera's position in the list matches
        // its tile index.
        ArrayList<Camera> camerasToSettings = new ArrayList<>();
        int activeViews = 0;
        for (Tile tile : mTiles) {
            Camera camera = tile.getCameraIfAvailable();
            if (camera != null)
                activeViews++;
            camerasToSettings.add(camera);
        }

        // Report the view and container data.
        TileMode currentTileMode = mLayoutPreset.getTileMode();
        Log.d(LOG_TAG, "Found " + activeViews + " Tiles on layout with TileMode = " + currentTileMode.getName());
        return new TilesSettings(getContext(), currentTileMode, camerasToSettings);
    }

    /**
     * Accepts an object containing a number of tiles and applies it to the user interface.
     * The object must not be null and must contain only valid cameras.
     * If there are any missing cameras, they will be ignored.
     *
     * @param tileSettings The camera data and number of tiles to apply.
     */
    public void applyTileSettings(TilesSettings tileSettings) {
        Log.d(LOG_TAG, "applyTileSettings(): Applying tile settings with tileMode = " + tileSettings.getTileMode().getName() + " and numberOfTiles = " + tileSettings.getCamerasOnTiles().size());

        // Setting the mode first makes sure the tiles exist before cameras are placed on them by
        // index.
        if ((tileSettings != null) && (tileSettings.getTileMode() != null) && (tileSettings.getCamerasOnTiles() != null)) {
            DevicesManager devicesManager = DevicesManager.getInstance();

            // Set the desired tile mode before populating them.
            setTileMode(tileSettings.getTileMode());

            // Filter the list of cameras.
            ArrayList<Camera> filteredCamerasList = devicesManager.filterMissingCameras(tileSettings.getCamerasOnTiles());

            // Each tile needs to be host of the camera.
            if (filteredCamerasList != null) {
                // Cameras are assigned to tiles by index. The filtered list must not be longer
                // than mTiles, or get(x) throws.
                for (int x = 0; x < filteredCamerasList.size(); x++) {
                    Tile tile = mTiles.get(x);
                    // Set the camera to the right tile.
                    if (tile != null)
                        tile.setCameraOnTile(filteredCamerasList.get(x));
                }
            }
        } else {
            Log.e(LOG_TAG, "Error setting tile settings.");
        }
    }

    /**
     * Destroy and dispose all views.
     */
    public void dispose() {
        // Dispose all Tiles.
        for (Tile tile : mTiles) {
            tile.dispose();
        }
    }

    /**
     * Called when the application resumes, to let all Tiles resume.
     */
    public void onResume() {
        // Allow all Tiles to resume streaming.
        for (Tile tile : mTiles) {
            tile.onResume();
        }
    }

    /**
     * Called while the application is paused, to let all Tiles pause.
     */
    public void onPause() {
        // Allow all Tiles to pause their streaming.
        for (Tile tile : mTiles) {
            tile.onPause();
        }
    }

    /**
     * @return The currently selected tile mode, or TileMode.NoTileModeSelected if not set.
     */
    public TileMode getTileMode() {
        return mCurrentTileMode;
    }

    /**
     * Select the first tile.
     */
    public void setInitialSelection() {
        // Throws if there are no tiles. The previously selected tile is not deselected here, so
        // the call to invalidateSelection that follows in setTileMode does that.
        mSelectedTile = mTiles.get(0);
        mSelectedTile.setSelected(true);
    }

    // Implementing the Tile's OnTileEventsListener.

    /*
     * (non-Javadoc)
     * @see com.dordatec.ozvision.listeners.OnTileEventsListener#onTileSelected(Tile)
     */
    @Override
    public void onTileSelected(Tile selectedTile) {
        // The position is used only for logging.
        int tilePosition = 0;
        for (Tile localTile : mTiles) {
            if (localTile.equals(selectedTile)) {
                localTile.setSelected(true);
                Log.d(LOG_TAG, "onTileSelected(): with position = " + tilePosition);
            } else {
                localTile.setSelected(false);
            }
            tilePosition++;
        }

        // This selects the tile again even if it was not found in mTiles.
        mSelectedTile = selectedTile;
        mSelectedTile.setSelected(true);
    }

    /*
     * (non-Javadoc)
     * @see com.dordatec.ozvision.listeners.OnTileEventsListener#onTileRemoved(Tile)
     */
    @Override
    public void onTileRemoved(Tile tile) {

        // if removing from full screen mode
        if (mIsFullScreen) {
            // in order to return from full screen mode, we need to trigger universal toggle method
            toggleFullScreen(tile);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.dordatec.ozvision.listeners.OnTileEventsListener#onTileUnselected(Tile)
     */
    @Override
    public void onTileUnselected(Tile tile) {
        tile.setSelected(false);
        // Requires an existing selection. The selected tile is reselected in case it was the tile
        // that got unselected.
        mSelectedTile.setSelected(true);
    }

    /**
     * Add the camera to the currently selected Tile. The function will advance between
     * selected Tiles so the items are inserted in order of the numbers of the Tiles.
     *
     * @param camera The camera object to be added.
     * @return Always true.
     */
    public boolean addCameraInOrder(Camera camera) {

        if (mSelectedTile != null) {
            // Put camera inside this Tile.
            mSelectedTile.cameraItemDropped(camera);

            // if not expanded
            if (!mIsFullScreen)
                // Move selection to the next available Tile.
                moveSelectionToNextTile();
        }

        return true;
    }


    /**
     * Works the same as addCameraInOrder, but for a playback item. It always returns true.
     */
    public boolean addPlaybackInOrder(PlaybackEventInfo playbackEventInfo) {
        Log.d(LOG_TAG, "addPlaybackInOrder():");

        if (mSelectedTile != null) {
            // Put playback inside this Tile.
            mSelectedTile.playbackItemDropped(playbackEventInfo);

            // if not expanded
            if (!mIsFullScreen)
                // Move selection to the next available Tile.
                moveSelectionToNextTile();
        }

        return true;
    }

    /**
     * Select and advance to the next Tile.
     * Also change the highlighted tile.
     */
    private void moveSelectionToNextTile() {

        if (mSelectedTile != null) {
            Tile localTile;

            boolean foundCurrenltySelectedTile = false;
            boolean foundOnLastTile = false;

            // Get an iterator for the Tiles.
            Iterator<Tile> iterator = mTiles.iterator();

            // Unselect the currently selected Tile if it has content, and
            // select the Tile after it.
            // If it is the last Tile, move to the first one.
            while (iterator.hasNext()) {

                // Still looking for the selected Tile...
                if (!foundCurrenltySelectedTile) {
                    localTile = iterator.next();

                    // Found selected Tile ?
                    if (((localTile.getCameraIfAvailable() != null) || (localTile.getPlaybackIfAvailable() != null))
                            && (localTile.equals(mSelectedTile))) {

                        // Unselect and load next Tile.
                        foundCurrenltySelectedTile = true;
                        localTile.setSelected(false);

                        // Is this the last Tile ?
                        if ((mTiles.indexOf(localTile) + 1) == mTiles.size()) {
                            foundOnLastTile = true;
                        }
                    }
                }

                // If just after an active Tile was unselected...
                else {
                    localTile = iterator.next();
                    mSelectedTile = localTile;
                    mSelectedTile.setSelected(true);
                    // onTileSelected clears the highlight on every other tile, so only the new
                    // tile appears selected.
                    onTileSelected(mSelectedTile);
                    break;
                }
            }

            // If the selected Tile was the last one,
            // restore the selection to the first Tile in the list.
            if (foundOnLastTile) {
                // Wraps the selection around from the last tile to the first.
                Tile tile = mTiles.get(0);
                onTileSelected(tile);
                mSelectedTile = tile;
            }

        } else {
            Log.e(LOG_TAG, "moveSelectionToNextTile(): no selected tile!");
        }
    }

    /**
     * Unselect all tiles and select the currently selected tile again, so the tiles update their UI accordingly.
     */
    public void invalidateSelection() {
        for (Tile tile : mTiles) {
            tile.setSelected(false);
        }

        // Select the selected tile again.
        mSelectedTile.setSelected(true);
    }

    /*
     * (non-Javadoc)
     * @see com.dordatec.ozvision.listeners.OnTileEventsListener#onTileScreenshotReady(Camera, android.graphics.Bitmap)
     */
    @Override
    public void onTileScreenshotReady(Camera camera, Bitmap screenshot) {
        // Screenshots are dropped when no listener is set.
        if (mOnTilesContainerEventsListener != null)
            mOnTilesContainerEventsListener.onCameraScreenshotReady(camera, screenshot);
    }
}
