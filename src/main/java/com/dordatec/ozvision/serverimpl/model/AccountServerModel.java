package com.dordatec.ozvision.serverimpl.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Filled by Gson from a server response; any field missing from the JSON stays null.
 */
public class AccountServerModel {

    @SerializedName("devices")
    private ArrayList<DeviceServerModel> mDevices;

    /**
     * Maps the account's "id" field despite the field name.
     */
    @SerializedName("id")
    private String mDeviceId;

    /**
     * @return The list of devices of this account.
     */
    public ArrayList<DeviceServerModel> getDevices() {
        return mDevices;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public String toString() {
        return "AccountServerModel{" +
                "mDeviceId='" + mDeviceId + '\'' +
                ", mDevices=" + mDevices +
                '}';
    }
}
