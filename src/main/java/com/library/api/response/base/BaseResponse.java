/*
 * Carries the status_code and message that Gson reads from a JSON reply; both have getters but no
 * setters, so they are set by deserialization.
 */
package com.library.api.response.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * base response
 */
public class BaseResponse {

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
     * True for code 200 or 400 and no other value; an absent status_code leaves 0 and gives false.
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
