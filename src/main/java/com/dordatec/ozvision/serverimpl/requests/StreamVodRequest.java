package com.dordatec.ozvision.serverimpl.requests;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.enums.PlaybackEventType;
import com.dordatec.ozvision.model.DeviceIdentification;

/**
 * StreamVodRequest - responsible to set the request parameter for calling the stream vide command.
 * Holds all the param i.e. the data that will be sent to the server
 */
public class StreamVodRequest implements BaseRequest {

    @SerializedName("start_time")
    private String mStartTime;

    @SerializedName("end_time")
    private String mEndTime;

    /**
     * The device identification is sent under the key camera, not device, although
     * GetTimelineRequest sends the same type under device.
     */
    @SerializedName("camera")
    private DeviceIdentification mDeviceIdentification;

    /**
     * The event type is sent as data_type, and Gson writes enums by their constant names unless
     * the enum declares its own SerializedName values.
     */
    @SerializedName("data_type")
    private PlaybackEventType mPlaybackEventType;

    /**
     * @param startTime            indicates the start time of the VOD stream.
     * @param endTime              indicates the end time of the VOD stream.
     * @param playbackEventType    indicates what type of video we are looking for (recording/alarm/guard tour).
     * @param deviceIdentification identification which uniquely identifies the deviceId.
     */
    public StreamVodRequest(String startTime, String endTime, PlaybackEventType playbackEventType, DeviceIdentification deviceIdentification) {
        // Assignment order does not matter here, since serialization reads the fields by name.
        mStartTime = startTime;
        mEndTime = endTime;
        mDeviceIdentification = deviceIdentification;
        mPlaybackEventType = playbackEventType;
    }
}
