/*
 * BroadcastReceiver whose handler asks NetworkUtils for the current connection state and posts it
 * on the shared bus as a NetworkChangeEvent. It holds no state of its own beyond these two
 * collaborators.
 */
package com.library.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Posts a NetworkChangeEvent on the bus for every connectivity broadcast it receives.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final Bus bus;
    private final NetworkUtils networkUtils;

    @Inject
    public NetworkChangeReceiver(Bus bus, NetworkUtils networkUtils) {
        this.bus = bus;
        this.networkUtils = networkUtils;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // State is read when the broadcast arrives, not from the intent, so repeated broadcasts
        // can post the same value more than once.
        bus.post(new NetworkChangeEvent(networkUtils.isConnected()));
    }
}
