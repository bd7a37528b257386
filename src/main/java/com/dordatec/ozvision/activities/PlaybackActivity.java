/*
 * Shows a day of recorded timelines for the HVRs that DevicesManager holds, and returns the
 * recording the user picks to the calling activity. A date slider picks the day.
 * loadTimeLinesOfDate turns that day into an ISO 8601 range, and a GetTimelineForDevicesWorker
 * fetches the timelines. Its callback caches them in mTimeLines and swaps in a new EPGFragment.
 * Tapping a camera at a time looks up the matching events off the UI thread: one event gets its
 * VOD stream requested and is returned at once, several open a PlaybackDialog, and none only hides
 * the loading bar. onPause cancels the workers, and onRestart either reloads or rebuilds the
 * fragment from the cache.
 */
package com.dordatec.ozvision.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.interfaces.RequestListener;
import com.dordatec.ozvision.managers.application.BrandingManager;
import com.dordatec.ozvision.managers.application.DevicesManager;
import com.dordatec.ozvision.managers.application.PlaybackManager;
import com.dordatec.ozvision.managers.workers.DevicesWorkerManager;
import com.dordatec.ozvision.managers.workers.GetTimelineForDevicesWorker;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.model.DeviceIdentification;
import com.dordatec.ozvision.model.Hvr;
import com.dordatec.ozvision.model.Timeline;
import com.dordatec.ozvision.serverimpl.responses.body.StreamVodBody;
import com.dordatec.ozvision.ui.playbackdialog.PlayOnTileClickListener;
import com.dordatec.ozvision.ui.playbackdialog.PlaybackDialog;
import com.dordatec.ozvision.ui.playbackdialog.PlaybackEventInfo;
import com.dordatec.ozvision.ui.timeline.tve.dateslider.DateSlider;
import com.dordatec.ozvision.ui.timeline.tve.dateslider.SliderContainer;
import com.dordatec.ozvision.ui.timeline.tve.epg.TimeLineEventsManager;
import com.dordatec.ozvision.ui.timeline.tve.epg.adapters.VerticalListAdapter;
import com.dordatec.ozvision.ui.timeline.tve.fragments.EPGFragment;
import com.dordatec.ozvision.utils.ISO8601;
import com.dordatec.ozvision.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class PlaybackActivity extends Activity {
    /**
     * Tag for every log line this activity writes.
     */
    private static String LOG_TAG = PlaybackActivity.class.getSimpleName();

    private BrandingManager mBrandingManager;

    private EPGFragment mEpgFragment;
    private ProgressBar mEpgLoadingBar;
    private FrameLayout mEpgFrameContainer;

    /**
     * The HVRs whose timelines are requested, taken once from DevicesManager in onCreate and
     * passed to every worker.
     */
    private ArrayList<Hvr> mHvrsToDisplay;
    /**
     * Null until the first load callback runs. It is replaced wholesale by each later load, then
     * read by event clicks and by onRestart.
     */
    private HashMap<DeviceIdentification, Timeline> mTimeLines;


    private DevicesWorkerManager mDevicesWorkerManager = new DevicesWorkerManager();
    /**
     * Starts at the current time, matching the first load in onCreate. The slider listener
     * compares against it to detect a day change, and onRestart reloads it when a load was cut
     * short.
     */
    private Calendar mLastDisplayDate = Calendar.getInstance();

    private TimeLineEventsManager mTimeLineEventsManager;
    private PlaybackManager mPlaybackManager;
    private DevicesManager mDevicesManager;

    /**
     * One listener instance is shared by the first fragment and every fragment that
     * replaceEpgFragment builds later.
     */
    private VerticalListAdapter.OnTimeLineEventClickListener mOnTimeLineEventClickListener;

    /**
     * Action and extra key of the result Intent that playOnTile hands back through setResult.
     */
    public static final String ACTION_PLAY_ON_TILE = "com.dordatec.ozvision.intent.action.play_on_tile";
    public static final String EXTRA_PLAYBACK_EVENT_INFO = "com.dordatec.ozvision.intent.extra.playback_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so these two calls have to
        // stay above it.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.activity_playback);

        mEpgFrameContainer = (FrameLayout) findViewById(R.id.epg_fragment_wrapper);
        mEpgLoadingBar = (ProgressBar) findViewById(R.id.epg_fragment_loading);

        mBrandingManager = BrandingManager.getInstance();
        mPlaybackManager = PlaybackManager.getInstance();
        mDevicesManager = DevicesManager.getInstance();
        mHvrsToDisplay = mDevicesManager.getHvrs();

        DateSlider dateSlider = (DateSlider) findViewById(R.id.date_slider);
        dateSlider.setOnTimeChangeListener(new SliderContainer.OnTimeChangeListener() {
            @Override
            public void onTimeChange(Calendar startTime) {
                // Only a change of day, month or year starts a reload, so sliding within the same
                // day does not refetch.
                if (mLastDisplayDate.get(Calendar.DAY_OF_MONTH) != startTime.get(Calendar.DAY_OF_MONTH) ||
                        mLastDisplayDate.get(Calendar.MONTH) != startTime.get(Calendar.MONTH) ||
                        mLastDisplayDate.get(Calendar.YEAR) != startTime.get(Calendar.YEAR)) {
                    mLastDisplayDate.setTimeInMillis(startTime.getTimeInMillis());
                    loadTimeLinesOfDate(startTime);
                }
            }
        });

        // The first fragment has no timelines yet. The load callback replaces it with one that
        // carries them.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        mEpgFragment =  new EPGFragment();
        ft.replace(R.id.epg_fragment_wrapper, mEpgFragment);
        ft.commit();

        // Loads today at once, so the list is filled before the slider is touched.
        loadTimeLinesOfDate(Calendar.getInstance());

        mOnTimeLineEventClickListener = new VerticalListAdapter.OnTimeLineEventClickListener() {
            @Override
            public void OnClick(final Camera camera, final Calendar selectedTime) {
                // The event lookup runs in doInBackground. Only the pre and post steps touch
                // views, on the UI thread.
                new AsyncTask<Void, Void, ArrayList<PlaybackEventInfo>>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        mEpgLoadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected ArrayList<PlaybackEventInfo> doInBackground(Void... voids) {
                        // A fresh TimeLineEventsManager is made for each tap and kept in the
                        // field.
                        mTimeLineEventsManager = new TimeLineEventsManager();
                        return mTimeLineEventsManager.getCameraTimeLineEvents(mTimeLines, camera, selectedTime);
                    }

                    @Override
                    protected void onPostExecute(ArrayList<PlaybackEventInfo> cameraTimeLineEvents) {
                        super.onPostExecute(cameraTimeLineEvents);
                        // For a single event the bar stays visible while the stream is fetched. On
                        // success the activity finishes, and only a failure hides the bar.
                        if (cameraTimeLineEvents.size() == 1) {
                            final PlaybackEventInfo playbackEventInfo = cameraTimeLineEvents.get(0);
                            mPlaybackManager.getVodStream(playbackEventInfo, new RequestListener<StreamVodBody>() {
                                @Override
                                public void onRequestSuceeded(StreamVodBody data) {
                                    // The RTSP URL and the stream's start and end times are copied
                                    // into the event info, so the caller receives a playable
                                    // event.
                                    playbackEventInfo.setStreamURL(data.getStreams().getRtspStream());
                                    playbackEventInfo.setStreamStartTime(data.getStartTime());
                                    playbackEventInfo.setStreamEndTime(data.getEndTime());
                                    playOnTile(playbackEventInfo);
                                }

                                @Override
                                public void onRequestFailed() {
                                    Log.e(LOG_TAG, "stream request failed");
                                    mEpgLoadingBar.setVisibility(View.GONE);
                                }
                            });
                        }
                        else if (cameraTimeLineEvents.size() > 1) {
                            // With several events the user picks one in the dialog, and that
                            // choice is returned the same way as a single match.
                            PlaybackDialog playbackDialog = new PlaybackDialog(cameraTimeLineEvents, new PlayOnTileClickListener() {
                                @Override
                                public void OnPlayOnTile(PlaybackEventInfo playbackEventInfo) {
                                    playOnTile(playbackEventInfo);
                                }
                            });

                            mEpgLoadingBar.setVisibility(View.GONE);
                            playbackDialog.show(getFragmentManager(), "playbackDialogTag");
                        }
                        else if (cameraTimeLineEvents.size() == 0) {
                            mEpgLoadingBar.setVisibility(View.GONE);
                        }
                    }

                    // Packs the chosen event into the result Intent with RESULT_OK and closes the
                    // activity.
                    private void playOnTile(PlaybackEventInfo playbackEventInfo) {
                        Intent intent = new Intent();
                        intent.setAction(ACTION_PLAY_ON_TILE);
                        intent.putExtra(EXTRA_PLAYBACK_EVENT_INFO, playbackEventInfo);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }.execute();
            }
        };

        mEpgFragment.setOnTimeLineEventClickListener(mOnTimeLineEventClickListener);

        findViewById(R.id.close_activity_playback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through back handling, so no RESULT_OK is set on this path.
                onBackPressed();
            }
        });



    }

    /**
     * The EPG fragment is rebuilt from the cached timelines when the user comes back, without a
     * new network load. A load that onPause cut short is started again for the shown date.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mEpgLoadingBar.getVisibility() == View.VISIBLE) {
            loadTimeLinesOfDate(mLastDisplayDate);
        } else {
            replaceEpgFragment(mTimeLines);
        }
    }

    /**
     * Builds the range for one calendar day. The start is midnight of that day. The end is
     * 23:59:59 for a past day, or for today the current time minus ten seconds. The date part of
     * the end always comes from startTime.
     */
    private void loadTimeLinesOfDate(Calendar startTime) {
        Calendar startTimeAtMidnight = Calendar.getInstance();
        startTimeAtMidnight.setTimeInMillis(startTime.getTimeInMillis());
        startTimeAtMidnight.set(Calendar.HOUR_OF_DAY, 0);
        startTimeAtMidnight.set(Calendar.MINUTE, 0);
        startTimeAtMidnight.set(Calendar.SECOND, 0);

        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(startTime.getTimeInMillis());
        if (DateUtils.isToday(startTime.getTimeInMillis())) {
            Calendar now = Calendar.getInstance();
            endTime.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
            endTime.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
            // Calendar is lenient by default, so a negative second rolls back a minute. At
            // 14:30:05, setting the second to -5 gives 14:29:55.
            endTime.set(Calendar.SECOND, now.get(Calendar.SECOND) - 10);
        } else {
            endTime.set(Calendar.HOUR_OF_DAY, 23);
            endTime.set(Calendar.MINUTE, 59);
            endTime.set(Calendar.SECOND, 59);
        }

        loadTimelineForDates(ISO8601.fromCalendar(startTimeAtMidnight), ISO8601.fromCalendar(endTime));
    }

    /**
     * Shows the loading bar and hides the EPG until the worker's callback delivers timelines for
     * the given ISO 8601 bounds.
     */
    private void loadTimelineForDates(String startDate, String endDate) {
        Log.d(LOG_TAG, "loadTimelineForDates(): will load timeline for startDate = " + startDate + " endDate = " + endDate);
        GetTimelineForDevicesWorker worker = new GetTimelineForDevicesWorker(mHvrsToDisplay, startDate, endDate, new GetTimelineForDevicesWorker.OnTimelineRecievedListener() {
            @Override
            public void onTimelineRecieved(HashMap<DeviceIdentification, Timeline> timelines) {
                // Each received timeline is logged for diagnostics before it is stored.
                for (Timeline timeline : timelines.values()) {
                    timeline.logInformation();
                }
                // The timelines are cached before the fragment is built, so a later onRestart or
                // event click sees the same data.
                mTimeLines = timelines;
                replaceEpgFragment(timelines);

                mEpgLoadingBar.setVisibility(View.GONE);
                mEpgFrameContainer.setVisibility(View.VISIBLE);
                Log.d(LOG_TAG, "time lines recieved");
            }
        });

        // INVISIBLE rather than GONE keeps the container's space in the layout while the bar
        // shows.
        mEpgFrameContainer.setVisibility(View.INVISIBLE);
        mEpgLoadingBar.setVisibility(View.VISIBLE);
        // These workers are cancelled in onPause. A load that is cut short never reaches the
        // callback, so the bar stays visible until onRestart loads again.
        mDevicesWorkerManager.addWorker(worker);
    }

    /**
     * Drops the old fragment's views and commits a new EPGFragment that carries the given
     * timelines and the shared click listener.
     */
    private void replaceEpgFragment(HashMap<DeviceIdentification, Timeline> timelines) {
        try {
            mEpgFrameContainer.removeAllViews();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            mEpgFragment =  new EPGFragment();
            mEpgFragment.setTimeLines(timelines);
            mEpgFragment.setOnTimeLineEventClickListener(mOnTimeLineEventClickListener);
            ft.replace(R.id.epg_fragment_wrapper, mEpgFragment);
            ft.commit();
        } catch (Exception e) {
            Log.e(LOG_TAG, "failed replacing Epg fragment : " + e.getMessage());
        }

    }

    /**
     * Makes the action bar background and icon transparent and shows an up arrow. The title is set
     * only when the brand name is not empty.
     */
    private void customizeActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String brandName = mBrandingManager.getCompanyName();
        if (!TextUtils.isEmpty(brandName)) {
            actionBar.setTitle(brandName);
        }
        actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Home leaves with RESULT_CANCELED. Any other item returns false, so default menu
            // handling continues.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops pending timeline loads. This is why onRestart checks whether the loading bar is
        // still showing.
        mDevicesWorkerManager.cancelOldWorkers();
    }
}
