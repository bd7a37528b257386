/*
 * The selected time sets two windows, which are kept in fields. The exact window reaches five
 * minutes on each side and is clamped to the same day. The badge window is stretched out to a
 * ten-minute boundary. Recordings are tested against the exact window and clipped to it, while
 * every other event type is tested against the badge window and keeps its own times. All calls
 * share these fields, so calls on one instance must not overlap.
 */
package com.dordatec.ozvision.ui.timeline.tve.epg;

import android.util.Log;

import com.dordatec.ozvision.enums.PlaybackEventType;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.model.DeviceIdentification;
import com.dordatec.ozvision.model.Timeline;
import com.dordatec.ozvision.serverimpl.model.PlaybackableObject;
import com.dordatec.ozvision.ui.playbackdialog.PlaybackEventInfo;
import com.dordatec.ozvision.utils.ISO8601;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Collects a camera's events near a selected time. Each call returns a new list with only the
 * events of its own time frame.
 */
public class TimeLineEventsManager {

    private String LOG_TAG = TimeLineEventsManager.class.getSimpleName();

    private ArrayList<PlaybackEventInfo> mEventsInSelectedTimeFrame = new ArrayList<>();
    private Calendar mStartTimeFrame = Calendar.getInstance();
    private Calendar mEndTimeFrame = Calendar.getInstance();
    private Calendar mBadgeStartTimeFrame = Calendar.getInstance();
    private Calendar mBadgeEndTimeFrame = Calendar.getInstance();
    private Calendar mSelectedTime;

    public ArrayList<PlaybackEventInfo> getCameraTimeLineEvents(HashMap<DeviceIdentification, Timeline> timelines, Camera camera, Calendar selectedTime) {

        mSelectedTime = selectedTime;
        mEventsInSelectedTimeFrame = new ArrayList<>();
        long selectedTimeInMilliSeconds = selectedTime.getTimeInMillis();

        // Seconds are zeroed but milliseconds are carried over from the selected time, and all
        // Calendars here use the default time zone.
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.setTimeInMillis(selectedTimeInMilliSeconds);
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        startOfDay.set(Calendar.SECOND, 0);

        Calendar endOfDay = Calendar.getInstance();
        endOfDay.setTimeInMillis(startOfDay.getTimeInMillis());
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        endOfDay.set(Calendar.SECOND, 59);

        // Example: a tap at 00:02 gives 23:57 of the previous day, which is raised to the start of
        // the same day. A tap at 23:58 likewise has its end clamped to 23:59:59.
        long fiveMinutesBefore = selectedTimeInMilliSeconds - (5 * 60 * 1000);

        if (fiveMinutesBefore < startOfDay.getTimeInMillis())
            fiveMinutesBefore = startOfDay.getTimeInMillis();

        mStartTimeFrame.setTimeInMillis(fiveMinutesBefore);

        long fiveMinutesAfter = selectedTimeInMilliSeconds + (5 * 60 * 1000);

        if (fiveMinutesAfter > endOfDay.getTimeInMillis())
            fiveMinutesAfter = endOfDay.getTimeInMillis();

        mEndTimeFrame.setTimeInMillis(fiveMinutesAfter);

        // Must run after mSelectedTime and both exact-window fields are set, because the badge
        // window is derived from them.
        setStartAndEndTimeFramesForBadges();

        Log.d(LOG_TAG, "time pressed : " + getDate(selectedTimeInMilliSeconds));
        Log.d(LOG_TAG, "5 minutes before : " + getDate(fiveMinutesBefore));
        Log.d(LOG_TAG, "5 minutes after : " + getDate(fiveMinutesAfter));
        Log.d(LOG_TAG, "5 minutes before badge : " + getDate(mBadgeStartTimeFrame.getTimeInMillis()));
        Log.d(LOG_TAG, "5 minutes after badge : " + getDate(mBadgeEndTimeFrame.getTimeInMillis()));

        // HashMap order is unspecified, so events from different timelines come in no fixed order.
        // Within one timeline, recordings come first, then alarms, then guard tours.
        for (Timeline timeline : timelines.values()) {

            DeviceIdentification deviceIdentification = timeline.getDeviceIentification();

            if (deviceIdentification.doesMachesCamera(camera)) {
                addEventsToList(timeline.getRecordings(), deviceIdentification);
                addEventsToList(timeline.getAlarms(), deviceIdentification);
                addEventsToList(timeline.getGuardTours(), deviceIdentification);
            }
        }

        return mEventsInSelectedTimeFrame;
    }

