package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AuthResult (com.google.firebase:firebase-auth), which no registry
 * here serves.
 */
public interface AuthResult {
}
