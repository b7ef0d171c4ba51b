package com.library.api;

/**
 * A response whose status code is not a success code; carries the server's code and message.
 */
public class CustomApiError extends RuntimeException {

    private final int code;

    public CustomApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return getMessage();
    }
}
