/*
 * Holds an organization's name and two image URLs read by Gson from server JSON, one from
 * "url_login" and one from "url_app".
 */
package com.dordatec.ozvision.serverimpl.model;

import com.google.gson.annotations.SerializedName;

public class OrganizationFilesServerModel {

    @SerializedName("organization_name")
    private String mOrganizationName;

    /**
     * URLs are stored as plain strings, never checked or parsed here, and stay null when the key
     * is absent.
     */
    @SerializedName("url_login")
    private String mUrlLoginImage;

    @SerializedName("url_app")
    private String mUrlAppImage;

    public String getOrganizationName() {
        return mOrganizationName;
    }

    public String getUrlLoginImage() {
        return mUrlLoginImage;
    }

    public String getUrlAppImage() {
        return mUrlAppImage;
    }

    @Override
    public String toString() {
        return "OrganizationFilesServerModel{" +
                "mOrganizationName='" + mOrganizationName + '\'' +
                ", mUrlLoginImage='" + mUrlLoginImage + '\'' +
                ", mUrlAppImage='" + mUrlAppImage + '\'' +
                '}';
    }
}
