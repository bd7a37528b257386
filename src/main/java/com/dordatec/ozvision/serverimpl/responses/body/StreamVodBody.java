package com.dordatec.ozvision.serverimpl.responses.body;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.enums.PlaybackEventType;
import com.dordatec.ozvision.model.Model;
import com.dordatec.ozvision.serverimpl.model.StreamsServerModel;

/**
 * StreamVodBody - responsible to represent the body part of stream vod response from the server.
 * Holds all the information that was sent from the serves meta data.
 */
public class StreamVodBody implements Model {

    /**
     * The times are kept as raw strings, and the field is null when its key is absent.
     */
    @SerializedName("start_time")
    private String mStartTime;

    @SerializedName("end_time")
    private String mEndTime;

    @SerializedName("streams")
    private StreamsServerModel mStreams;

    /**
     * This field has no SerializedName, so Gson fills it from a key named mEventType, which the
     * server would not normally send. Code that receives the body sets it with setEventType, and
     * it is left out of toString.
     */
    private PlaybackEventType mEventType;

    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public StreamsServerModel getStreams() {
        return mStreams;
    }

    public void setEventType(PlaybackEventType eventType) {
        this.mEventType = eventType;
    }

    public PlaybackEventType getEventType() {
        return mEventType;
    }

    @Override
    public String toString() {
        return "StreamVodBody{" +
                "mStartTime='" + mStartTime + '\'' +
                ", mEndTime='" + mEndTime + '\'' +
                ", mStreams=" + mStreams +
                '}';
    }
}
