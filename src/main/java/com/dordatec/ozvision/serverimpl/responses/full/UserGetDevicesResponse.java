package com.dordatec.ozvision.serverimpl.responses.full;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.serverimpl.responses.body.UserGetDevicesBody;

/**
 * UserGetDevicesResponse - responsible to represent the response that the server returns to the client when calling user get devices
 * Holds all the information that was sent from the serves meta data.
 */

public class UserGetDevicesResponse extends BaseResponse {
    /**
     * The accounts inside the body may be null when the server omits them.
     */
    @SerializedName("body")
    private UserGetDevicesBody mUserGetDevicesBody;

    /**
     * @return The information part of the response, which is the list of account server models.
     */
    public UserGetDevicesBody getUserGetDevicesBody() {
        return mUserGetDevicesBody;
    }

    /**
     * This includes the header through super, but the body label reads mUserDescribeBody even
     * though it prints mUserGetDevicesBody.
     */
    @Override
    public String toString() {
        return "Super{" + super.toString() + "}" +
                " UserGetDevicesResponse{" +
                "mUserDescribeBody=" + mUserGetDevicesBody +
                '}';
    }
}
