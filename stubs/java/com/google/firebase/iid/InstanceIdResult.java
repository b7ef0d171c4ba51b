package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID's InstanceIdResult (com.google.firebase:firebase-iid), the
 * answer that holds the device token.
 */
public interface InstanceIdResult {
    String getToken();
}
