package com.dordatec.ozvision.serverimpl.responses.full;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.serverimpl.responses.ResponseHeader;

/**
 * BaseResponse - responsible to represent the response that the server returns to the client.
 * Holds all the information that was sent from the serves meta data.
 */
public class BaseResponse {
    /**
     * Every subclass inherits this header, which Gson fills from the header key alongside each
     * subclass's body.
     */
    @SerializedName("header")
    private ResponseHeader mResponseHeader;

    /**
     * @return Response header of the response.
     */
    public ResponseHeader getResponseHeader() {
        return mResponseHeader;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "mResponseHeader=" + mResponseHeader +
                '}';
    }
}
