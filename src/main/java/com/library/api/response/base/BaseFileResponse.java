/*
 * Holds the status_code and message that Gson reads from a JSON reply, exposes them read-only, and
 * checks the code.
 */
package com.library.api.response.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseFileResponse {

    @Expose
    @SerializedName("status_code")
    private int code;

    @Expose
    @SerializedName("message")
    private String message;


    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * True only for 200 or 400; a missing status_code stays 0 and gives false.
     */
    public boolean hasSuccessCode() {
        return this.code == 200 || this.code == 400;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "message='" + message + '\'' +
                ", status_code=" + code +
                '}';
    }
}
