/*
 * Holds stream addresses that Gson reads from the upper-case "RTSP" and "HLS" keys; either value
 * is null when the server omits it.
 */
package com.dordatec.ozvision.serverimpl.model;

import com.google.gson.annotations.SerializedName;

public class StreamServerModel {

    @SerializedName("RTSP")
    private String mRtsp;

    @SerializedName("HLS")
    private String mHls;

    public String getRtsp() {
        return mRtsp;
    }

    public String getHls() {
        return mHls;
    }

    @Override
    public String toString() {
        return "StreamServerModel{" +
                "mRtsp='" + mRtsp + '\'' +
                ", mHls='" + mHls + '\'' +
                '}';
    }
}
