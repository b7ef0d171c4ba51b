package com.library.api.response.base;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Adds a typed data payload to the base status fields; data stays null when the response has none.
 */
public class BaseObjectResponse<T> extends BaseResponse {

    @a_2
    @c_2("data")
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
