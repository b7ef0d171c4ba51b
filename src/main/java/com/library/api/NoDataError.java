package com.library.api;

/**
 * A successful response without usable data, or a file response carrying an error code and message.
 */
public class NoDataError extends RuntimeException {

    public NoDataError() {
    }

    public NoDataError(int code, String message) {
        super(message);
    }
}
