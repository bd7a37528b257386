/*
 * Stores, reads and clears a remembered username and password in SecurePreferences. Credentials
 * count as remembered only when both values are non-empty, and forgetting them writes empty
 * strings rather than removing the keys.
 */
package com.dordatec.ozvision.settings;

import android.text.TextUtils;

import com.dordatec.ozvision.utils.SecurePreferences;

/**
 * Manages saving fields associated with saving login credentials
 */
public class LoginSettings {

    public static final String LOGIN_SETTINGS_USER_NAME = "com.dordatec.ozvision.preferances.login_settings_user_name";
    public static final String LOGIN_SETTINGS_PASSWORD = "com.dordatec.ozvision.preferances.login_settings_password";
    public static final String LOGIN_SETTINGS_DEFAULT_SERVER_URL = "com.dordatec.ozvision.preferances.default_server_url";


    /**
     * Writes both keys unconditionally, so passing empty strings is how credentials are cleared.
     */
    public static void setRememberLoginCredentials(String userName, String password) {
        SecurePreferences settings = SecurePreferences.getInstance();
        settings.setString(LoginSettings.LOGIN_SETTINGS_PASSWORD, password);
        settings.setString(LoginSettings.LOGIN_SETTINGS_USER_NAME, userName);
    }

    public static String getUsername() {
        return SecurePreferences.getInstance().getString(LoginSettings.LOGIN_SETTINGS_USER_NAME);
    }

    public static String getPassword() {
        return SecurePreferences.getInstance().getString(LoginSettings.LOGIN_SETTINGS_PASSWORD);
    }

    /**
     * Reads the preferences on every call; if either value is null or empty, the result is false.
     */
    public static boolean isCredentialsRemembered() {
        return (!TextUtils.isEmpty(getUsername()) && !TextUtils.isEmpty(getPassword()));
    }

    /**
     * Relies on isCredentialsRemembered treating empty strings as absent.
     */
    public static void forgetMe() {
        LoginSettings.setRememberLoginCredentials("" ,"");
    }

}
