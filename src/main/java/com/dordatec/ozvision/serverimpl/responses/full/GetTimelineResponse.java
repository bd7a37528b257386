package com.dordatec.ozvision.serverimpl.responses.full;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.serverimpl.responses.body.GetTimelineBody;

/**
 * GetTimelineResponse - responsible to represent the response that the server returns to the client when calling get timeline
 */
public class GetTimelineResponse extends BaseResponse {

    /**
     * The body is deserialized from the same body key that the other responses use, with a
     * different type.
     */
    @SerializedName("body")
    private GetTimelineBody mGetTimelineBody;

    /**
     * @return The information part of the response, which is the time list per type (recording/alarm/guard touer)
     */
    public GetTimelineBody getGetTimelineBody() {
        return mGetTimelineBody;
    }

    /**
     * Only the body is printed, not the inherited header.
     */
    @Override
    public String toString() {
        return "GetTimelineResponse{" +
                "mGetTimelineBody=" + mGetTimelineBody +
                '}';
    }
}