    /**
     * A window end is widened to a ten-minute boundary only when it lies in the same ten-minute
     * block as the selected minute. Example: a tap at 10:03:20 gives an exact window of 09:58:20
     * to 10:08:20. The start is in block 50-59, not 0-9, so it only becomes 09:58:00. The end
     * shares block 0-9 and moves forward to 10:10:00. Near midnight, the end loop can step past
     * 23:59 into 00:00 of the next day.
     */
    private void setStartAndEndTimeFramesForBadges() {

        mBadgeStartTimeFrame.setTimeInMillis(mStartTimeFrame.getTimeInMillis());

        if (mSelectedTime.get(Calendar.MINUTE) / 10 == mBadgeStartTimeFrame.get(Calendar.MINUTE) / 10) {
            while (mBadgeStartTimeFrame.get(Calendar.MINUTE) % 10 != 0) {
                mBadgeStartTimeFrame.add(Calendar.MINUTE, -1);
            }
        }

        mBadgeStartTimeFrame.set(Calendar.SECOND, 0);

        mBadgeEndTimeFrame.setTimeInMillis(mEndTimeFrame.getTimeInMillis());

        if (mSelectedTime.get(Calendar.MINUTE) / 10 == mBadgeEndTimeFrame.get(Calendar.MINUTE) / 10) {
            while (mBadgeEndTimeFrame.get(Calendar.MINUTE) % 10 != 0) {
                mBadgeEndTimeFrame.add(Calendar.MINUTE, 1);
            }
        }

        mBadgeEndTimeFrame.set(Calendar.SECOND, 0);
    }

    /**
     * The two Calendars are reused for every event. Each event has its own try, so an exception
     * from one event is printed and skips only that event.
     */
    private void addEventsToList(ArrayList<PlaybackableObject> timeLineEvents, DeviceIdentification deviceIdentification) {

        Calendar currentEventStartTime = Calendar.getInstance();
        Calendar currentEventEndTime = Calendar.getInstance();

        for (PlaybackableObject timeLineEvent : timeLineEvents) {

            try {
                currentEventStartTime.setTimeInMillis(timeLineEvent.getStartTimeMilis());
                currentEventEndTime.setTimeInMillis(timeLineEvent.getEndTimeMilis());

                if (eventInTimeFrame(currentEventStartTime, currentEventEndTime, timeLineEvent.getPlaybackEventType())) {

                    String startTime = timeLineEvent.getStartTime();
                    String endTime = timeLineEvent.getEndTime();

                    // Only recordings are clipped. A start or end that lies outside the exact
                    // window is replaced by the window bound, so a 09:40 to 10:30 recording around
                    // a 10:03:20 tap becomes 09:58:20 to 10:08:20.
                    if (timeLineEvent.getPlaybackEventType().equals(PlaybackEventType.RECORDING)) {

                        if (mStartTimeFrame.after(currentEventStartTime)) {
                            startTime = ISO8601.fromCalendarWithoutTimeZone(mStartTimeFrame);
                        }

                        if (mEndTimeFrame.before(currentEventEndTime)) {
                            endTime = ISO8601.fromCalendarWithoutTimeZone(mEndTimeFrame);
                        }
                    }
                    mEventsInSelectedTimeFrame.add(new PlaybackEventInfo(timeLineEvent.getPlaybackEventType(), deviceIdentification, startTime, endTime));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An event is excluded only when it ends before the window starts or starts after the window
     * ends. Because after and before are strict, an event that just touches a bound still counts
     * as inside.
     */
    private boolean eventInTimeFrame(Calendar currentEventStartTime, Calendar currentEventEndTime, PlaybackEventType playbackEventType) {

        boolean returnResult = true;

        if (playbackEventType.equals(PlaybackEventType.RECORDING)) {

            if (mStartTimeFrame.after(currentEventEndTime) ||
                    mEndTimeFrame.before(currentEventStartTime)) {
                returnResult = false;
            }
        } else {
            if (mBadgeStartTimeFrame.after(currentEventEndTime) ||
                    mBadgeEndTimeFrame.before(currentEventStartTime)) {
                returnResult = false;
            }
        }

        return returnResult;
    }

    /**
     * Used only for the debug logs; it formats hour and minute in the default time zone.
     */
    private String getDate(long milliSeconds) {

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
