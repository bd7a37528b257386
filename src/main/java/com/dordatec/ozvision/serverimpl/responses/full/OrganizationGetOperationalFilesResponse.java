package com.dordatec.ozvision.serverimpl.responses.full;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.serverimpl.responses.body.OrganizationGetOperationalFilesBody;

/**
 * OrganizationGetOperationalFilesResponse - responsible to represent the response that the server returns to the client when calling to get the info on the organization.
 */

public class OrganizationGetOperationalFilesResponse extends BaseResponse {

    /**
     * The body stays null when the key is missing from the response.
     */
    @SerializedName("body")
    private OrganizationGetOperationalFilesBody mOrganizationGetOperationalFilesBody;

    public OrganizationGetOperationalFilesBody getOrganizationGetOperationalFilesBody() {
        return mOrganizationGetOperationalFilesBody;
    }

    /**
     * Only the body is printed, and the header from BaseResponse is left out.
     */
    @Override
    public String toString() {
        return "OrganizationGetOperationalFilesResponse{" +
                "mOrganizationGetOperationalFilesBody=" + mOrganizationGetOperationalFilesBody +
                '}';
    }
}
