package com.library.api;

/**
 * A successful response without usable data, or a file response carrying an error code.
 */
public class NoDataError extends RuntimeException {

    private int code;

    public NoDataError() {
    }

    public NoDataError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
