/*
 * Persists an organization's branding (two logo URLs, an accent color and an organization name) in
 * SecurePreferences under fixed keys, and rebuilds a BrandingInfo from them. saveBrandingInfo
 * writes all four values. loadBrandingInfo reads them back and fills in empty strings and a
 * default color where nothing usable is stored, so callers never handle null text fields.
 */
package com.dordatec.ozvision.settings;

import android.graphics.Color;
import android.text.TextUtils;

import com.dordatec.ozvision.managers.application.BrandingManager;
import com.dordatec.ozvision.model.BrandingInfo;
import com.dordatec.ozvision.utils.Log;
import com.dordatec.ozvision.utils.SecurePreferences;

/**
 * Manages saving and loading branding data of org as managed by org manager
 */
public class BrandingSettings {

    private static String LOG_TAG = BrandingSettings.class.getSimpleName();

    public static final String BRANDING_MAIN_LOGO = "com.dordatec.ozvision.preferances.branding_main_logo";
    public static final String BRANDING_LOGIN_LOGO = "com.dordatec.ozvision.preferances.branding_login_logo";
    public static final String BRANDING_BRAND_COLOR = "com.dordatec.ozvision.preferances.branding_brand_color";
    public static final String BRANDING_ORGANIZATION_NAME = "com.dordatec.ozvision.preferances.branding_organization_name";

    /**
     * Overwrites every stored branding field in one pass; brandingInfo must be non-null because
     * its getters are called directly.
     */
    public static void saveBrandingInfo(BrandingInfo brandingInfo) {
        Log.d(LOG_TAG, "saveBrandingInfo(): Saving branding info");
        SecurePreferences prefs = SecurePreferences.getInstance();
        prefs.setString(BRANDING_LOGIN_LOGO, brandingInfo.getUrlForLoginLogo());
        prefs.setString(BRANDING_MAIN_LOGO, brandingInfo.getUrlFormMainLogo());
        prefs.setInt(BRANDING_BRAND_COLOR, (brandingInfo.getBrandColor()));
        prefs.setString(BRANDING_ORGANIZATION_NAME, brandingInfo.getOrganizationName());
    }

    public static BrandingInfo loadBrandingInfo() {
        Log.d(LOG_TAG, "loadBrandingInfo(): Loading saved branding info");
        SecurePreferences prefs = SecurePreferences.getInstance();
        String loginLogo =  prefs.getString(BRANDING_LOGIN_LOGO);
        String mainLogo = prefs.getString(BRANDING_MAIN_LOGO);
        int brandColor = prefs.getInt(BRANDING_BRAND_COLOR);
        String orgName = prefs.getString(BRANDING_ORGANIZATION_NAME);


        // Null or empty strings become "", so the returned BrandingInfo holds no null text.
        if (TextUtils.isEmpty(loginLogo))
            loginLogo = "";
        if (TextUtils.isEmpty(mainLogo))
            mainLogo = "";
        if (TextUtils.isEmpty(orgName))
            orgName = "";
        // A stored color of -1 is taken as unset and replaced by the parsed BrandingManager
        // default color.
        if (brandColor == -1) {
           brandColor = Color.parseColor(BrandingManager.BRAND_DEFAULT_COLOR);
        }
        // BrandingInfo takes the main logo before the login logo, the reverse of the read order
        // above.
        return new BrandingInfo(mainLogo ,loginLogo, orgName, brandColor);
    }
}
