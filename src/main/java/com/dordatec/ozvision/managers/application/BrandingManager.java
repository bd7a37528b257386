package com.dordatec.ozvision.managers.application;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dordatec.ozvision.interfaces.IPersonalDataHolder;
import com.dordatec.ozvision.interfaces.RequestListener;
import com.dordatec.ozvision.managers.RequestsQueueManager;
import com.dordatec.ozvision.model.BrandingInfo;
import com.dordatec.ozvision.serverimpl.OzVisionGsonObjectRequest;
import com.dordatec.ozvision.serverimpl.ServerConstants;
import com.dordatec.ozvision.serverimpl.model.OrganizationOperationalFileServerModel;
import com.dordatec.ozvision.serverimpl.requests.OrganizationGetOperationalFilesRequest;
import com.dordatec.ozvision.serverimpl.responses.body.OrganizationGetOperationalFilesBody;
import com.dordatec.ozvision.serverimpl.responses.full.OrganizationGetOperationalFilesResponse;
import com.dordatec.ozvision.settings.BrandingSettings;
import com.dordatec.ozvision.utils.Log;

/**
 * Manager for branding information - such as brand color & current logo picture
 */
public class BrandingManager implements IPersonalDataHolder
{
	public static final String BRAND_DEFAULT_COLOR = "#1B425E";

	private static String LOG_TAG = BrandingManager.class.getSimpleName();
	private static BrandingManager msInstance = null;
	private final Context mContext;
	private final RequestQueue mRequestQueue;
	private BrandingInfo mBrandingInfo;

	/**
	 * Requires RequestsQueueManager.init() to have run first, otherwise getInstance() returns null
	 * and the constructor throws.
	 */
	private BrandingManager(Context context)
	{
		mContext = context;
		mRequestQueue = RequestsQueueManager.getInstance().getRequestQueue();

		// retrieve previously used branding information
		BrandingInfo brandingInfo = BrandingSettings.loadBrandingInfo();

		// Without saved branding, mBrandingInfo stays null and the getters fall back to the
		// default color or an empty URL.
		if (brandingInfo != null)
		{
			mBrandingInfo = brandingInfo;
		}
	}

	/**
	 * Only the first call creates the instance; a later context is ignored.
	 */
	public static BrandingManager init(Context context)
	{
		if (msInstance == null)
		{
			msInstance = new BrandingManager(context);
		}
		return msInstance;
	}

	public static BrandingManager getInstance()
	{
		return msInstance;
	}

	@Override
	public void clearPersonalData()
	{
		// After this, getCompanyName() throws until branding is fetched again, while the other
		// getters fall back to defaults.
		mBrandingInfo = null;
	}

	/**
	 * Get branding information from server (such as company name, logo link & brand color) using organization id
	 *
	 * @param organizationId Current organization id
	 * @param listener       When the request is finished the listener is informed of success or failure according to the server response
	 */
	public void getBrandingInformationServer(String organizationId, RequestListener listener)
	{
		// build request (string + json)
		OzVisionGsonObjectRequest<OrganizationGetOperationalFilesRequest, OrganizationGetOperationalFilesResponse>

				getOperationalFiles = new OzVisionGsonObjectRequest<>
				(
						ServerConstants.Actions.ORGANIZATION_GET_OPERATIONAL_FILES,             // server action
						new OrganizationGetOperationalFilesRequest(new OrganizationOperationalFileServerModel(organizationId)),  // request object
						OrganizationGetOperationalFilesRequest.class,           // request object class
						OrganizationGetOperationalFilesResponse.class,    // response object class
						new Response.Listener<OrganizationGetOperationalFilesResponse>()        // onResponse listener
						{
							@Override
							public void onResponse(OrganizationGetOperationalFilesResponse response)
							{
								// A missing body or missing files model throws
								// NullPointerException on the next lines, which is caught below
								// and reported as a failure.
								try
								{
									// extract needed data from response body (if exists)

									OrganizationGetOperationalFilesBody organizationGetOperationalFilesBody = response.getOrganizationGetOperationalFilesBody();

									String urlAppImage = organizationGetOperationalFilesBody.getOrganizationFilesServerModel().getUrlAppImage();
									String urlLoginImage = organizationGetOperationalFilesBody.getOrganizationFilesServerModel().getUrlLoginImage();
									String organizationName = organizationGetOperationalFilesBody.getOrganizationFilesServerModel().getOrganizationName();
									// Fixed placeholder value, not a valid color - parsing falls back to the default color
									String brandColor = "JordanIsTheKing";
									// With the fixed value above, parseColor always throws, so the
									// stored color is always BRAND_DEFAULT_COLOR.
									int parsedBrandColor;

									try // If string can be parsed correctly
									{
										parsedBrandColor = Color.parseColor(brandColor);
									}
									catch (IllegalArgumentException e)      // We have an illegal string
									{
										Log.e(LOG_TAG, "Brand color from server is wrong format!!!");
										parsedBrandColor = Color.parseColor(BRAND_DEFAULT_COLOR);
									}

									// Create and save the new branding information holder object
									mBrandingInfo = new BrandingInfo(urlAppImage, urlLoginImage, organizationName, parsedBrandColor);
									// Persisted so the constructor can restore it on the next
									// launch.
									BrandingSettings.saveBrandingInfo(mBrandingInfo);

									// inform listener with result (parsed succeeded)
									if (listener != null)
									{
										listener.onRequestSuceeded(null);
									}
								}
								catch (NullPointerException e)  // response body has nullpointer (this object does not exist)
								{
									e.printStackTrace();
									if (listener != null)
									{
										listener.onRequestFailed();
									}
								}
							}
						},
						new Response.ErrorListener()                                            // onError listener
						{
							@Override
							public void onErrorResponse(VolleyError error)
							{
								// inform listener with error (request error has occurred)
								if (listener != null)
								{
									listener.onRequestFailed();
								}
							}
						}
				);
		// add request to queue
		mRequestQueue.add(getOperationalFiles);
	}

	/**
	 * Get company name
	 */
	public String getCompanyName()
	{
		// Unlike the other getters, this has no null check: it throws if branding was never loaded
		// or was cleared.
		return mBrandingInfo.getOrganizationName();
	}

	/**
	 * Get branding color for buttons & etc...
	 */
	public int getBrandAccentColor()
	{
		// If we have some branding info
		return (mBrandingInfo != null) ?
				// return brand color
				mBrandingInfo.getBrandColor() :
				// else return default color
				Color.parseColor(BRAND_DEFAULT_COLOR);
	}

	/**
	 * @return image location in server for branding logo
	 */
	public String getLoginImageBrandUrl()
	{
		// If we have some branding info
		// return url, if brandingInfo is null or no image exists - use empty string
		if ((mBrandingInfo != null) && !TextUtils.isEmpty(mBrandingInfo.getUrlForLoginLogo()))
		{
			return mBrandingInfo.getUrlForLoginLogo();
		}
		// else : no image exists - (use text instead of picture)
		Log.e(LOG_TAG, "getLoginImageBrandUrl(): No login image recieved by server - not loading image");
		// An empty string tells callers to show text instead of an image.
		return "";
	}

	/**
	 * @return image location in server for branding logo in application
	 */
	public String getMainLogoImageUrl()
	{
		if ((mBrandingInfo != null) && !TextUtils.isEmpty(mBrandingInfo.getUrlFormMainLogo()))
		{
			return mBrandingInfo.getUrlFormMainLogo();
		}
		// else : no image exists - (use text instead of picture)
		Log.e(LOG_TAG, "getLoginImageBrandUrl(): No application logo image recieved by server - not loading image");
		return "";
	}
}
