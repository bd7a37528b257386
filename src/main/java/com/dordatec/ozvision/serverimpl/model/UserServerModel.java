/*
 * Holds a user record parsed by Gson: osn id, status, organization id, the account ids and a
 * nested profile built with ProfileServerModel's key mapping.
 */
package com.dordatec.ozvision.serverimpl.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserServerModel {

    @SerializedName("osn_id")
    private String mOsnId;

    @SerializedName("user_status")
    private String mUserStatus;

    /**
     * Despite the singular "account_id" key, Gson expects a JSON array of strings here, so a
     * single string value fails the parse.
     */
    @SerializedName("account_id")
    private ArrayList<String> mAccountIds;

    @SerializedName("organization_id")
    private String mOrganizationId;

    /**
     * This nested object is null when the response has no "profile" key.
     */
    @SerializedName("profile")
    private ProfileServerModel mProfile;

    public String getOsnId() {
        return mOsnId;
    }

    public String getUserStatus() {
        return mUserStatus;
    }

    /**
     * Returns the stored list itself, so changes a caller makes also alter this model.
     */
    public ArrayList<String> getAccountIds() {
        return mAccountIds;
    }

    public String getOrganizationId() {
        return mOrganizationId;
    }

    public ProfileServerModel getProfile() {
        return mProfile;
    }

    @Override
    public String toString() {
        return "UserServerModel{" +
                "mOsnId='" + mOsnId + '\'' +
                ", mUserStatus='" + mUserStatus + '\'' +
                ", mAccountIds=" + mAccountIds +
                ", mOrganizationId='" + mOrganizationId + '\'' +
                ", mProfile=" + mProfile +
                '}';
    }
}
