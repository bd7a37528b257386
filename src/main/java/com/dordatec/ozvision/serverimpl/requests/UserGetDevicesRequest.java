package com.dordatec.ozvision.serverimpl.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * UserGetDevicesRequest - responsible to set the request parameter for calling the user get device command.
 * Holds all the param i.e. the data that will be sent to the server
 */
public class UserGetDevicesRequest implements BaseRequest {

    @SerializedName("username")
    private String mUserName;

    @SerializedName("accounts")
    private ArrayList<String> mAccounts;

    @SerializedName("viewer")
    private String mViewer;

    /**
     * The accounts list is kept by reference rather than copied.
     */
    public UserGetDevicesRequest(String username, ArrayList<String> accounts) {
        mUserName = username;
        mAccounts = accounts;
        // The viewer is always set to an empty string, so the key is sent, since Gson omits only
        // null fields.
        mViewer = "";
    }
}
