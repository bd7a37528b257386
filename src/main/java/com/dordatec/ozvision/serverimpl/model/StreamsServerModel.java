/*
 * Reads the same upper-case "HLS" and "RTSP" keys as StreamServerModel into differently named
 * fields and getters; values stay raw strings, null when absent.
 */
package com.dordatec.ozvision.serverimpl.model;

import com.google.gson.annotations.SerializedName;

public class StreamsServerModel {

    @SerializedName("HLS")
    private String mHlsStream;

    @SerializedName("RTSP")
    private String mRtspStream;

    public String getHlsStream() {
        return mHlsStream;
    }

    public String getRtspStream() {
        return mRtspStream;
    }

    @Override
    public String toString() {
        return "StreamsServerModel{" +
                "mHlsStream='" + mHlsStream + '\'' +
                ", mRtspStream='" + mRtspStream + '\'' +
                '}';
    }
}
