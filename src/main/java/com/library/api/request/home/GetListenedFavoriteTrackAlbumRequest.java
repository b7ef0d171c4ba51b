package com.library.api.request.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for a user's listened and favourite tracks, favourite albums and pinned playlists.
 */
public class GetListenedFavoriteTrackAlbumRequest {
    @Expose
    @SerializedName("userId")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "GetListenedFavoriteTrackAlbumRequest{" +
               "userId='" + userId + '\'' +
               '}';
    }
}
