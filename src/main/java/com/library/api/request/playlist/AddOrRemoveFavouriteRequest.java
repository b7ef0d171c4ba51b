/*
 * Carries the body of a call that adds or removes a user's favourite, with Gson mapping each
 * string field to the JSON key in its @SerializedName.
 */
package com.library.api.request.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddOrRemoveFavouriteRequest {
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("favouriteId")
    @Expose
    private String favouriteId;
    /**
     * Free text with no check or default here; an unset value stays null, and Gson leaves the key
     * out of the JSON unless serializeNulls is turned on.
     */
    @SerializedName("type")
    @Expose
    private String type;

    public String getFavouriteId() {
        return favouriteId;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setFavouriteId(String favouriteId) {
        this.favouriteId = favouriteId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "AddOrRemoveFavouriteRequest{" +
                "userId='" + userId + '\'' +
                ", favouriteId='" + favouriteId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
