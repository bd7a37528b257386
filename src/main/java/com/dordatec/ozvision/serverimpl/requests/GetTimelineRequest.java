package com.dordatec.ozvision.serverimpl.requests;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.enums.PlaybackEventType;
import com.dordatec.ozvision.model.DeviceIdentification;

import java.util.ArrayList;

/**
 * GetTimelineRequest - responsible to set the request parameter for calling the get timeline command.
 * Holds all the param i.e. the data that will be sent to the server
 */
public class GetTimelineRequest implements BaseRequest {

    /**
     * The start and end times are sent as plain strings, so the caller must format them as the
     * server expects.
     */
    @SerializedName("start_time")
    private String mStartTime;

    @SerializedName("end_time")
    private String mEndTime;

    @SerializedName("device")
    private DeviceIdentification mDeviceServerIdentification;

    @SerializedName("filter")
    private ArrayList<PlaybackEventType> mPlaybackEventTypesFilter;

    /**
     * No filter constructor. the event type are ALARM, GUARD_TOUR and RECORDING
     * @param startTime  the beginning of the time frame for which the request is made.
     * @param endTime  the end if the time frame for which the request is made.
     * @param deviceIdentification The identification of the device that we request time line for.
     */
    public GetTimelineRequest(String startTime, String endTime, DeviceIdentification deviceIdentification) {
        mStartTime = startTime;
        mEndTime = endTime;
        mDeviceServerIdentification = deviceIdentification;
        // This constructor always sends an explicit filter of ALARM, GUARD_TOUR and RECORDING, in
        // that order, instead of leaving the filter out.
        mPlaybackEventTypesFilter = new ArrayList<>();
        mPlaybackEventTypesFilter.add(PlaybackEventType.ALARM);
        mPlaybackEventTypesFilter.add(PlaybackEventType.GUARD_TOUR);
        mPlaybackEventTypesFilter.add(PlaybackEventType.RECORDING);
    }

    /**
     * Filter constructor
     * @param startTime  the beginning of the time frame for which the request is made.
     * @param endTime  the end if the time frame for which the request is made.
     * @param deviceIdentification The identification of the device that we request time line for.
     * @param types a list of the requested event types.
     */
    public GetTimelineRequest(String startTime, String endTime, DeviceIdentification deviceIdentification, ArrayList<PlaybackEventType> types) {
        // The types list is stored by reference, not copied, so later changes the caller makes to
        // it before serialization are sent as well. A null list leaves the filter null, and Gson
        // omits null fields by default, so no filter key is sent in that case.
        mStartTime = startTime;
        mEndTime = endTime;
        mDeviceServerIdentification = deviceIdentification;
        mPlaybackEventTypesFilter = types;
    }
}
