package com.dordatec.ozvision.serverimpl.responses.body;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.serverimpl.model.StreamServerModel;

/**
 * DeviceRelayLiveBody - responsible to represent the body part of device relay live response from the server.
 * Holds all the information that was sent from the serves meta data.
 */

public class DeviceRelayLiveBody {

    /**
     * The JSON key is streams but it maps to a single StreamServerModel, not a list.
     */
    @SerializedName("streams")
    private StreamServerModel mStreamServerModel;

    public StreamServerModel getStreamServerModel() {
        return mStreamServerModel;
    }

    @Override
    public String toString() {
        return "DeviceRelayLiveBody{" +
                "mStreamServerModel=" + mStreamServerModel +
                '}';
    }
}
