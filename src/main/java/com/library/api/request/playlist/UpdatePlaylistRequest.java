/*
 * Carries a playlist edit for the playlist with the given id: a name, a list of track ids and a
 * boolean sent as isDeleteAll, all serialized by Gson under the @SerializedName keys.
 */
package com.library.api.request.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdatePlaylistRequest {
    @SerializedName("playlistId")
    @Expose
    private String playlistId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("trackId")
    @Expose
    private List<String> trackId = null;
    /**
     * A primitive, so it is always sent and defaults to false.
     */
    @SerializedName("isDeleteAll")
    @Expose
    private boolean isDeleteAll;

    public boolean getIsDeleteAll() {
        return isDeleteAll;
    }

    public String getName() {
        return name;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public List<String> getTrackId() {
        return trackId;
    }

    public void setIsDeleteAll(boolean isDeleteAll) {
        this.isDeleteAll = isDeleteAll;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setTrackId(List<String> trackId) {
        this.trackId = trackId;
    }

    @Override
    public String toString() {
        // Prints isDeleteAll in quotes, e.g. isDeleteAll='true', although it is a boolean and goes
        // to JSON unquoted.
        return "UpdatePlaylistRequest{" +
                "playlistId='" + playlistId + '\'' +
                ", name='" + name + '\'' +
                ", trackId=" + trackId +
                ", isDeleteAll='" + isDeleteAll + '\'' +
                '}';
    }
}
