package com.dordatec.ozvision.helpers;

import com.dordatec.ozvision.interfaces.RequestListener;
import com.dordatec.ozvision.listeners.OnLoginEventsListener;
import com.dordatec.ozvision.managers.application.BrandingManager;
import com.dordatec.ozvision.managers.application.DevicesManager;
import com.dordatec.ozvision.managers.application.SessionManager;
import com.dordatec.ozvision.model.Model;
import com.dordatec.ozvision.utils.Log;

import java.util.ArrayList;

/**
 * This class is responsible or executing the login operations and queries the login related questions. Internally it makes
 * the calls to the managers to execute the required operation and receives the callbacks on all 3 operations and then invokes
 * the correct callback method
 */
public class LoginOperationExecuter {
    private static String LOG_TAG = LoginOperationExecuter.class.getSimpleName();

    // ************* INSTANCE VARIABLES ************** //
    private DevicesManager mDevicesManager;
    private SessionManager mSessionManager;
    private BrandingManager mBrandingManager;
    private String mUsername;
    private String mPassword;
    private OnLoginEventsListener mLoginEventsListener;

    /**
     * Holds the credentials until the flow runs; the listener must be non-null or
     * executeLoginFlow() does nothing.
     */
    public LoginOperationExecuter(String username,String password,OnLoginEventsListener loginEventsListener){
        mPassword = password;
        mUsername = username;
        mLoginEventsListener = loginEventsListener;
        mSessionManager = SessionManager.getInstance();
        mBrandingManager = BrandingManager.getInstance();
        mDevicesManager = DevicesManager.getInstance();
    }

    //  ************************ PUBLIC FUNCTIONS ************************ //

    /**
     * Executes the complete login flow. In case an error occurs in any of the operations the details are logged and
     * the failure is reported. A branding failure does not stop the flow.
     * The login flow carries the following activities:
     * - Login
     * - Get Branding Information
     * - Request the complete Devices list (HVRs, Cameras, Alarms & scenes)
     */
    public void executeLoginFlow(){
        // Without a listener there is nobody to report any outcome to, so the flow is not started
        // at all.
        if (mLoginEventsListener == null){
            Log.e(LOG_TAG,"executeLoginFlow(): Cannot preform login flow. OnLoginEventsListener must not be null");
            return;
        }

        // *** (1) OSN Login *** //
        mSessionManager.loginOsn(mUsername, mPassword, new RequestListener() {
            @Override
            public void onRequestSuceeded(Model data) {
                Log.i(LOG_TAG, "onRequestSuceeded():Login request OK");
                // trigger the next command - branding information
                getBrandingInformation(mSessionManager.getOrganizationId());
            }

            @Override
            public void onRequestFailed() {
                Log.e(LOG_TAG, "onRequestSuceeded():Login request FAILED");
                mLoginEventsListener.onLoginFailure();
            }
        });
    }

    // *********************** PRIVATE FUNCTIONS ****************************** //

    /**
     * The function performs the Branding get branding information OSN request
     * @param organizationId - the organizationId of the user to be logged in
     */
    private void getBrandingInformation(String organizationId){
        mBrandingManager.getBrandingInformationServer(organizationId, new RequestListener() {
            @Override
            public void onRequestSuceeded(Model data) {
                Log.i(LOG_TAG, "onRequestSuceeded():Branding request OK");
                // trigger the next command - get device list
                getDeviceList(mSessionManager.getAccountIds());

            }

            @Override
            public void onRequestFailed() {
                Log.e(LOG_TAG, "onRequestSuceeded():Branding request FAILED");
                mLoginEventsListener.onBrandingInformationFailure();
                // trigger the next command - get device list
                getDeviceList(mSessionManager.getAccountIds());
            }
        });
    }

    /**
     * The function performs the OSN getDevices command
     * @param accountsList - the account lists of the user
     */
    private void getDeviceList(ArrayList<String> accountsList){
        mDevicesManager.getListOfDevicesServer(mUsername, accountsList, new RequestListener() {
            @Override
            public void onRequestSuceeded(Model data) {
                Log.i(LOG_TAG, "onRequestSuceeded():GetDevices request OK");
                Log.i(LOG_TAG, "onRequestSuceeded():LoginOperationExecuter onLoginSuccess");
                // The only path to success; it requires both login and device list to succeed.
                mLoginEventsListener.onLoginSucces();
            }

            @Override
            public void onRequestFailed() {
                Log.e(LOG_TAG, "onRequestSuceeded():GetDevices request FAILED");
                // Device list failure is reported separately and the flow ends without
                // onLoginSucces().
                mLoginEventsListener.onDeviceListFailure();
            }
        });
    }
}
