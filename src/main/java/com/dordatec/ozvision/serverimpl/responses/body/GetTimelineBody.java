package com.dordatec.ozvision.serverimpl.responses.body;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * GetTimelineBody - responsible to represent the body part of get timeline response from the server.
 */
public class GetTimelineBody {

    /**
     * Each timeline type is a list of string lists, and the inner lists hold the times for one
     * entry.
     */
    @SerializedName("alarm")
    private ArrayList<ArrayList<String>> mServerModelAlarms;

    @SerializedName("guard_tour")
    private ArrayList<ArrayList<String>> mServerModelGuardTours;

    /**
     * Any category missing from the response stays null rather than becoming an empty list.
     */
    @SerializedName("recording")
    private ArrayList<ArrayList<String>> mServerModelRecordings;

    /**
     * @return list of times of the alarms found on the given period.
     */
    public ArrayList<ArrayList<String>> getAlarms() {
        return mServerModelAlarms;
    }

    /**
     * @return list of times of the guard tours found on the given period.
     */
    public ArrayList<ArrayList<String>> getGuardTours() {
        return mServerModelGuardTours;
    }

    /**
     * @return list of times of the recordings found on the given period.
     */
    public ArrayList<ArrayList<String>> getRecordings() {
        return mServerModelRecordings;
    }

    /**
     * This uses the getters, so it prints the same lists that callers receive.
     */
    @Override
    public String toString() {
        return "GetTimelineBody{" +
                "mAlarms=" + getAlarms() +
                ", mGuardTours=" + getGuardTours() +
                ", mRecordings=" + getRecordings() +
                '}';
    }
}
