package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID's InstanceIdResult (com.google.firebase:firebase-iid), which no
 * registry here serves.
 */
public interface InstanceIdResult {
    String getToken();
}
