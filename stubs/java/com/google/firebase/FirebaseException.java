package com.google.firebase;

/**
 * Stand-in for com.google.firebase.FirebaseException (com.google.firebase:firebase-common), the
 * error that a failed phone verification reports.
 */
public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
