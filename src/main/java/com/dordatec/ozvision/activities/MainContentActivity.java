/*
 * Hosts the live camera screen: a tile grid of streams, a sliding cameras list on the left and a
 * sliding layout-patterns panel on the right. onCreate wires the buttons, the camera list adapter
 * and its drag listener, then applies a saved or default tile mode once the tiles container is
 * about to draw. Both panel slides animate the panel's X position and move the tiles content
 * padding in step, so the tiles fill whatever width the panels leave free. onResume and onPause
 * register and unregister for connectivity events, which show or hide a blocking overlay.
 * Subclasses supply the list footer and may change the default tile mode.
 */
package com.dordatec.ozvision.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.dordatec.ozvision.OzVisionApplication;
import com.dordatec.ozvision.R;
import com.dordatec.ozvision.adapters.CamerasSectionedListAdapter;
import com.dordatec.ozvision.broadcastrecievers.NetworkStateBroadcastReceiver;
import com.dordatec.ozvision.enums.SlideDirection;
import com.dordatec.ozvision.enums.TileMode;
import com.dordatec.ozvision.helpers.StreamViewController;
import com.dordatec.ozvision.listeners.DragZoneListener;
import com.dordatec.ozvision.listeners.OnCameraDraggedOnTileListener;
import com.dordatec.ozvision.managers.ConnectionStateEventsManager;
import com.dordatec.ozvision.managers.application.BrandingManager;
import com.dordatec.ozvision.managers.application.DevicesManager;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.settings.LoginSettings;
import com.dordatec.ozvision.settings.TilesSettings;
import com.dordatec.ozvision.ui.customviews.SlidePanelButton;
import com.dordatec.ozvision.ui.customviews.tiles.TilesContainer;
import com.dordatec.ozvision.ui.playbackdialog.PlaybackEventInfo;

import pinnedheaderlistview.PinnedHeaderListView;

