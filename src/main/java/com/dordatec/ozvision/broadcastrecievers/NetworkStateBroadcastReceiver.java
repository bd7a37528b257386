/*
 * Turns each connectivity broadcast into a lost or restored event on the
 * ConnectionStateEventsManager singleton, depending on whether the active network is connected at
 * that moment; isConnected is static so it can be called without a receiver instance.
 */
package com.dordatec.ozvision.broadcastrecievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dordatec.ozvision.managers.ConnectionStateEventsManager;

/**
 * This class is used as a wrapper of the BroadcastReceiver.
 * It is used by the ConnectionStateEventsManager to detect connectivity changes and inform listeners
 */
public class NetworkStateBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The event is chosen from a fresh query rather than from the intent's extras, so every
        // broadcast fires one of the two events, even when the state did not change.
        boolean isConnected = isConnected(context);
        if (!isConnected) {
            ConnectionStateEventsManager.getInstance().broadcastConnectionLostEvent();
        } else {
            ConnectionStateEventsManager.getInstance().broadcastConnectionRestoredEvent();
        }
    }

    public static boolean isConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo testConnetion = connectivityManager.getActiveNetworkInfo();
        // No active network gives null; any state other than CONNECTED, such as CONNECTING, also
        // leaves the result false.
        if (testConnetion == null) {
            isConnected = false;
        } else if (testConnetion.getState() == NetworkInfo.State.CONNECTED) {
            isConnected = true;
        }

        return isConnected;
    }
}
