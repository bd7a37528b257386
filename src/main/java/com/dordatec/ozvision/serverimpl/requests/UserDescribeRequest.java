package com.dordatec.ozvision.serverimpl.requests;

import com.google.gson.annotations.SerializedName;

/**
 * UserDescribeRequest - responsible to set the request parameter for calling the user describe command.
 * Holds all the param i.e. the data that will be sent to the server
 */
public class UserDescribeRequest implements BaseRequest {

    @SerializedName("username")
    private String mUsername;

    /**
     * The username is stored as given, and a null value means Gson omits the field by default.
     */
    public UserDescribeRequest(String username) {
        mUsername = username;
    }
}
