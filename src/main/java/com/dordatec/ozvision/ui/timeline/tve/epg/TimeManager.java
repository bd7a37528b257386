/*
 * Static time helpers for the program guide. They cover the current clock, the start of the
 * current hour, a stored offset between the device and server clocks, gap and playing-state
 * checks, and locale-aware formatting of times and dates. The offset and context are static
 * fields, so every caller shares them for the life of the process.
 */
package com.dordatec.ozvision.ui.timeline.tve.epg;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import java.util.Date;

public class TimeManager
{
    private static String LOG_TAG = TimeManager.class.getSimpleName();

	private static long mDeltaTimeFromServer = 0;
	private static Context mContext;
	
	public static void setContext(Context pContext)
	{
        mContext = pContext;
	}
	
	public static long getCurrentTime()
	{
		return System.currentTimeMillis();
	}
	
	// Start of the current hour
	public static long getStartTimeForEPG()
	{
        Time time = new Time();
        time.set(getCurrentTime());
        // Seconds and minutes are set to zero while hour, day, month and year are kept, so
        // 14:37:22 becomes 14:00:00 local time.
        time.set(0,0, time.hour, time.monthDay, time.month, time.year);
        return time.toMillis(true);
	}
	
	public static long getDeltaTimeFromServer()
	{
		return mDeltaTimeFromServer;
	}
	
	public static void setServerCurrentTime(long currentAppTime, long currentServerTime)
	{
		// Positive when the device clock is ahead of the server. The logged minutes use integer
		// division, which truncates before Math.round sees the value, so 150000 ms is logged as 2
		// min.
		mDeltaTimeFromServer = currentAppTime - currentServerTime;

        Log.d(LOG_TAG, "Current app time: " + currentAppTime);
        Log.d(LOG_TAG, "Current server time: " + currentServerTime);
        Log.d(LOG_TAG, "Local delta from server current time: ~ " + Math.round(mDeltaTimeFromServer/1000/60) + " min");
	}
	
	public static int getAbsGapInMin(long time1, long time2)
	{
		long gap = -1;
		
		// If either time is zero or negative, gap stays -1 and the method returns 1. Otherwise the
		// long division already truncates toward zero, so Math.round changes nothing: times 90
		// seconds apart give 1.
		if (time1 > 0 && time2 > 0)
		{
			gap = (time2 - time1)/1000/60;
			gap = Math.round(gap);
		}
		
		return (int)Math.abs(gap);
	}
	
	public static boolean isPlayingNow(long startTime, long endTime)
	{
		boolean playing = false;
		long currentTime = System.currentTimeMillis();
		
		// Both bounds are exclusive, so at exactly startTime or endTime the result is false.
		if (currentTime > startTime && currentTime < endTime)
			playing = true;
		
		
		return playing;
	}
	
	public static boolean isFutureProgram(long startTime)
	{
		boolean future = false;
		long currentTime = System.currentTimeMillis();
		
		if (currentTime < startTime)
			future = true;
		
		
		return future;
	}
	
	public static String getTimePresentation(Date date, Context context)
	{
		java.text.DateFormat df;
		
		// The format follows the device's 12 or 24 hour setting.
		df = android.text.format.DateFormat.getTimeFormat(context);
		return df.format(date);
	}

	public static String getDatePresentation(Date date, Context context)
	{
		java.text.DateFormat df;
		
		df = android.text.format.DateFormat.getDateFormat(context);
		return df.format(date);
	}
}
