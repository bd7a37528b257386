/*
 * Models one device from the server response: its id, name and status string, plus the cameras it
 * supplies, each parsed as a CameraServerModel. Gson fills every field, since there are no setters
 * or constructor.
 */
package com.dordatec.ozvision.serverimpl.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeviceServerModel {

    /**
     * Device status is a raw string like the camera status, so compare it with equals; a value
     * outside these two matches neither.
     */
    public static final String DEVICE_STATUS_ONLINE = "online";
    public static final String DEVICE_STATUS_OFFLINE = "offline";

    @SerializedName("device_name")
    private String mDeviceName;

    /**
     * Each element uses CameraServerModel's key mapping, and the list is null when the JSON has no
     * "cameras" key.
     */
    @SerializedName("cameras")
    private ArrayList<CameraServerModel> mCameras;

    /**
     * The device id is kept as a String, while a camera id is an int.
     */
    @SerializedName("device_id")
    private String mDeviceId;

    @SerializedName("device_status")
    private String mDeviceStatus;

    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * @return The name of the device.
     */
    public String getDeviceName() {
        return mDeviceName;
    }

    public String getDeviceStatus() {
        return mDeviceStatus;
    }

    /**
     * @return The list of cameras supplied by this device.
     */
    public ArrayList<CameraServerModel> getCameras() {
        return mCameras;
    }

    @Override
    public String toString() {
        return "DeviceServerModel{" +
                "mDeviceId='" + mDeviceId + '\'' +
                ", mDeviceName='" + mDeviceName + '\'' +
                ", mCameras=" + mCameras +
                ", mDeviceStatus" + mDeviceStatus +
                '}';

    }
}