public abstract class MainContentActivity extends Activity
        implements ConnectionStateEventsManager.ConnectionStateChangedListener {
    /**
     * Used as the tag for log lines from this class.
     */
    private static String LOG_TAG = MainContentActivity.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult so onActivityResult can match the result that
     * PlaybackActivity returns.
     */
    private static final int REQUEST_PLAYBACK_ACTIVITY = 1;

    /**
     * Duration in milliseconds of every panel slide animation, shared by both panels.
     */
    public static final int PANELS_SLIDE_ANIMATION_LEGNTH = 600;

    protected TilesContainer mTilesContainer;

    private View.OnClickListener mPanelOnClickListener;
    private View.OnClickListener mPanelSliderClickListener;
    private View.OnClickListener mActionButtonsClickListener;

    private View mLoadingOverlay;
    private TextView mLoadingOverlayMessage;

    protected PinnedHeaderListView mCamerasList;

    /**
     * Both panels start visible. The toggles flip these flags as soon as a slide starts, not when
     * it ends, so they hold the state the panel is heading toward.
     */
    private boolean mIsCamerasPanelVisible = true;

    private boolean mIsPattertnsPanelVisible = true;

    /**
     * Set true while a panel's animator runs. The slider click listener checks these flags so a
     * second click cannot start an overlapping slide.
     */
    private boolean mCamerasPanelDuringAnimation = false;
    private boolean mParretnsPanelDuringAnimation = false;

    private View mPatternsPanel;
    private View mCamerasPanel;

    private SlidePanelButton mSlidePanelButton;

    private DevicesManager mDevicesManager;

    protected BrandingManager mBrandingManager;

    /**
     * True while the connection-lost overlay is shown. Subclasses read it to disable their menu
     * actions.
     */
    protected boolean mIsUiBlockedByOverlay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, because every findViewById below and in subclasses depends
        // on it.
        setContentView(R.layout.activity_main);

        mDevicesManager = DevicesManager.getInstance();

        mBrandingManager = BrandingManager.getInstance();

        // Builds the shared click listeners before any button is wired, since the
        // setOnClickListener calls below take them from fields.
        initListeners();

        findViewById(R.id.settings_panel_pattern_1x1).setOnClickListener(mPanelOnClickListener);
        findViewById(R.id.settings_panel_pattern_2x2).setOnClickListener(mPanelOnClickListener);
        findViewById(R.id.settings_panel_pattern_3x3).setOnClickListener(mPanelOnClickListener);

        mSlidePanelButton = (SlidePanelButton) findViewById(R.id.toggle_cameras_panel_button);
        // This button calls the toggle directly and does not go through the slider listener's
        // animation flag. It stays out of repeat slides because slideCamerasPanel makes it
        // unclickable for the whole animation.
        mSlidePanelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCamerasPanelVisibility();
            }
        });

        findViewById(R.id.toggle_patterns_panel_button).setOnClickListener(mPanelSliderClickListener);
        findViewById(R.id.settings_panel_save_layout).setOnClickListener(mActionButtonsClickListener);
        findViewById(R.id.settings_panel_logout).setOnClickListener(mActionButtonsClickListener);

        mLoadingOverlay = findViewById(R.id.main_content_loading_overlay);
        mLoadingOverlayMessage = (TextView) findViewById(R.id.main_content_loading_overlay_message);

        mTilesContainer = (TilesContainer) findViewById(R.id.tile_container);
        mCamerasPanel = findViewById(R.id.cameras_panel);
        mPatternsPanel = findViewById(R.id.patterns_panel);
        mCamerasList = (PinnedHeaderListView) findViewById(R.id.cameras_list);
        // Runs before setAdapter so that the subclass footer is in the list before the adapter is
        // attached.
        addFooterView();
        // The adapter gets the devices manager's HVR list together with the tiles container.
        CamerasSectionedListAdapter adapter = new CamerasSectionedListAdapter(MainContentActivity.this, mDevicesManager.getHvrs(), mTilesContainer);
        mCamerasList.setAdapter(adapter);
        // Drag events over the camera list are handled by DragZoneListener. Each of the four
        // callbacks clears the tiles container's selection, whether an item is dropped, enters or
        // leaves the zone.
        mCamerasList.setOnDragListener(new DragZoneListener(MainContentActivity.this, new OnCameraDraggedOnTileListener() {
            @Override
            public void cameraItemDropped(Camera camera) {
                mTilesContainer.invalidateSelection();
            }

            @Override
            public void streamViewControllerDropped(StreamViewController streamViewController) {
                mTilesContainer.invalidateSelection();
            }

            @Override
            public void cameraItemEnteredDropZone(View v) {
                mTilesContainer.invalidateSelection();
            }

            @Override
            public void cameraItemLeftDropZone(View v) {
                mTilesContainer.invalidateSelection();
            }
        }));

        // Apply the saved or default tile mode once, before the tiles container is first drawn
        ViewTreeObserver viewTreeObserver = mTilesContainer.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself first, so the tile mode is applied only on the first pre-draw
                    // and not on every later frame.
                    mTilesContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (shouldLoadTileSettings()) {
                        loadTilesSettings();
                    } else {
                        // With nothing saved, the subclass default is used: 2x2 on phone and 3x3
                        // here and on tablet. The menu is then rebuilt so it shows that mode as
                        // selected.
                        mTilesContainer.setTileMode(getDefaultTileMode());
                        invalidateOptionsMenu();
                        Log.i(LOG_TAG, "Loading default TileMode (No settings stored)");
                    }
                    // Returning true lets the current frame draw as usual.
                    return true;
                }
            });
        }
    }

    /**
     * Subclasses override this to choose the tile mode used when no tile settings are saved.
     */
    protected TileMode getDefaultTileMode() {
        return TileMode.Tile3x3;
    }

    private void initListeners() {
        // Maps the three pattern buttons to tile modes. The menu is rebuilt after any click so
        // that tablet menu icons follow the new mode.
        mPanelOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.settings_panel_pattern_1x1: {
                        mTilesContainer.setTileMode(TileMode.Tile1x1);
                        break;
                    }
                    case R.id.settings_panel_pattern_2x2: {
                        mTilesContainer.setTileMode(TileMode.Tile2x2);
                        break;
                    }
                    case R.id.settings_panel_pattern_3x3: {
                        mTilesContainer.setTileMode(TileMode.Tile3x3);
                        break;
                    }
                }
                invalidateOptionsMenu();
            }
        };

        // Skips the toggle while that panel's animation is running, which keeps the visibility
        // flag and the panel position from drifting apart.
        mPanelSliderClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.toggle_cameras_panel_button: {
                        if (!mCamerasPanelDuringAnimation) {
                            toggleCamerasPanelVisibility();
                        }
                        break;
                    }
                    case R.id.toggle_patterns_panel_button: {
                        if (!mParretnsPanelDuringAnimation) {
                            togglePatternsPanelVisibility();
                        }
                        break;
                    }
                }
            }
        };

        mActionButtonsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.settings_panel_save_layout: {
                        Log.d(LOG_TAG, "Save tile mode button pressed");
                        saveTileSettings();
                        break;
                    }
                    case R.id.settings_panel_logout: {
                        // The tiles are disposed only once the user confirms.
                        logout();
                        break;
                    }
                }
            }
        };
    }

    /**
     * Asks for confirmation before logging out. Cancel, or dismissing the dialog, leaves
     * everything as it was.
     */
    protected void logout() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.logout));
        dialogBuilder.setMessage(getString(R.string.are_you_sure_you_want_to_logout));
        dialogBuilder.setCancelable(true);

        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // On confirm it clears personal data and the remembered login, and disposes the
                // tiles. Only then does it open the login screen and finish this activity, so the
                // user cannot come back here with Back.
                OzVisionApplication.clearPersonalData();

                LoginSettings.forgetMe();
                mTilesContainer.dispose();

                Intent intent = new Intent(MainContentActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        dialogBuilder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Takes the current layout from the tiles container, saves it, and shows a toast. A later
     * launch then picks it up through loadTilesSettings.
     */
    protected void saveTileSettings() {
        TilesSettings tilesSettings = mTilesContainer.getTileSettings();
        TilesSettings.saveTilesSettings(this, tilesSettings);

        Toast.makeText(this, getString(R.string.cameras_layout_was_saved_toast), Toast.LENGTH_LONG).show();
    }

    /**
     * A null result means nothing has been saved, which sends onCreate down the default tile mode
     * path.
     */
    private boolean shouldLoadTileSettings() {
        TilesSettings tilesSettings = TilesSettings.loadSavedTilesSettings(this);
        return tilesSettings != null;
    }

    /**
     * Reads the saved settings again and applies them only if they are still present. The menu is
     * rebuilt either way.
     */
    private void loadTilesSettings() {
        TilesSettings tilesSettings = TilesSettings.loadSavedTilesSettings(this);
        if (tilesSettings != null) {
            mTilesContainer.applyTileSettings(tilesSettings);
        }
        invalidateOptionsMenu();
    }

    /**
     * Picks the slide direction from the current flag, then flips the flag at once.
     */
    private void toggleCamerasPanelVisibility() {
        if (mIsCamerasPanelVisible) {
            slideCamerasPanel(SlideDirection.Out);
            mIsCamerasPanelVisible = false;
        } else {
            slideCamerasPanel(SlideDirection.In);
            mIsCamerasPanelVisible = true;
        }
    }

    private void togglePatternsPanelVisibility() {
        if (mIsPattertnsPanelVisible) {
            slidePatternsPanel(SlideDirection.Out);
            mIsPattertnsPanelVisible = false;
        } else {
            slidePatternsPanel(SlideDirection.In);
            mIsPattertnsPanelVisible = true;
        }

    }

    /**
     * Slides the cameras panel by its own width between X = 0 and X = -width, and reads that width
     * at click time. For example, with width 300 sliding Out, X goes from 0 to -300 and the left
     * padding of the tiles content goes from 300 to 0. Sliding In reverses both ranges.
     */
    private void slideCamerasPanel(SlideDirection slideDirection) {
        int viewWidth = mCamerasPanel.getWidth();

        float startPos = 0;
        float endPos = 0;
        if (slideDirection == SlideDirection.Out) {
            startPos = 0;
            endPos = -viewWidth;
        } else {
            startPos = -viewWidth;
            endPos = 0;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(mCamerasPanel, View.X, startPos, endPos)
                .setDuration(PANELS_SLIDE_ANIMATION_LEGNTH);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                View tilesContainerLayout = findViewById(R.id.main_tiles_content_container);
                // Left padding equals width plus the current X, so the tiles' left edge follows
                // the panel's right edge on every frame.
                tilesContainerLayout.setPadding(viewWidth + (int) animatedValue,
                        tilesContainerLayout.getPaddingTop(),
                        tilesContainerLayout.getPaddingRight(),
                        tilesContainerLayout.getPaddingBottom());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // While sliding, the tiles container is told an animation is running and the
                // toggle button cannot be clicked.
                mCamerasPanelDuringAnimation = true;
                mTilesContainer.setDuringAnimation(true);
                mSlidePanelButton.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCamerasPanelDuringAnimation = false;
                mTilesContainer.setDuringAnimation(false);
                // The arrow flips only when the slide completes, so it points the way the next
                // click will move the panel.
                mSlidePanelButton.changeArrowDirection();
                mSlidePanelButton.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers before checking connectivity so that later changes also reach this activity.
        // Checking right after makes the overlay match the current state even if it changed while
        // paused.
        ConnectionStateEventsManager.getInstance().addEventsListener(this);

        boolean isConnected = NetworkStateBroadcastReceiver.isConnected(this);
        if (!isConnected) {
            connectivityLost();
        } else {
            connectivityRestored();
        }

        mTilesContainer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters here so that connectivity callbacks do not touch the overlay while the
        // activity is paused.
        ConnectionStateEventsManager.getInstance().removeEventsListener(this);
        mTilesContainer.onPause();
    }

    /**
     * Unlike the cameras panel, this slide starts from the panel's current X and moves it right by
     * its width (Out) or left by its width (In). The right padding of the tiles content follows
     * the same offset.
     */
    private void slidePatternsPanel(SlideDirection slideDirection) {
        int viewWidth = mPatternsPanel.getWidth();
        if (slideDirection == SlideDirection.Out) {
            // For example, with X 900 and width 200, sliding Out moves X from 900 to 1100.
            float startPos = mPatternsPanel.getX();
            float endPos = mPatternsPanel.getX() + mPatternsPanel.getWidth();

            ObjectAnimator animator = ObjectAnimator.ofFloat(mPatternsPanel, View.X, startPos, endPos)
                    .setDuration(PANELS_SLIDE_ANIMATION_LEGNTH);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    View tilesContainerLayout = findViewById(R.id.main_tiles_content_container);
                    tilesContainerLayout.setPadding(tilesContainerLayout.getPaddingLeft(),
                            tilesContainerLayout.getPaddingTop(),
                            viewWidth - ((int) animatedValue - (int) startPos),
                            tilesContainerLayout.getPaddingBottom());
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mParretnsPanelDuringAnimation = true;
                    mTilesContainer.setDuringAnimation(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mParretnsPanelDuringAnimation = false;
                    mTilesContainer.setDuringAnimation(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        } else {
            // For example, with X 1100 and width 200, sliding In moves X from 1100 to 900.
            float startPos = mPatternsPanel.getX();
            float endPos = mPatternsPanel.getX() - mPatternsPanel.getWidth();

            ObjectAnimator animator = ObjectAnimator.ofFloat(mPatternsPanel, View.X, startPos, endPos)
                    .setDuration(PANELS_SLIDE_ANIMATION_LEGNTH);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    View tilesContainerLayout = findViewById(R.id.main_tiles_content_container);
                    tilesContainerLayout.setPadding(tilesContainerLayout.getPaddingLeft(),
                            tilesContainerLayout.getPaddingTop(),
                            (int) startPos - (int) animatedValue,
                            tilesContainerLayout.getPaddingBottom());
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mParretnsPanelDuringAnimation = true;
                    mTilesContainer.setDuringAnimation(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mParretnsPanelDuringAnimation = false;
                    mTilesContainer.setDuringAnimation(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
    }

    /**
     * Blocks the UI with the overlay and its message, then rebuilds the menu so that subclasses
     * can disable actions.
     */
    @Override
    public void connectivityLost() {
        mIsUiBlockedByOverlay = true;
        mLoadingOverlay.setVisibility(View.VISIBLE);
        mLoadingOverlayMessage.setText(getString(R.string.connection_lost_loading_overlay_message));

        invalidateOptionsMenu();
    }

    @Override
    public void connectivityRestored() {
        // Hides the overlay and rebuilds the menu so that disabled actions become usable again.
        mIsUiBlockedByOverlay = false;
        mLoadingOverlay.setVisibility(View.GONE);

        invalidateOptionsMenu();
    }

    protected void loadPlaybackActivity() {
        Intent intent = new Intent(this, PlaybackActivity.class);
        startActivityForResult(intent, REQUEST_PLAYBACK_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the playback screen is handled. Other results, such as a
        // cancel, are ignored.
        if (requestCode == REQUEST_PLAYBACK_ACTIVITY && resultCode == RESULT_OK) {
            final String action = data.getAction();
            // Only the play-on-tile action is acted on. The event info carried in the extra is
            // passed to the tiles container to play on a tile.
            if (PlaybackActivity.ACTION_PLAY_ON_TILE.equals(action)) {
                com.dordatec.ozvision.utils.Log.d(LOG_TAG, "onActivityResult(): Should play stream on tile");
                PlaybackEventInfo playbackEventInfo = (PlaybackEventInfo) data.getSerializableExtra(PlaybackActivity.EXTRA_PLAYBACK_EVENT_INFO);
                mTilesContainer.addPlaybackInOrder(playbackEventInfo);
            }
        }
    }

    /**
     * Called from onCreate after the views are found and before the adapter is set. Subclasses may
     * add a footer to the camera list here or do nothing.
     */
    abstract protected void addFooterView();
}
