package com.dordatec.ozvision.serverimpl.requests;

import com.google.gson.annotations.SerializedName;

/**
 * DeviceRelayLiveRequest - responsible to set the request parameter for calling the device relay live command.
 * Holds all the param i.e. the data that will be sent to the server
 */

public class DeviceRelayLiveRequest implements BaseRequest {

    /**
     * Gson serializes these fields by their SerializedName keys, so renaming a Java field leaves
     * the request format unchanged, but changing a key string changes what the server receives.
     */
    @SerializedName("device_id")
    private String mDeviceId;

    @SerializedName("camera_id")
    private int mCameraId;

    @SerializedName("duration")
    private int mDuration;

    /**
     * The values are stored as given, with no null or range checks on the device id, camera id or
     * duration.
     */
    public DeviceRelayLiveRequest(String deviceId, int cameraId, int duration) {
        mDeviceId = deviceId;
        mCameraId = cameraId;
        mDuration = duration;
    }
}
