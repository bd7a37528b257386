package com.dordatec.ozvision.serverimpl.requests;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.serverimpl.model.OrganizationOperationalFileServerModel;

/**
 * OrganizationGetOperationalFilesRequest - responsible to set the request parameter for calling the organizational info command.
 * Holds all the param i.e. the data that will be sent to the server
 */
public class OrganizationGetOperationalFilesRequest implements BaseRequest {

    /**
     * The single model is sent under the organization_operational_files key, and its inner layout
     * is decided by the model class.
     */
    @SerializedName("organization_operational_files")
    private OrganizationOperationalFileServerModel mOrganizationOperationalFile;

    public OrganizationGetOperationalFilesRequest(OrganizationOperationalFileServerModel organizationOperationalFileServerModel) {
        mOrganizationOperationalFile = organizationOperationalFileServerModel;
    }
}
