package com.library.api.response.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Adds a list payload to the base status fields; data stays null when the response has none.
 */
public class BaseArrayResponse<T> extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseArrayResponse{" +
                "data=" + data +
                "} " + super.toString();
    }
}
