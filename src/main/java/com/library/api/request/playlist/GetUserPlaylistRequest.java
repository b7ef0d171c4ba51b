/*
 * Carries the user id and beta flag sent to fetch a user's playlists, mapped to JSON by Gson.
 */
package com.library.api.request.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUserPlaylistRequest {
    @SerializedName("userId")
    @Expose
    private String userId;

    public boolean isBetaEnabled() {
        return isBetaEnabled;
    }

    /**
     * This is a primitive, so it defaults to false and Gson always writes it as a JSON boolean. An
     * unset flag therefore can't be told apart from an explicit false.
     */
    @SerializedName("isBetaEnabled")
    @Expose
    private boolean isBetaEnabled;

    public String getUserId() {
        return userId;
    }

    public void setBetaEnabled(boolean betaEnabled) {
        isBetaEnabled = betaEnabled;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "GetUserPlaylistRequest{" +
                "userId='" + userId + '\'' +
                ", isBetaEnabled=" + isBetaEnabled +
                '}';
    }
}
