/*
 * Contract for a slider cell that shows one time span with its text, can take its values from a
 * TimeObject or another TimeView, and carries an out-of-bounds flag.
 */
package com.dordatec.ozvision.ui.timeline.tve.dateslider.timeview;

import com.dordatec.ozvision.ui.timeline.tve.dateslider.TimeObject;

public interface TimeView
{
	long getStartTime();
	long getEndTime();
	void setVals(TimeObject time);
	void setVals(TimeView time);
	boolean isOutOfBounds();
	void setOutOfBounds(boolean outOfBounds);
	public String getTimeText();
}
