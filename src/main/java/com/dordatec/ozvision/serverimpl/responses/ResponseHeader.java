package com.dordatec.ozvision.serverimpl.responses;

import com.google.gson.annotations.SerializedName;

/**
 * ResponseHeader - responsible to represent the response header from the server.
 * Holds all the information that was sent from the serves meta data.
 */
public class ResponseHeader {
    /**
     * Each field stays null if its key is missing from the server JSON, so callers must check the
     * getters for null.
     */
    @SerializedName("request_id")
    private String mRequestId;

    @SerializedName("response_status")
    private String mResponseStatus;

    @SerializedName("message")
    private String mMessage;

    public String getRequestId() {
        return mRequestId;
    }

    public String getResponseStatus() {
        return mResponseStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * This is for logging only, and it prints null fields as the text null.
     */
    @Override
    public String toString() {
        return "ResponseHeader{" +
                "mRequestId='" + mRequestId + '\'' +
                ", mResponseStatus='" + mResponseStatus + '\'' +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
