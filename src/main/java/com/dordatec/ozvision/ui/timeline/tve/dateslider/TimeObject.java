/*
 * Value object with final fields that pairs a display text with a start and an end time held as
 * longs.
 */
package com.dordatec.ozvision.ui.timeline.tve.dateslider;

public class TimeObject
{
	public final long startTime;
	public final long endTime;
	public final CharSequence text;
	
	public TimeObject(CharSequence text, long startTime, long endTime)
	{
		this.text = text;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
