package com.dordatec.ozvision.serverimpl.responses.full;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.serverimpl.responses.body.StreamVodBody;

/**
 * StreamVodResponse - responsible to represent the response that the server returns to the client when calling stream VOD.
 * Holds all the information that was sent from the serves meta data.
 */
public class StreamVodResponse extends BaseResponse {
    /**
     * The body's event type is not part of the JSON and has to be set after parsing.
     */
    @SerializedName("body")
    private StreamVodBody mStreamVodBody;

    /**
     * @return The information part of the response, which is the stream VOD body.
     */
    public StreamVodBody getStreamVodBody() {
        return mStreamVodBody;
    }

    /**
     * Only the body is printed, not the inherited header.
     */
    @Override
    public String toString() {
        return "StreamVodResponse{" +
                "mStreamVodBody=" + mStreamVodBody +
                '}';
    }
}
