/*
 * Describes one camera parsed by Gson from server JSON: a numeric id, a name and a status string.
 * The two constants are the status values callers compare against getCameraStatus().
 */
package com.dordatec.ozvision.serverimpl.model;

import com.google.gson.annotations.SerializedName;

public class CameraServerModel {

    /**
     * The status is kept as a raw string, so compare it with equals; any other server value
     * matches neither constant.
     */
    public static final String CAMERA_STATUS_ONLINE = "online";
    public static final String CAMERA_STATUS_OFFLINE = "offline";

    /**
     * Held as an int, so a missing "camera_id" key leaves the id at 0 rather than null.
     */
    @SerializedName("camera_id")
    private int mCameraId;

    @SerializedName("camera_name")
    private String mCameraName;

    @SerializedName("camera_status")
    private String mCameraStatus;

    public String getCameraName() {
        return mCameraName;
    }

    public String getCameraStatus(){
        return mCameraStatus;
    }

    public int getCameraId() {
        return mCameraId;
    }

    @Override
    public String toString() {
        return "CameraServerModel{" +
                "mCameraName='" + mCameraName + '\'' +
                ", mCameraStatus='" + mCameraStatus + '\'' +
                ", mCameraId='" + mCameraId + '\'' +

                '}';
    }
}
