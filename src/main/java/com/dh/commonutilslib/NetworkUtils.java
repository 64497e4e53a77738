/*
 * Reports connectivity from the ConnectivityManager's active network: whether one is connected and
 * whether it is Wi-Fi. All three public methods go through activeNetwork, and isWifiConnected
 * builds on the string from getNetworkType.
 */
package com.dh.commonutilslib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** "WIFI", "MOBILE" (any other connected type) or "" when offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network yields null, and a network that exists but is not yet connected also
        // counts as offline.
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return "WIFI".equals(getNetworkType(context));
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
