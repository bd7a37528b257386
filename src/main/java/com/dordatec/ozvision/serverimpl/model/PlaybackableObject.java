/*
 * Holds one playback interval as start and end time strings plus an event type. The millisecond
 * getters convert those strings through ISO8601 on every call instead of caching a result. The
 * fields have no Gson annotations, so values arrive only through the constructor.
 */
package com.dordatec.ozvision.serverimpl.model;

import com.dordatec.ozvision.enums.PlaybackEventType;
import com.dordatec.ozvision.utils.ISO8601;

import java.text.ParseException;

public class PlaybackableObject {

    private String mStartTime;
    private String mEndTime;

    private PlaybackEventType mPlaybackEventType;

    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    /**
     * Parses mStartTime anew each call and returns the Calendar's epoch milliseconds; any
     * ParseException from the helper reaches the caller.
     */
    public long getStartTimeMilis() throws ParseException {
        return ISO8601.toCalednarWithoutTimezone(mStartTime).getTimeInMillis();
    }

    /**
     * Same conversion for the end time; nothing here requires the end to come after the start.
     */
    public long getEndTimeMilis() throws ParseException {
        return ISO8601.toCalednarWithoutTimezone(mEndTime).getTimeInMillis();
    }

    /**
     * Stores its arguments as given with no check, so a malformed time string only fails when a
     * millisecond getter runs.
     */
    public PlaybackableObject(String startTime, String endTime, PlaybackEventType playbackEventType) {
        mStartTime = startTime;
        mEndTime = endTime;
        mPlaybackEventType = playbackEventType;
    }

    public PlaybackEventType getPlaybackEventType() {
        return mPlaybackEventType;
    }

    @Override
    public String toString() {
        return "PlaybackableObject{" +
                "mStartTime='" + mStartTime + '\'' +
                ", mEndTime='" + mEndTime + '\'' +
                ", mPlaybackEventType=" + mPlaybackEventType +
                '}';
    }
}
