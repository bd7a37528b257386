/*
 * Shows the program guide screen. The fragment inflates its layout once and keeps it across
 * onCreateView calls, derives the pixel widths of an hour and a minute from the screen size, and
 * keeps the channel-names list and the programs list scrolled together. Each onStart attaches the
 * vertical-lines adapter after the first measure pass and runs a new EpgContentLoaderTask on the
 * thread pool; the overlay stays visible and the content hidden meanwhile. Callers should call
 * setTimeLines and setOnTimeLineEventClickListener before onStart, because init hands both to the
 * task at that point. onPause cancels the task, drops pending Handler posts and notifies lifecycle
 * listeners.
 */
package com.dordatec.ozvision.ui.timeline.tve.fragments;

import android.app.Fragment;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.model.DeviceIdentification;
import com.dordatec.ozvision.model.Timeline;
import com.dordatec.ozvision.ui.timeline.tve.epg.EpgContentLoaderTask;
import com.dordatec.ozvision.ui.timeline.tve.epg.VerticalHostListView;
import com.dordatec.ozvision.ui.timeline.tve.epg.adapters.VerticalLinesListAdapter;
import com.dordatec.ozvision.ui.timeline.tve.epg.adapters.VerticalListAdapter;
import com.dordatec.ozvision.ui.timeline.tve.epg.horizontallist.AdaptedHorizontalVariableListView;
import com.dordatec.ozvision.ui.timeline.tve.interfaces.LifecycleListener;
import com.dordatec.ozvision.ui.timeline.utils.view.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class EPGFragment extends Fragment {
    public final static int STAB_NUMBER_OF_ROWS = 8;

    /**
     * Updating "Now" red line interval in epg list view
     */
    public static final int UPDATE_RED_LINE_TIMER_TICK_INTERVAL = 1000 * 60;
    public static final int UPDATE_RED_LINE_TIMER_LIFE_TIME = 5 * 60 * 1000; // 5 minutes

    /**
     * Holds timelines keyed by device and is passed to each loader task. It stays null until
     * setTimeLines is called.
     */
    private HashMap<DeviceIdentification, Timeline> mTimeLines;

    private static final String LOG_TAG = EPGFragment.class.getSimpleName();
    private LayoutInflater mInflater;
    private View mInflatedView;
    private VerticalHostListView mProgramsHostListView;
    private ListView mChannelNamesList;
    private View mTimelineWrapperView;
    private AdaptedHorizontalVariableListView mTimelineList;
    private int mItemHeigh;
    private int mChannelsListWidth;
    private int mTimeLineOneMinuteWidth;
    /**
     * A static copy of the minute width. It is set once in onCreateView and is read without a
     * fragment reference.
     */
    public static int TIMELINE_ONE_MINUTE_WIDTH;
    /**
     * True while the user drags the channel-names list. It decides which list drives the other, so
     * the two scroll listeners don't keep re-setting each other.
     */
    private boolean mScrollingChannelNames;
    private int mTimeLineHourItemWidth;
    private int mTimeLineElementsOnScreen;
    /**
     * A Vector, so add, remove and iteration lock on the list. addLifecycleListener keeps out
     * duplicates.
     */
    private Vector<LifecycleListener> mLifecycleListeners = new Vector<>();
    private int mEpgTotalHours;
    /**
     * Bound to the Looper of the thread that constructs the fragment. Every pending message is
     * removed in onPause.
     */
    private Handler mHandler = new Handler();
    private VerticalHostListView mProgramsLinesListView;
    private View mOverlay;
    private View mContent;
    private Button mTodayButton;
    private EpgContentLoaderTask mEpgContentLoaderTask;
    /**
     * Overwritten by each getTodayXPosition call.
     */
    public static int TODAY_X_POSITION;
    /**
     * With the default 24, (hour - 24) * 60 + minute is negative for every hour from 0 to 23. For
     * example, 10:30 gives -810 minutes until setTimelineBeginingHour is called.
     */
    private int mTimelineBeginingHour = 24;
    private VerticalListAdapter.OnTimeLineEventClickListener mOnTimeLineEventClickListener;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mTimeLineElementsOnScreen = getResources().getInteger(R.integer.time_line_elements_on_screen);
        AdaptedHorizontalVariableListView.CURRENT_X = 0;

        if (mInflatedView != null) {
            ViewGroup parent = (ViewGroup) mInflatedView.getParent();
            if (parent != null) {
                parent.removeView(mInflatedView);
            }
        } else {
            mInflater = inflater;
            mInflatedView = inflater.inflate(R.layout.fragment_epg, null);
            assert mInflatedView != null;
            mOverlay = mInflatedView.findViewById(R.id.overlay);
            mContent = mInflatedView.findViewById(R.id.content);
            mProgramsHostListView = (VerticalHostListView) mInflatedView.findViewById(R.id.proramsHostListView);
            mProgramsHostListView.setEmptyView(mInflatedView.findViewById(R.id.programms_empty));
            mProgramsLinesListView = (VerticalHostListView) mInflatedView.findViewById(R.id.proramsLinesListView);
            mChannelNamesList = (ListView) mInflatedView.findViewById(R.id.channelNamesList);
            mTimelineWrapperView = mInflatedView.findViewById(R.id.timelineWrapper);
            mTimelineList = (AdaptedHorizontalVariableListView) mInflatedView.findViewById(R.id.timelineHorizontalList);


            mItemHeigh = getResources().getDimensionPixelSize(R.dimen.programm_line_height);
            mChannelsListWidth = getResources().getDimensionPixelSize(R.dimen.cameras_panel_width);

            Point size = ViewUtils.getScreenSize(getActivity());
            int tvShowsListWidth = (size.x - mChannelsListWidth);
            // Computed only once per instance, because the field survives recreation of the view.
            // The integer division truncates before Math.round. For example, a width of 1080 over
            // 4 elements gives 270, which is bumped to 300, so one minute is 5 px. A width of 0
            // leaves both widths at 0.
            if (mTimeLineHourItemWidth == 0) {
                // Round the hour item width up to a multiple of 60 so each minute gets a whole pixel width
                mTimeLineHourItemWidth = Math.round(tvShowsListWidth / mTimeLineElementsOnScreen);
                while (mTimeLineHourItemWidth % 60 != 0) {
                    mTimeLineHourItemWidth++;
                }
                mTimeLineOneMinuteWidth = mTimeLineHourItemWidth / 60;
                TIMELINE_ONE_MINUTE_WIDTH = mTimeLineOneMinuteWidth;
            }

            // Wires the two-way scroll sync before the screen first shows.
            syncListViews();

            mProgramsHostListView.addChannelsHostListViewTouchListener(mTimelineList);
            getContent().setVisibility(View.INVISIBLE);
            getOverlay().setVisibility(View.VISIBLE);
        }



        return mInflatedView;
    }


    public void setTimeLines(HashMap<DeviceIdentification,Timeline> timeLines) {
        mTimeLines = timeLines;
    }

    /**
     * Compares the current scroll X with "now" minus one hour. It is true when they are less than
     * a quarter of the list width apart. For example, a width of 1000 gives a threshold of 250,
     * and CURRENT_X 3000 against 3100 gives a distance of 100, which is true.
     */
    private boolean isNowPositionVisibleInCenter() {
        int todayXposition = calculateTodayScrollPositionWithOffset();
        int distance = Math.abs(AdaptedHorizontalVariableListView.CURRENT_X - todayXposition);
        return getProgramsHostListView().getWidth() / 4 > distance;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

        // Set the vertical lines' adapter once the main layout has been measured, so it can use the layout's height.
        getView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener is removed first so the adapter is built only once. Returning true
                // lets the frame draw.
                getView().getViewTreeObserver().removeOnPreDrawListener(this);
                // The height of main_epg_layout is only known after measurement, which is why this
                // waits for pre-draw.
                VerticalLinesListAdapter verticalLinesListAdapter = new VerticalLinesListAdapter(EPGFragment.this, getView().findViewById(R.id.main_epg_layout).getHeight());
                mProgramsLinesListView.setAdapter(verticalLinesListAdapter);
                verticalLinesListAdapter.notifyDataSetChanged();
                return true;
            }
        });

        init();
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().getActionBar().setHomeButtonEnabled(false);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);


    }

    public void init() {
        handleAllProgramsLoaded();
    }


    /**
     * Despite its name, this starts a load rather than reacting to one. A new task is built on
     * each call because an AsyncTask can execute only once. THREAD_POOL_EXECUTOR lets it run
     * alongside other tasks instead of queuing behind them.
     */
    public void handleAllProgramsLoaded() {

        getContent().setVisibility(View.INVISIBLE);
        getOverlay().setVisibility(View.VISIBLE);
        Log.e(LOG_TAG, "in handleAllProgramsLoaded");

        mEpgContentLoaderTask = new EpgContentLoaderTask(this);
        mEpgContentLoaderTask.setContext(getActivity().getApplicationContext());
        mEpgContentLoaderTask.setTimeLines(mTimeLines);
        mEpgContentLoaderTask.setOnTimeLineEventClickListener(mOnTimeLineEventClickListener);

        mEpgContentLoaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);


    }


    @Override
    public void onPause() {
        // A null token removes all callbacks and messages.
        mHandler.removeCallbacksAndMessages(null);
        mProgramsHostListView.onPause();
        if (mEpgContentLoaderTask != null) {
            // Passing true also interrupts the worker thread if it is running.
            mEpgContentLoaderTask.cancel(true);
        }
        for (LifecycleListener lifecycleListener : mLifecycleListeners) {
            // Null entries are skipped.
            if (lifecycleListener != null) {
                lifecycleListener.onPause();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The programs list mirrors its first visible row and its pixel offset onto the names list
     * unless the user is dragging the names. While the user drags, the names list drives the
     * programs list instead. A fling after a drag keeps the flag true until the IDLE state comes
     * in.
     */
    private void syncListViews() {

        mProgramsHostListView.setChannelsHostListViewScrollListener(new VerticalHostListView.ContainedListViewScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mScrollingChannelNames = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // getChildAt(0) is null when the list has no rows.
                if ((view.getChildAt(0) != null) && !mScrollingChannelNames) {
                    mChannelNamesList.setSelectionFromTop(view.getFirstVisiblePosition(), view.getChildAt(0).getTop());
                }
            }
        });
        mChannelNamesList.setOnScrollListener(new ListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    mScrollingChannelNames = true;
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                    mScrollingChannelNames = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (mScrollingChannelNames) {
                    mScrollingChannelNames = true;
                    if (view.getChildAt(0) != null) {
                        mProgramsHostListView.setSelectionFromTop(view.getFirstVisiblePosition(), view.getChildAt(0).getTop());
                    }
                }

            }
        });


    }


    public int getTimeLineHourItemWidth() {
        return mTimeLineHourItemWidth;
    }

    public VerticalHostListView getProgramsHostListView() {
        return mProgramsHostListView;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public ListView getChannelNamesList() {
        return mChannelNamesList;
    }

    public int getItemHeight() {
        return mItemHeigh;
    }

    public boolean isScrollingChannelNames() {
        return mScrollingChannelNames;
    }

    public AdaptedHorizontalVariableListView getTimelineList() {
        return mTimelineList;
    }

    public int getChannelsListWidth() {
        return mChannelsListWidth;
    }

    public int getTimeLineOneMinuteWidth() {
        return mTimeLineOneMinuteWidth;
    }

    public View getOverlay() {
        return mOverlay;
    }

    public View getContent() {
        return mContent;
    }

    /**
     * Null until init first runs. The task is the one cancelled in onPause.
     */
    public AsyncTask<Void, Void, ArrayList<ListAdapter>> getEpgContentLoaderTask() {
        return mEpgContentLoaderTask;
    }

    /**
     * One hour width is subtracted only if the result stays positive. For example, with an hour
     * width of 300, a position of 1000 becomes 700, while 200 stays 200.
     */
    private int calculateTodayScrollPositionWithOffset() {
        int todayXposition = getTodayXPosition();
        if (todayXposition - getTimeLineHourItemWidth() > 0) {
            todayXposition -= getTimeLineHourItemWidth();
        }
        return todayXposition;
    }

    /**
     * Multiplies the minutes since the timeline's begin hour by the minute width. For example,
     * with a begin hour of 8, a time of 10:15 and 5 px per minute, (2 * 60 + 15) * 5 = 675. Times
     * before the begin hour give a negative result.
     */
    public int getTodayXPosition() {
        Calendar now = Calendar.getInstance();
        int hourOfTheDay = now.get(Calendar.HOUR_OF_DAY);
        int minuteOfTheHour = now.get(Calendar.MINUTE);
        int totalMinutes = (hourOfTheDay - mTimelineBeginingHour) * 60 + minuteOfTheHour;
        return TODAY_X_POSITION = getTimeLineOneMinuteWidth() * totalMinutes;
    }

    /**
     * Adds the programs list's X in the window to turn the list-relative position into window
     * coordinates. The result is only meaningful after layout.
     */
    public int getAbsoluteTodayXPosition() {
        int todayXPositionRelativeToListView = getTodayXPosition();

        int[] location = new int[2];
        getProgramsHostListView().getLocationInWindow(location);

        int listViewX = location[0];

        return todayXPositionRelativeToListView + listViewX;
    }

    public void addLifecycleListener(LifecycleListener lifecycleListener) {
        // Duplicates are found by equals, so the same listener is notified only once.
        if (!mLifecycleListeners.contains(lifecycleListener)) {
            mLifecycleListeners.add(lifecycleListener);
        }
    }

    public void removeLifecycleListener(LifecycleListener lifecycleListener) {
        mLifecycleListeners.remove(lifecycleListener);
    }

    public int getTimelineBeginingHour() {
        return mTimelineBeginingHour;
    }

    public void setTimelineBeginingHour(int timelineBeginingHour) {
        mTimelineBeginingHour = timelineBeginingHour;
        Log.d(LOG_TAG, "mTimelineBeginingHour = " + mTimelineBeginingHour);
    }

    public int getEpgTotalHours() {
        return mEpgTotalHours;
    }

    public void setEpgTotalHours(int epgTotalHours) {
        mEpgTotalHours = epgTotalHours;
    }

    /**
     * Drops every registered listener, so later pauses notify no one.
     */
    public void clearListeners() {
        mLifecycleListeners.clear();
    }

    public View getTimelineWrapperView() {
        return mTimelineWrapperView;
    }

    /**
     * Must be set before init runs, since the listener is copied into the task only when the task
     * is created.
     */
    public void setOnTimeLineEventClickListener(VerticalListAdapter.OnTimeLineEventClickListener onTimeLineEventClickListener) {
        mOnTimeLineEventClickListener = onTimeLineEventClickListener;
    }
}
