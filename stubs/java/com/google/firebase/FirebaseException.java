package com.google.firebase;

/**
 * Stand-in for com.google.firebase.FirebaseException (com.google.firebase:firebase-common), which no
 * registry here serves.
 */
public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
