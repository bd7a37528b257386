package com.dordatec.ozvision.ui.timeline.tve.epg.models;

/**
 * One hour of the hour strip: its time label and the day it belongs to.
 */
public class TimelineSectionEpgUiModel {

    private final String mTimeString;
    private final String mDay;

    public TimelineSectionEpgUiModel(String time, String day) {
        mTimeString = time;
        mDay = day;
    }

    public String getTimeString() {
        return mTimeString;
    }
}
