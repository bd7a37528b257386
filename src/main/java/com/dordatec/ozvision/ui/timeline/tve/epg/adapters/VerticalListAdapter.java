package com.dordatec.ozvision.ui.timeline.tve.epg.adapters;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.managers.application.DevicesManager;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.model.Hvr;
import com.dordatec.ozvision.ui.timeline.tve.epg.horizontallist.AdaptedHorizontalVariableListView;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.ChannelEpgUiModel;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.EventModel;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.HorizontalItemUIModel;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.HorizontalListAdapterModels.HvrModel;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.HorizontalListAdapterModels.RecordingModel;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.HorizontalListAdapterModels.StubModel;
import com.dordatec.ozvision.ui.timeline.tve.fragments.EPGFragment;
import com.dordatec.ozvision.ui.timeline.tve.interfaces.ReusableListItem;
import com.dordatec.ozvision.utils.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adapter of the EPG rows: an HVR row, then its cameras, in the order of {@link DevicesManager}, as
 * the loader builds them. Each row holds a recordings strip and an events strip that scroll with
 * the host list; a tap on a camera row reports the camera and the tapped time.
 */
public class VerticalListAdapter extends BaseAdapter {

    private static final String LOG_TAG = VerticalListAdapter.class.getSimpleName();

    /**
     * Listener of the taps on a camera row.
     */
    public interface OnTimeLineEventClickListener {
        public void OnClick(Camera camera, Calendar selectedTime);
    }

    private final EPGFragment mEpgFragment;
    private final LayoutInflater mInflater;
    private final ArrayList<ChannelEpgUiModel> mChannels;
    private final ArrayList<ArrayList<EventModel>> mEvents;
    /** The camera of each row, null for an HVR row. */
    private final ArrayList<Camera> mCameras = new ArrayList<>();
    /** The cell makers of the recordings strips, by {@link HorizontalItemUIModel.UiModelType} ordinal. */
    private final ReusableListItem[] mItemModels;
    private final long mDayStart;
    private OnTimeLineEventClickListener mOnTimeLineEventClickListener;

    public VerticalListAdapter(EPGFragment epgFragment, ArrayList<ChannelEpgUiModel> channels, ArrayList<ArrayList<EventModel>> events) {
        mEpgFragment = epgFragment;
        mInflater = epgFragment.getInflater();
        mChannels = channels;
        mEvents = events;
        for (Hvr hvr : DevicesManager.getInstance().getHvrs()) {
            mCameras.add(null);
            mCameras.addAll(hvr.getCamerasList());
        }
        mItemModels = new ReusableListItem[]{new HvrModel(mInflater), new RecordingModel(mInflater), new StubModel(mInflater)};
        mDayStart = findDayStart();
    }

    public void setOnTimeLineEventClickListener(OnTimeLineEventClickListener onTimeLineEventClickListener) {
        mOnTimeLineEventClickListener = onTimeLineEventClickListener;
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }

    @Override
    public Object getItem(int position) {
        return mChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.horizontal_list, parent, false);
            // as high as a row of the channel names beside it
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mEpgFragment.getItemHeight()));
            holder = new RowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    /**
     * Midnight of the day the rows show. The loader lays each row out from the start of the day of
     * its recordings and events, so the day is read off the first one found; with none there is
     * nothing to play and today is taken.
     */
    private long findDayStart() {
        Calendar day = Calendar.getInstance();
        try {
            day.setTimeInMillis(findFirstStartTime());
        } catch (ParseException e) {
            Log.e(LOG_TAG, "failed reading the day of the time line : " + e.getMessage());
        }
        day.set(Calendar.HOUR_OF_DAY, mEpgFragment.getTimelineBeginingHour());
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private long findFirstStartTime() throws ParseException {
        for (int i = 0; i < mChannels.size(); i++) {
            for (HorizontalItemUIModel item : mChannels.get(i).getItems()) {
                if (item.getProgram() != null) {
                    return item.getProgram().start;
                }
            }
            for (EventModel eventModel : mEvents.get(i)) {
                if (!eventModel.getEvents().isEmpty()) {
                    return eventModel.getEvents().get(0).getStartTimeMilis();
                }
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * The views of one row, and the tap on it.
     */
    private class RowHolder implements View.OnTouchListener, View.OnClickListener {

        private final AdaptedHorizontalVariableListView mRecordings;
        private final AdaptedHorizontalVariableListView mEventsList;
        private int mPosition;
        private float mDownX;
        private int mDownOffset;

        RowHolder(View row) {
            mRecordings = (AdaptedHorizontalVariableListView) row.findViewById(R.id.recordings);
            mEventsList = (AdaptedHorizontalVariableListView) row.findViewById(R.id.events);
            mEpgFragment.getProgramsHostListView().addChannelsHostListViewTouchListener(mRecordings);
            mEpgFragment.getProgramsHostListView().addChannelsHostListViewTouchListener(mEventsList);
            row.setOnTouchListener(this);
            row.setOnClickListener(this);
        }

        void bind(int position) {
            mPosition = position;
            mRecordings.setAdapter(new ArrayAdapter<HorizontalItemUIModel>(mInflater.getContext(), 0, mChannels.get(position).getItems()) {
                @Override
                public View getView(int itemPosition, View convertView, ViewGroup parent) {
                    HorizontalItemUIModel item = getItem(itemPosition);
                    View cell = mItemModels[item.getUiModelType().ordinal()].getView(convertView, parent);
                    cell.setLayoutParams(new ViewGroup.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                    return cell;
                }
            });
            mEventsList.setAdapter(new ArrayAdapter<EventModel>(mInflater.getContext(), 0, mEvents.get(position)) {
                @Override
                public View getView(int itemPosition, View convertView, ViewGroup parent) {
                    EventModel eventModel = getItem(itemPosition);
                    View cell = mInflater.inflate(R.layout.time_line_event, parent, false);
                    cell.setLayoutParams(new ViewGroup.LayoutParams(eventModel.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                    if (eventModel.getEventType() == null) {
                        // a stub only takes its room
                        cell.setVisibility(View.INVISIBLE);
                    } else {
                        ((ImageView) cell.findViewById(R.id.event_image)).setImageResource(
                                eventModel.getEventType() == EventModel.EventTypes.Alarm ? R.drawable.alarm_icon : R.drawable.guard_tour_icon);
                        ((TextView) cell.findViewById(R.id.event_count)).setText(String.valueOf(eventModel.getEvents().size()));
                    }
                    return cell;
                }
            });
        }

        @Override
        public boolean onTouch(View row, MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mDownOffset = AdaptedHorizontalVariableListView.CURRENT_X;
            }
            return false;
        }

        /**
         * The strips start at the row's left edge, so the tapped pixel of the day is the x of the
         * touch plus the shared offset; a drag that moved the strips is no tap.
         */
        @Override
        public void onClick(View row) {
            Camera camera = mCameras.get(mPosition);
            if (camera != null && mOnTimeLineEventClickListener != null && mDownOffset == AdaptedHorizontalVariableListView.CURRENT_X) {
                Calendar selectedTime = Calendar.getInstance();
                long pixel = (long) mDownX + AdaptedHorizontalVariableListView.CURRENT_X;
                selectedTime.setTimeInMillis(mDayStart + pixel * 60 * 1000 / mEpgFragment.getTimeLineOneMinuteWidth());
                mOnTimeLineEventClickListener.OnClick(camera, selectedTime);
            }
        }
    }
}
