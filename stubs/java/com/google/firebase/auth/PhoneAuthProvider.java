/*
 * Makes a random verification id and six-digit code for each request, keeps them in the static map
 * that FirebaseAuth checks, and reports back through the callbacks. Unlike Firebase, it never
 * checks the phone number and never calls onVerificationCompleted or onVerificationFailed.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Auth's PhoneAuthProvider (com.google.firebase:firebase-auth), the phone-number
 * verification service. No SMS is sent: the six-digit code is written to the log and kept under a new
 * verification id, which FirebaseAuth accepts only with that code.
 */
public class PhoneAuthProvider {

    private static final String TAG = "PhoneAuthProvider";
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    static final Map<String, String> codes = new ConcurrentHashMap<>();

    private final SecureRandom random = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  OnVerificationStateChangedCallbacks callbacks) {
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(verificationId, code);
        Log.i(TAG, "Verification code for " + phoneNumber + ": " + code);
        executor.execute(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> executor.execute(() -> callbacks.onCodeAutoRetrievalTimeOut(verificationId)), unit.toMillis(timeout));
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }
}
