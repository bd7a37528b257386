package com.dordatec.ozvision.managers.application;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dordatec.ozvision.interfaces.IPersonalDataHolder;
import com.dordatec.ozvision.interfaces.RequestListener;
import com.dordatec.ozvision.serverimpl.OzVisionGsonObjectRequest;
import com.dordatec.ozvision.serverimpl.ServerConstants;
import com.dordatec.ozvision.serverimpl.requests.UserDescribeRequest;
import com.dordatec.ozvision.serverimpl.responses.full.UserDescribeResponse;
import com.dordatec.ozvision.settings.LoginSettings;
import com.dordatec.ozvision.utils.Log;
import com.dordatec.ozvision.utils.SecurePreferences;

import java.util.ArrayList;

/**
 * This class represents the logged in session in the app. <br>
 * It has all the needed information about the authinticated user. <br>
 * And it is the link to all the information if needed, including the underline information which ise taken from the OSN Gateway<br>
 *
 */
public class SessionManager implements IPersonalDataHolder {

    private static String LOG_TAG = SessionManager.class.getSimpleName();


    private static SessionManager msInstance;
    private final RequestQueue mRequestQueue;
    private final Context mContext;
    private String mPassword;
    private String mUsername;
    private ArrayList<String> mAccountIds;
    private String mOrganizationId;


    /**
     * This counter is used to check if the login worked from the first time and if not, in which count we are.
     * will be reseted to zero.
     * we won't try more than 2 times. (one time with default url server from cache and seconed time with alternative server)
     */
    private static int mLoginCounter = 0;

    /**
     * We always keep the latest used server base URL.<br>
     * This value is read from the secure preferences and is changed when invoking "swapServerBaseUrl()"<br>
     */
    private static String mServerBaseUrl;

    /**
     * Only the singleton path creates this object, so there is one request queue for the life of
     * the process and it is bound to the first context passed to init().
     */
    private SessionManager(Context context) {
        mContext = context;
        mRequestQueue = Volley.newRequestQueue(mContext);
    }

    /**
     * This method init sessions to the {@link SessionManager}<br>
     * @param context the current context
     */
    public static SessionManager init(Context context) {
        // Later calls return the existing instance and ignore their context argument.
        if (msInstance == null) {
            msInstance = new SessionManager(context);
        }
        return msInstance;
    }

    @Override
    public void clearPersonalData() {
        mUsername = null;
        mPassword = null;
        mAccountIds = null;
        mOrganizationId =null;
    }


