/*
 * Sends a user id and a playlist id as a two-field JSON body, built through setters.
 */
package com.library.api.request.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddSharedPlaylistRequest {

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
     * Prints both ids; null ones show as the text null.
     */
    @Override
    public String toString() {
        return "AddSharedPlaylistRequest{" +
               "userId='" + userId + '\'' +
               ", playlistId='" + playlistId + '\'' +
               '}';
    }
}
