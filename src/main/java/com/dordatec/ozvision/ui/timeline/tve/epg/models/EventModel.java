package com.dordatec.ozvision.ui.timeline.tve.epg.models;

import com.dordatec.ozvision.serverimpl.model.PlaybackableObject;

import java.util.ArrayList;

/**
 * One cell of an events strip: the events of one 10 minute slot, or a stub with none.
 */
public class EventModel {

    public enum EventTypes {
        GuardTour, Alarm
    }

    private int mWidth;
    private final ArrayList<PlaybackableObject> mEvents = new ArrayList<>();
    private EventTypes mEventType;

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * Adds an event after those already added; an alarm makes the whole cell an alarm cell.
     */
    public void addEvent(PlaybackableObject event, EventTypes eventType) {
        mEvents.add(event);
        if (mEventType != EventTypes.Alarm) {
            mEventType = eventType;
        }
    }

    public ArrayList<PlaybackableObject> getEvents() {
        return mEvents;
    }

    /**
     * @return the type the cell shows, null for a stub
     */
    public EventTypes getEventType() {
        return mEventType;
    }
}
