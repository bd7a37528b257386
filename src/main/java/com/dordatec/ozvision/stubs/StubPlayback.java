/*
 * Turns a start and end clock time given as HH:mm:ss into millisecond timestamps on the current
 * day. From their difference it derives a display width in dp, at 100 dp per hour of playback.
 */
package com.dordatec.ozvision.stubs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Model for a certain playback context.
 *
 * This is a basic stub model for the tracking system
 */
public class StubPlayback {

    private long mStartTime;
    private long mEndTime;

    /**
     * End minus start in ms; zero or negative when end is not after start.
     */
    private final long mLegnthOfPlaybackInMillis;

    private float mUiModelWidthDp;

    /// Stub number for changing seconds/dp ratio
    public static final int WIDTH_OF_HOUR_IN_DP = 100;
    private static SimpleDateFormat msSdf = new SimpleDateFormat("HH:mm:ss");

    /**
     * If either string fails to parse, the stack trace is printed and that time stays 0, so the
     * length is computed from whatever was set.
     */
    public StubPlayback(String startTimeString, String endTimeString) {
        try {
            mStartTime = fromStringTimeToMiliseconds(startTimeString);
            mEndTime = fromStringTimeToMiliseconds(endTimeString) ;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mLegnthOfPlaybackInMillis = mEndTime - mStartTime;

        // Width stays 0 unless the length is positive; for example, 10:00:00 to 11:30:00 gives
        // 5,400,000 ms, which is 1.5 hours and 150 dp.
        if (mLegnthOfPlaybackInMillis > 0) {
            float lengthInHours = (mLegnthOfPlaybackInMillis) / (float)(60 * 60 * 1000);
            mUiModelWidthDp = (WIDTH_OF_HOUR_IN_DP * lengthInHours);
        }
    }

    /**
     * Copies only hour, minute and second onto a Calendar for now, so both timestamps share the
     * current date.
     */
    private long fromStringTimeToMiliseconds(String stringDate) throws ParseException {
        Date date = msSdf.parse(stringDate);

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, date.getHours());
        cal.set(Calendar.MINUTE, date.getMinutes());
        cal.set(Calendar.SECOND, date.getSeconds());
        return cal.getTime().getTime();
    }

    public float getPlaybackWidthDp() {
        return mUiModelWidthDp;
    }

    @Override
    public String toString() {
        return " mStartTime = " + mStartTime + " ("+msSdf.format(mStartTime)+")"
                + "  mEndTime = " + mEndTime + " ("+msSdf.format(mEndTime)+")"
                + "  mLegnthOfPlaybackInMillis = " + mLegnthOfPlaybackInMillis + "(hours = " + mLegnthOfPlaybackInMillis / (float)(1000 * 60 * 60) + ")"
                + "  mUiModelWidthDp = " + (int)mUiModelWidthDp;
    }
}
