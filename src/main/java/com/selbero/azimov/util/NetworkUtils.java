/*
 * Reports whether the device's active network is connected, using the Controller's app context.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selbero.azimov.Controller;

/** Network state. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) Controller.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, which counts as
        // offline.
        return info != null && info.isConnected();
    }
}
