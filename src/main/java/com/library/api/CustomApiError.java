package com.library.api;

/**
 * A response whose status code is not a success code; carries the server's message.
 */
public class CustomApiError extends RuntimeException {

    public CustomApiError(int code, String message) {
        super(message);
    }

    public String getError() {
        return getMessage();
    }
}
