package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/**
 * Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase:firebase-auth), the sign-in service:
 * a phone credential signs in only with the code kept for its verification id.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (credential.smsCode != null && credential.smsCode.equals(PhoneAuthProvider.codes.get(credential.verificationId))) {
            return Tasks.forResult(new AuthResult() {
            });
        }
        return Tasks.forException(new FirebaseException("The verification code is invalid."));
    }
}
