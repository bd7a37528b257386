/*
 * Shows playback events as list rows, and when either of a row's two buttons is clicked it marks
 * that event selected, asks the PlaybackManager for its VOD stream, then hands the filled event to
 * a listener. The progress callback gets true as the request starts and false when it succeeds or
 * fails, so the owner can show loading. The clicked button decides the listener: the play-event
 * button goes to OnPlaybackRequestedListener, the other to PlayOnTileClickListener. Selection
 * lives on the PlaybackEventInfo objects, with mSelectedEvent tracking the current one, and each
 * row reads it back to pick its background.
 */
package com.dordatec.ozvision.ui.playbackdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.interfaces.RequestListener;
import com.dordatec.ozvision.managers.application.PlaybackManager;
import com.dordatec.ozvision.serverimpl.responses.body.StreamVodBody;
import com.dordatec.ozvision.utils.Log;

import java.util.ArrayList;

/**
 * This adapter is responsible to display the various playback time event type (Alarm,
 * Guard tour, and recording) in dialog listView
 *
 * When a user selected a specific event it will send a server request to get the stream URL
 * details
 *
 * When the stream details are received this class will fire an event to inform that playback can start
 * on the tile
 *
 */
public class PlaybackDialogEventsAdapter extends ArrayAdapter<PlaybackEventInfo> {

    private String LOG_TAG = PlaybackDialogEventsAdapter.class.getSimpleName();
    private OnPlaybackRequestedListener mOnPlaybackRequestedListener;
    private PlayOnTileClickListener mPlayOnTileClickListener;
    /**
     * Shared instance taken once in the constructor and used for every stream request.
     */
    private PlaybackManager mPlaybackManager;
    /**
     * The event last clicked, null until the first click, kept so its flag can be cleared when
     * another is chosen.
     */
    private PlaybackEventInfo mSelectedEvent;
    private View mSelectedView;
    private OnProgressBarIndeterminateStateChange mOnProgressBarIndeterminateStateChange;

