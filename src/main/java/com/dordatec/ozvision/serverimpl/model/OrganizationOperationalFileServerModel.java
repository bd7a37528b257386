/*
 * Carries a single organization id, written and read by Gson under "organization_id"; only the
 * constructor sets it and no getter exposes it.
 */
package com.dordatec.ozvision.serverimpl.model;

import com.google.gson.annotations.SerializedName;

public class OrganizationOperationalFileServerModel {

    @SerializedName("organization_id")
    private String mOrganizationId;

    public OrganizationOperationalFileServerModel(String pOrganizationId) {
        mOrganizationId = pOrganizationId;
    }
}
