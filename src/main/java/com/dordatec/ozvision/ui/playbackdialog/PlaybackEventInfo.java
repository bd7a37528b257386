/*
 * Holds one playback event: its type, device and query window, given as ISO 8601 strings at
 * construction. It also holds a stream URL and stream window, filled in after a server response,
 * and a selection flag for the list. All times parse through ISO8601.toCalednarWithoutTimezone and
 * display as HH:mm:ss. A failed parse leaves a stream time unchanged, or shows as an empty string.
 */
package com.dordatec.ozvision.ui.playbackdialog;

import com.dordatec.ozvision.enums.PlaybackEventType;
import com.dordatec.ozvision.model.DeviceIdentification;
import com.dordatec.ozvision.utils.ISO8601;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PlaybackEventInfo implements Serializable {

    private PlaybackEventType mEventType;
    private DeviceIdentification mDeviceIdentification;
    /**
     * The query times stay raw strings and are parsed again on each display call.
     */
    private String  mQueryStartTime, mQueryEndTime, mRtspStreamUrl;
    /**
     * Null until the matching setter parses a value successfully.
     */
    private Calendar mStreamEndTime, mStreamStartTime;
    /**
     * False until the adapter selects this event.
     */
    private boolean mIsSelected;

    public PlaybackEventInfo(final PlaybackEventType eventType, final DeviceIdentification deviceIdentification,
                             final String queryStartTime, final String queryEndTime){
        mEventType = eventType;
        mDeviceIdentification = deviceIdentification;
        mQueryStartTime = queryStartTime;
        mQueryEndTime = queryEndTime;
    }

    public void setIsSelected(boolean isSelected){
        mIsSelected = isSelected;
    }

    public boolean isSelected(){
        return mIsSelected;
    }

    public String getRtspStreamUrl() {
        return mRtspStreamUrl;
    }

    public PlaybackEventType getEventType() {
        return mEventType;
    }

    public DeviceIdentification getDeviceIdentification() {
        return mDeviceIdentification;
    }

    public String getQueryStartTime() {
        return mQueryStartTime;
    }

    public String getQueryEndTime() {
        return mQueryEndTime;
    }

    public String getQueryDisplayStartTime() {
        return formatTimeForDisplay(mQueryStartTime);
    }

    public String getQueryDisplayEndTime() {
        return formatTimeForDisplay(mQueryEndTime);
    }

    public String getStreamDisplayStartTime(){
        return formatTimeForDisplay(mStreamStartTime);
    }

    public String getStreamDisplayEndTime(){
        return formatTimeForDisplay(mStreamEndTime);
    }


    public void setStreamURL(String rtspStream) {
        mRtspStreamUrl = rtspStream;
    }

    public void setStreamStartTime(final String startTime){
        try {
            // On a ParseException the trace is printed and the previous value is kept, which is
            // null on the first call.
            mStreamStartTime = ISO8601.toCalednarWithoutTimezone(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setStreamEndTime(final String endTime){
        try {
            mStreamEndTime = ISO8601.toCalednarWithoutTimezone(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Calendar getStreamEndTime() {
        return mStreamEndTime;
    }

    public Calendar getStreamStartTime() {
        return mStreamStartTime;
    }

    /**
     * A parse failure gives "" instead of throwing, so a list row always gets some text.
     */
    private String formatTimeForDisplay(final String iso8601format){
        String s = null;
        try {
            s = formatTimeForDisplay(ISO8601.toCalednarWithoutTimezone(iso8601format));
        } catch (ParseException e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * Uses the 24-hour clock and drops the date, so 1:05:09 PM shows as "13:05:09", and a null
     * Calendar shows as "".
     */
    private String formatTimeForDisplay(final Calendar timeToFormat){
        String s;
        if(timeToFormat != null){
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            // The time goes through epoch millis, so the formatter's default device time zone
            // applies, not the Calendar's own zone.
            s = sdf.format(new Date(timeToFormat.getTimeInMillis()));
        } else {
            s = "";
        }
        return s;
    }
}
