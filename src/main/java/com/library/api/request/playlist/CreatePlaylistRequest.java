/*
 * Gson request body with two fields, the owner's id and the playlist name. They are serialized as
 * "userId" and "name", and both stay null until their setters are called.
 */
package com.library.api.request.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A new playlist of the user, with its name.
 */
public class CreatePlaylistRequest {
    @Expose
    @SerializedName("userId")
    private String userId;

    /**
     * Playlist name as typed; nothing here trims or checks it.
     */
    @Expose
    @SerializedName("name")
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CreatePlaylistRequest{" +
               "userId='" + userId + '\'' +
               ", name='" + name + '\'' +
               '}';
    }
}
