package com.library.api.response.favourite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a user's favourites, tracks or albums as T says.
 */
public class GetFavouriteData<T> {

    @Expose
    @SerializedName("responseData")
    private List<T> responseData;

    public List<T> getResponseData() {
        return responseData;
    }

    @Override
    public String toString() {
        return "GetFavouriteData{" +
                "responseData=" + responseData +
                '}';
    }
}
