/*
 * Immutable message carrying whether a network connection was up when it was created.
 */
package com.library.util.network;

public class NetworkChangeEvent {

    private final boolean networkAvailable;

    public NetworkChangeEvent(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }
}
