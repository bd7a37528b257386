package com.dordatec.ozvision.serverimpl.responses.body;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.serverimpl.model.AccountServerModel;

import java.util.ArrayList;

/**
 * UserGetDevicesBody - responsible to represent the body part of user get device response from the server.
 * Holds all the information that was sent from the serves meta data.
 */

public class UserGetDevicesBody {

    /**
     * The returned list is the deserialized instance itself, so changing it changes this body.
     */
    @SerializedName("accounts")
    private ArrayList<AccountServerModel> mAccountServerModels;

    public ArrayList<AccountServerModel> getAccountServerModels() {
        return mAccountServerModels;
    }

    @Override
    public String toString() {
        return "UserGetDevicesBody{" +
                "mAccountServerModels=" + mAccountServerModels +
                '}';
    }
}
