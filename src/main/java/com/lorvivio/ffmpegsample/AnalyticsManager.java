/*
 * Counts actions and logs the latest per-second count alongside a running average of those counts.
 * onAction is the only method that changes state. printAnalyticsFor only reads that state.
 */
package com.lorvivio.ffmpegsample;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.Calendar;

public class AnalyticsManager {
    private int mActionRateThisSample = 0;
    private long mSamplesTaken = 0;
    private double mAverageRate = 0;
    private int mActionCounter = 0;
    /**
     * Start time in ms of the current sample. It is seeded at construction, so the first sample is
     * measured from then.
     */
    private long lastActionUpdate;
    private static String LOG_TAG = AnalyticsManager.class.getSimpleName();


    public AnalyticsManager() {
        lastActionUpdate = Calendar.getInstance().getTimeInMillis();
    }

    private void getCurrentTime() {
        Calendar.getInstance();
    }

    /**
     * A sample closes on the first action that arrives more than 1000 ms after the last close, and
     * that action is included in the count. The average is an incremental mean: with an average of
     * 4 over 2 samples and 7 actions now, it becomes (4*2+7)/3 = 5.
     */
    public void onAction(){
        mActionCounter++;
        final long current = Calendar.getInstance().getTimeInMillis();
        if (current - lastActionUpdate > 1000){
            mSamplesTaken++;
            mActionRateThisSample = mActionCounter;
            mActionCounter = 0;
            lastActionUpdate = current;
            mAverageRate = ((mAverageRate*(mSamplesTaken-1)) + mActionRateThisSample)/mSamplesTaken;
        }


    }

    public void printAnalyticsFor(String units) {
        // Prints up to three decimals and drops trailing zeros, so 5.25 prints as "5.25" and 5.0
        // as "5".
        final DecimalFormat decimalFormat = new DecimalFormat("0.###");
        Log.i(LOG_TAG, "detected "+mActionRateThisSample + " " + units +" per second, " + decimalFormat.format(mAverageRate) + " per seconds on average");
    }
}
