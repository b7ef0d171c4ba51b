/*
 * Sends a user id and a playlist id as a two-field JSON body.
 */
package com.library.api.request.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PinUnpinPlaylistFromHomeRequest {

    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("playlistId")
    private String playlistId;


    public String getPlaylistId() {
        return playlistId;
    }

    public String getUserId() {
        return userId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints both ids; the same fields go in the body whether the call pins or unpins.
     */
    @Override
    public String toString() {
        return "PinUnpinPlaylistFromHomeRequest{" +
               "userId='" + userId + '\'' +
               ", playlistId='" + playlistId + '\'' +
               '}';
    }
}