    public PlaybackDialogEventsAdapter(Context context, ArrayList<PlaybackEventInfo> objects, PlayOnTileClickListener playOnTileClickListener,
                                       OnProgressBarIndeterminateStateChange onProgressBarIndeterminateStateChange, OnPlaybackRequestedListener onPlaybackRequestedListener) {
        // The list passed here is the one getItem reads, so the events must stay in that list. The
        // layout id is not used for rows, since getView inflates its own.
        super(context, R.layout.playback_events_list_item, objects);
        mPlaybackManager = PlaybackManager.getInstance();
        mPlayOnTileClickListener = playOnTileClickListener;
        mOnProgressBarIndeterminateStateChange = onProgressBarIndeterminateStateChange;
        mOnPlaybackRequestedListener = onPlaybackRequestedListener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse their holder from the tag, so view lookups happen only when a row is
        // first inflated.
        View view = convertView;
        EventItemViewHolder eventItemViewHolder;
        if(view == null)
        {
            view = LayoutInflater.from(this.getContext()).inflate(R.layout.playback_events_list_item, null);
            eventItemViewHolder = new EventItemViewHolder();

            eventItemViewHolder.image = (ImageView) view.findViewById(R.id.playback_dialog_event_icon);
            eventItemViewHolder.playOnTile = view.findViewById(R.id.playback_play_event_on_tile);
            eventItemViewHolder.startTime = (TextView) view.findViewById(R.id.playback_dialog_event_start);
            eventItemViewHolder.endTime = (TextView) view.findViewById(R.id.playback_dialog_event_end);
            eventItemViewHolder.playEvent = view.findViewById(R.id.playback_event_click_to_play);

            view.setTag(eventItemViewHolder);
        }
        else{
            eventItemViewHolder= (EventItemViewHolder) view.getTag();
        }

        // Final so the click listener below captures the event for this position.
        final PlaybackEventInfo playbackEventInfo = getItem(position);

        switch (playbackEventInfo.getEventType()){
            case RECORDING:
                eventItemViewHolder.image.setBackgroundResource(R.drawable.red_dot_icon);
                break;
            case ALARM:
                eventItemViewHolder.image.setBackgroundResource(R.drawable.alarm_icon);
                break;
            case GUARD_TOUR:
                eventItemViewHolder.image.setBackgroundResource(R.drawable.guard_tour_icon);
                break;
        }

        // Query times show as HH:mm:ss; a time that fails to parse shows as an empty string.
        eventItemViewHolder.startTime.setText(getItem(position).getQueryDisplayStartTime());
        eventItemViewHolder.endTime.setText(getItem(position).getQueryDisplayEndTime());

        // Final copy so the listener can compare the clicked view with this row's play-event
        // button.
        final EventItemViewHolder holder = eventItemViewHolder;
        // One listener serves both buttons because the request is the same and only the receiver
        // differs.
        View.OnClickListener streamClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The selection and redraw happen before the request, so the row stays highlighted
                // even if the request fails.
                selectAndUnselectView(playbackEventInfo);
                mOnProgressBarIndeterminateStateChange.progressBarIndeterminateStateChange(true);
                mPlaybackManager.getVodStream(playbackEventInfo, new RequestListener<StreamVodBody>() {
                    @Override
                    public void onRequestSuceeded(StreamVodBody data) {
                        // The stream details are written onto the same object the list holds, so
                        // clicking it again fetches and overwrites them.
                        playbackEventInfo.setStreamURL(data.getStreams().getRtspStream());
                        playbackEventInfo.setStreamStartTime(data.getStartTime());
                        playbackEventInfo.setStreamEndTime(data.getEndTime());
                        Log.d(LOG_TAG, "stream : " + data.toString());
                        // v is the button that was clicked: this row's play-event view goes to
                        // in-dialog playback, and any other view goes to the tile listener.
                        if(v.equals(holder.playEvent))
                        {
                            Log.d(LOG_TAG, "play event");
                            mOnPlaybackRequestedListener.onPlaybackRequested(playbackEventInfo);
                        }
                        else{
                            mPlayOnTileClickListener.OnPlayOnTile(playbackEventInfo);
                            Log.d(LOG_TAG, "play on tile");
                        }
                        // Loading is cleared only after the listener returns, so the listener runs
                        // while the flag is still true.
                        mOnProgressBarIndeterminateStateChange.progressBarIndeterminateStateChange(false);
                    }

                    @Override
                    public void onRequestFailed() {
                        // On failure the event stays selected, no listener gets it, and only the
                        // loading state is reset.
                        Log.e(LOG_TAG, "stream request failed");
                        mOnProgressBarIndeterminateStateChange.progressBarIndeterminateStateChange(false);
                    }
                });
            }

            private void selectAndUnselectView(final PlaybackEventInfo playbackEventInfo) {

                //TODO: Check if needs to unselect if this the same as the selected before
                if(mSelectedEvent != null)
                {
                    // Clears the previous event so only one is flagged. Clicking the same event
                    // again clears its flag, then sets it again.
                    mSelectedEvent.setIsSelected(false);
                }
                playbackEventInfo.setIsSelected(true);
                mSelectedEvent = playbackEventInfo;
                // The list redraws every visible row, so the backgrounds follow the new flags.
                PlaybackDialogEventsAdapter.this.notifyDataSetChanged();
            }
        };
        // Both listeners are set on every bind because a recycled row would otherwise still point
        // at its previous event.
        eventItemViewHolder.playEvent.setOnClickListener(streamClickListener);
        eventItemViewHolder.playOnTile.setOnClickListener(streamClickListener);

        // Reset first, because a recycled row may still carry another event's highlight.
        view.setBackgroundResource(R.color.transparent);
        if(playbackEventInfo.isSelected())
        {
            view.setBackgroundResource(R.color.white_5_percent_opaque);
        }

        return view;
    }

    public void unselectEvent() {
        // mSelectedEvent is dereferenced, so some row must have been clicked first. The field is
        // not cleared afterwards, so a later click clears the same event again without harm.
        mSelectedEvent.setIsSelected(false);
        notifyDataSetChanged();
    }

    private static class EventItemViewHolder {
        ImageView image;
        TextView  startTime,endTime;
        View playEvent, playOnTile;
    }

    /**
     * Told true when a stream request starts and false when it succeeds or fails.
     */
    public interface OnProgressBarIndeterminateStateChange{
        public void progressBarIndeterminateStateChange(boolean isLoading);
    }

}
