/*
 * Adds a generic payload, filled by Gson from the "data" key, on top of the status code and
 * message that BaseResponse carries.
 */
package com.library.api.response.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseObjectResponse<T> extends BaseResponse {

    @Expose
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseObjectResponse{" +
                "data=" + data +
                "} " + super.toString();
    }
}
