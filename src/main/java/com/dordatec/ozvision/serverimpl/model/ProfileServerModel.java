/*
 * Holds a user profile parsed by Gson: name, email, cellular number and last login date. All four
 * are kept as raw strings exactly as the server sends them.
 */
package com.dordatec.ozvision.serverimpl.model;

import com.google.gson.annotations.SerializedName;

public class ProfileServerModel {

    @SerializedName("name")
    private String mName;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("cellular")
    private String mCellular;

    /**
     * The date stays a string; nothing here parses it, so callers needing a time value must
     * convert it themselves.
     */
    @SerializedName("last_login_date")
    private String mLastLoginDate;

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getCellular() {
        return mCellular;
    }

    public String getLastLoginDate() {
        return mLastLoginDate;
    }

    @Override
    public String toString() {
        return "ProfileServerModel{" +
                "mName='" + mName + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mCellular='" + mCellular + '\'' +
                ", mLastLoginDate='" + mLastLoginDate + '\'' +
                '}';
    }
}