    /**
     * @return the current {@link SessionManager} object.<br>
     * If {@link #init(Context)} wasn't invoked before, this object will return null.<br>
     * That invocation is needed because of the contexts of the application
     */
    public static SessionManager getInstance() {
        return msInstance;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    /**
     * This method returns the list of account IDs that are associated with a give user <br>
     * Will be set on authenticating a user
     * @return the list of account IDs
     */
    public ArrayList<String> getAccountIds() {
        return mAccountIds;
    }

    /**
     * This method returns the organization ID that are associated with a give user <br>
     * Will be set on authenticating a user.
     * @return the organization ID
     */
    public String getOrganizationId() {
        return mOrganizationId;
    }

    /**
     * This method will log in to the servers and will fetch account IDs / organization ID<br>
     * This method will swap the server when login failed in order to try it again with the seconed server<br>
     * @param username the given user name from UI
     * @param password the given password from UI
     * @param requestListener will be invoked on succeeded or failed login
     */
    public void loginOsn(final String username, final String password, final RequestListener requestListener) {
        if (requestListener == null) {
            Log.e(LOG_TAG, "getListOfDevicesServer() : Must pass listener!");
            return;
        }
        // The credentials are stored before the request goes out, so getUsername() and
        // getPassword() return them while the login is still pending.
        SessionManager.getInstance().setUsername(username);
        SessionManager.getInstance().setPassword(password);

        OzVisionGsonObjectRequest<UserDescribeRequest, UserDescribeResponse> userDescribe = new OzVisionGsonObjectRequest<>(ServerConstants.Actions.USER_DESCRIBE, new UserDescribeRequest(username), UserDescribeRequest.class,
                UserDescribeResponse.class,
                new Response.Listener<UserDescribeResponse>() {
                    @Override
                    public void onResponse(UserDescribeResponse response) {
                        try {

                            // retrieve the account IDs
                            mAccountIds = response.getUserDescribeBody().getUserServerModel().getAccountIds();
                            mOrganizationId =  response.getUserDescribeBody().getUserServerModel().getOrganizationId();
                            if (requestListener != null) {
                                // On success the counter is reset, so the next login gets its own
                                // retry again.
                                mLoginCounter = 0;
                                requestListener.onRequestSuceeded(null);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();

                            mLoginCounter = 0;
                            removeCredentials();
                            if (requestListener != null) {
                                requestListener.onRequestFailed();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        mLoginCounter++;

                        // mLoginCounter is static, so it counts failures across the recursive
                        // retry. The first failure swaps the server and retries once. The second
                        // gives up and resets the count to zero.
                        if (mLoginCounter <=1) {//First failure: retry once with the alternative server
                            Log.d(LOG_TAG, "Error in first try to login, give it another try with alternative server");
                            swapServerBaseUrl();
                            // The retry passes the stored fields, which the recursive call sets
                            // back to the same values. Using them keeps the retry on the
                            // credentials from the first attempt.
                            loginOsn(mUsername, mPassword, requestListener);
                        } else {
                            mLoginCounter = 0;
                            // After both servers fail, the credentials are blanked and the cached
                            // URL is removed. The next getServerUrl() then falls back to the
                            // default.
                            removeCredentials();
                            clearCachedServerUrl();

                            Log.e(LOG_TAG, "Error in login to OzVision servers (Default and alternative)");
                            if (requestListener != null) {
                                requestListener.onRequestFailed();
                            }
                        }

                    }
                });
        mRequestQueue.add(userDescribe);
    }

    /**
     * This method will remove all the credentials from the {@link SessionManager} instance.<br>
     */
    public void removeCredentials() {
        // The credentials are set to empty strings, not null, unlike clearPersonalData(). Account
        // and organization IDs are kept.
        mUsername = "";
        mPassword = "";
    }

    /**
     * @return the server base url from the preferences (or the default one) with the API path appended
     */
    public static String getServerUrl() {
        // This also refreshes mServerBaseUrl, which swapServerBaseUrl() compares against. It must
        // have run at least once before a swap, or mServerBaseUrl is still null.
        mServerBaseUrl = SecurePreferences.getInstance().getString(LoginSettings.LOGIN_SETTINGS_DEFAULT_SERVER_URL, "https://gateway-primary.example:443");
        return mServerBaseUrl + "/1.0/osn/";
    }

    /**
     *  Will remove the cached server url from the cache.
     */
    public static void clearCachedServerUrl() {
        SecurePreferences.getInstance().removeValue(LoginSettings.LOGIN_SETTINGS_DEFAULT_SERVER_URL);
    }

    /**
     * Will be invoked when the default server descovered that is it failing.<br>
     * We set the alternative server and store it in the preferences
     */
    public void swapServerBaseUrl() {
        Log.d(LOG_TAG, "Swap server url to alternative server");

        // Only the two known URLs are toggled. Any other cached value is stored back unchanged, so
        // the retry hits the same server.
        if (mServerBaseUrl.equals("https://gateway-primary.example:443")){
            mServerBaseUrl ="https://gateway-backup.example";
        }else if (mServerBaseUrl.equals("https://gateway-backup.example")){
            mServerBaseUrl ="https://gateway-primary.example:443";
        }

        SecurePreferences.getInstance().setString(LoginSettings.LOGIN_SETTINGS_DEFAULT_SERVER_URL, mServerBaseUrl);
    }
}
