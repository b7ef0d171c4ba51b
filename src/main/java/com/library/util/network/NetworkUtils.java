/*
 * Answers connectivity questions by reading the active network from ConnectivityManager on each
 * call. Nothing is cached, so every result reflects the moment it is asked.
 */
package com.library.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;

public class NetworkUtils {

    private final Context context;

    @Inject
    public NetworkUtils(Context context) {
        this.context = context;
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network.
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isConnectedOnWifi() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // Only a connected Wi-Fi network passes; a mobile or other connected network returns
        // false.
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
