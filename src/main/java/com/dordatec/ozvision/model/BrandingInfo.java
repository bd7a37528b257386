package com.dordatec.ozvision.model;

/**
 * This class will hold the various branding data about the store.
 * The store is the user that is currently logged in.
 * 
 */
public class BrandingInfo implements Model {

	/**
	 * All fields are final, so a BrandingInfo cannot change after it is built.
	 */
	private final String mUrlAppImage;

	private final String mOrganizationName;

	private final String mUrlLoginImage;

	/**
	 * The brand color is kept as a plain int, exactly as it was passed in.
	 */
	private final int mBrandColor;

	/**
	 * Basic constructor
	 * 
	 * @param urlAppImage
	 *            the remote url of the main logo
	 * @param urlLoginImage
	 *            the remote url of the login page logo image
	 * @param organizationName
	 *            the stores name
	 * @param brandColor
	 *            the brand color
	 */
	public BrandingInfo(String urlAppImage, String urlLoginImage, String organizationName, int brandColor) {
		mUrlAppImage = urlAppImage;
		mUrlLoginImage = urlLoginImage;
		mOrganizationName = organizationName;
		mBrandColor =  brandColor;
	}

	public String getUrlFormMainLogo() {
		return mUrlAppImage;
	}

	public String getUrlForLoginLogo() {
		return mUrlLoginImage;
	}

	public String getOrganizationName() {
		return mOrganizationName;
	}

	public int getBrandColor() {
		return mBrandColor;
	}

}
