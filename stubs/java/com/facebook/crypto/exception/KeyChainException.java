package com.facebook.crypto.exception;

/**
 * Stand-in for Facebook Conceal's KeyChainException: the key chain could not give a key.
 */
public class KeyChainException extends Exception {

    public KeyChainException(String message) {
        super(message);
    }
}
