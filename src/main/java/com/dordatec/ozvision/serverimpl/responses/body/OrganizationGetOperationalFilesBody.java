/*
 * Gson-mapped body of the organization operational files response: the server's
 * "organization_files" JSON object fills the single field, which callers read through the getter.
 */
package com.dordatec.ozvision.serverimpl.responses.body;

import com.google.gson.annotations.SerializedName;
import com.dordatec.ozvision.serverimpl.model.OrganizationFilesServerModel;

/**
 * OrganizationGetOperationalFilesBody - responsible to represent the body part of organizational details response from the server.
 */
public class OrganizationGetOperationalFilesBody {

    /**
     * Stays null when the response has no "organization_files" key.
     */
    @SerializedName("organization_files")
    private OrganizationFilesServerModel mOrganizationFilesServerModel;

    public OrganizationFilesServerModel getOrganizationFilesServerModel() {
        return mOrganizationFilesServerModel;
    }

    @Override
    public String toString() {
        // Prints "null" for a missing model; otherwise uses the model's own toString.
        return "OrganizationGetOperationalFilesBody{" +
                "mOrganizationFilesServerModel=" + mOrganizationFilesServerModel +
                '}';
    }
}
