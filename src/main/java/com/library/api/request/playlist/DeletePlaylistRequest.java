/*
 * Holds the user id and playlist id sent to delete a playlist, with Gson mapping both to the JSON
 * keys in @SerializedName.
 */
package com.library.api.request.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeletePlaylistRequest {
    @SerializedName("playlistId")
    @Expose
    private String playlistId;
    @SerializedName("userId")
    @Expose
    private String userId;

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
     * Prints userId before playlistId, the reverse of the field order; both values are quoted, and
     * a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "DeletePlaylistRequest{" +
                "userId='" + userId + '\'' +
                ", playlistId='" + playlistId + '\'' +
                '}';
    }
}
