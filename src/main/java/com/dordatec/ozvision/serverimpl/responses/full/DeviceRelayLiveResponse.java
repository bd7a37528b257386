package com.dordatec.ozvision.serverimpl.responses.full;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.serverimpl.responses.body.DeviceRelayLiveBody;

/**
 * DeviceRelayLiveResponse - responsible to represent the response that the server returns to the client when calling device relay live
 * Holds all the information that was sent from the serves meta data.
 */

public class DeviceRelayLiveResponse extends BaseResponse {
    /**
     * The body is null when the server sends no body key, for example in an error response, so
     * check the header first.
     */
    @SerializedName("body")
    private DeviceRelayLiveBody mDeviceRelayLiveBody;

    /**
     * @return The information part of the response, which is the stream server model.
     */
    public DeviceRelayLiveBody getDeviceRelayLiveBody() {
        return mDeviceRelayLiveBody;
    }

    /**
     * Only the body is printed, and the inherited header is left out of this text.
     */
    @Override
    public String toString() {
        return "DeviceRelayLiveResponse{" +
                "mDeviceRelayLiveBody=" + mDeviceRelayLiveBody +
                '}';
    }
}
