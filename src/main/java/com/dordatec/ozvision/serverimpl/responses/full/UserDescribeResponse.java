package com.dordatec.ozvision.serverimpl.responses.full;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.serverimpl.responses.body.UserDescribeBody;

/**
 * UserDescribeResponse - responsible to represent the response that the server returns to the client when calling user describe
 * Holds all the information that was sent from the serves meta data.
 */
public class UserDescribeResponse extends BaseResponse {
    /**
     * The body stays null when the server returns no body key.
     */
    @SerializedName("body")
    private UserDescribeBody mUserDescribeBody;

    /**
     * @return The information part of the response, which is the user server model.
     */
    public UserDescribeBody getUserDescribeBody() {
        return mUserDescribeBody;
    }

    /**
     * Unlike most responses here, this one includes the header text from BaseResponse through
     * super.toString.
     */
    @Override
    public String toString() {
        return "Super{" + super.toString() + "}" +
                " UserDescribeResponse{" +
                "mUserDescribeBody=" + mUserDescribeBody +
                '}';
    }
}
