package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's PhoneAuthCredential (com.google.firebase:firebase-auth): a
 * verification id with the code entered for it.
 */
public class PhoneAuthCredential {

    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
