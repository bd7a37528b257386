/*
 * Login outcome callbacks: success, or failure of the login, the branding information or the
 * device list.
 */
package com.dordatec.ozvision.listeners;

public interface OnLoginEventsListener {
    public void onLoginSucces();

    public void onLoginFailure();

    public void onBrandingInformationFailure();

    public void onDeviceListFailure();
}
