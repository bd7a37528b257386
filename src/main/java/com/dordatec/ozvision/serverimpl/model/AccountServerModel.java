/*
 * Holds one account as Gson reads it from server JSON: the "id" key fills the account id and the
 * "devices" key fills its device list. There are no setters or constructor, so values come only
 * from parsing.
 */
package com.dordatec.ozvision.serverimpl.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AccountServerModel {

    /**
     * Each element is built with DeviceServerModel's own key mapping, and the list stays null when
     * the JSON has no "devices" key.
     */
    @SerializedName("devices")
    private ArrayList<DeviceServerModel> mDevices;

    /**
     * The account's id.
     */
    @SerializedName("id")
    private String mAccountId;

    /**
     * @return The list of devices of this account.
     */
    public ArrayList<DeviceServerModel> getDevices() {
        return mDevices;
    }

    public String getAccountId() {
        return mAccountId;
    }

    @Override
    public String toString() {
        return "AccountServerModel{" +
                "mAccountId='" + mAccountId + '\'' +
                ", mDevices=" + mDevices +
                '}';
    }
}
