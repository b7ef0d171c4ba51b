package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AuthResult (com.google.firebase:firebase-auth), the result of a
 * sign-in.
 */
public interface AuthResult {
}
