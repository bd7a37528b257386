package com.dordatec.ozvision.serverimpl.responses.body;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.serverimpl.model.UserServerModel;

/**
 * UserDescribeBody - responsible to represent the body part of user describe response from the server.
 * Holds all the information that was sent from the serves meta data.
 */
public class UserDescribeBody {

    /**
     * The field stays null when the server omits the user key.
     */
    @SerializedName("user")
    private UserServerModel mUserServerModel;

    public UserServerModel getUserServerModel() {
        return mUserServerModel;
    }

    @Override
    public String toString() {
        return "UserDescribeBody{" +
                "mUserServerModel=" + mUserServerModel +
                '}';
    }
}
