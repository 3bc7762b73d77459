/*
 * Reports whether the device has a connected active network, reaching ConnectivityManager through
 * the Context given at construction.
 */
package com.quameza.amanati.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    /**
     * True when the active network is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network counts as offline, and so does a missing connectivity service
            // below.
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }
}
