package com.dordatec.ozvision.ui.playbackdialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.listeners.OnTileEventsListener;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.ui.customviews.tiles.Tile;
import com.dordatec.ozvision.utils.Log;

import java.util.ArrayList;

public class PlaybackDialog extends DialogFragment{

    private final String LOG_TAG = PlaybackDialog.class.getSimpleName();
    private ArrayList<PlaybackEventInfo> mTimeLineEvents;
    private PlaybackDialogEventsAdapter mPlaybackDialogEventsAdapter;
    private PlayOnTileClickListener mPlayOnTileClickListener;
    private FrameLayout mVideoContainer;
    private Tile mTile;
    private ProgressBar mProgressBar;
    private TextView mPreLoadingText;

    /**
     * Used by the framework when it re-creates the dialog (a rotation, a restored process). Its
     * events and listener are gone then, so it closes itself in onCreateView.
     */
    public PlaybackDialog() {
    }

    /**
     * This dialog receive a list of globals events and the listener that should be called
     * back when one needs to be played
     * @param timelineEvents : all events of the current timeline (like alerms, or recordings or etc...)
     * @param playOnTileClickListener : When user will click on one of the events this listener
     *                                will be triggered to inform ->
     *                                {@link com.dordatec.ozvision.ui.playbackdialog.PlaybackEventInfo}
     */
    public PlaybackDialog(ArrayList<PlaybackEventInfo> timelineEvents, PlayOnTileClickListener playOnTileClickListener){
        mTimeLineEvents = timelineEvents;
        mPlayOnTileClickListener = playOnTileClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mTimeLineEvents == null) {
            // Re-created without its events: closed at once, with no dialog window to fill.
            setShowsDialog(false);
            dismiss();
            return null;
        }

        //hide the title bar of the dialog
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The dialog closes only through the close button, not by touching outside it.
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.playback_dialog_layout, container, false);

        mVideoContainer = (FrameLayout) view.findViewById(R.id.playback_dialog_video_container);
        mProgressBar = (ProgressBar) view.findViewById(R.id.playback_loading_p_bar);
        mPreLoadingText = (TextView) view.findViewById(R.id.playback_dialog_pre_loading_text);

        //add listener to the close dialog button
        View cancel = view.findViewById(R.id.close_dialog);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //Creating adapter for the ListView of events
        mPlaybackDialogEventsAdapter = new PlaybackDialogEventsAdapter(
                getActivity().getApplicationContext(), mTimeLineEvents, mPlayOnTileClickListener,
                new PlaybackDialogEventsAdapter.OnProgressBarIndeterminateStateChange() {
                    @Override
                    public void progressBarIndeterminateStateChange(boolean isLoading) {
                        // The flag is true while a stream request is in flight. The pre-loading
                        // text is hidden in both cases.
                        if(isLoading)
                        {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                        else {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        mPreLoadingText.setVisibility(View.GONE);
                }
        }, new OnPlaybackRequestedListener() {
            @Override
            public void onPlaybackRequested(PlaybackEventInfo playbackEventInfo) {
                //We clear any previous tile
                disposeTile();
                //we create a new tile
                mTile = new Tile(getActivity().getApplicationContext(), new OnTileEventsListener() {
                    @Override
                    public void onTileSelected(Tile tile) {
                        Log.d(LOG_TAG, "onTileSelected");
                    }

                    @Override
                    public void onTileRemoved(Tile tile) {
                        //if needed to be removed - the events can be unselected
                        mVideoContainer.removeAllViews();
                        mPreLoadingText.setVisibility(View.VISIBLE);
                        mPlaybackDialogEventsAdapter.unselectEvent();
                    }

                    @Override
                    public void onTileUnselected(Tile tile) {
                        Log.d(LOG_TAG, "onTileUnselected");
                    }

                    @Override
                    public void onTileScreenshotReady(Camera camera, Bitmap screenshotBitmap) {
                        Log.d(LOG_TAG, "onTileScreenshotReady");
                    }
                });

                // The event is handed over before full screen and dragging are turned off, so
                // those limits are set on the tile after it has its event.
                mTile.playbackItemDropped(playbackEventInfo);
                //The small tile in the dialog can't go into full screen
                mTile.setCanSwitchToFullScreen(false);
                //the small tile in the dialog can't be dragged outside
                mTile.setIsDraggable(false);
                // Only the current tile stays in the container.
                mVideoContainer.removeAllViews();
                // The size is read from the container when playback is requested. If it has not
                // been laid out yet, width and height are 0.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mVideoContainer.getWidth(),
                        mVideoContainer.getHeight(), Gravity.TOP | Gravity.LEFT);
                mTile.setLayoutParams(lp);
                mTile.requestLayout();
                //Adding the tile to the video container
                mVideoContainer.addView(mTile);



            }
        });

        ListView eventsListView = (ListView) view.findViewById(R.id.playback_events_list_view);
        eventsListView.setAdapter(mPlaybackDialogEventsAdapter);
        return  view;
    }

    /**
     * mTile keeps its reference after dispose, so a second call disposes the same tile again.
     */
    private void disposeTile() {
        if (mTile != null) {
            mTile.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //this call is here to make the dialog 75px smaller than the screen in width and height
        WindowManager wm = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Example: on a 1920x1080 display the dialog window becomes 1845x1005 pixels.
        getDialog().getWindow().setLayout(size.x - 75, size.y - 75);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tile is released together with the fragment, so its player does not outlive the
        // dialog.
        disposeTile();
    }


}
