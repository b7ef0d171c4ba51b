/*
 * Holds the body of a call that puts tracks into a playlist: one playlist id, one album id and a
 * list of track ids, all mapped to JSON by Gson through the @SerializedName keys.
 */
package com.library.api.request.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddTrackToPlaylistRequest {
    @SerializedName("playlistId")
    @Expose
    private String playlistId;
    @SerializedName("albumId")
    @Expose
    private String albumId;
    /**
     * Gson writes this as a JSON array of strings, e.g. ["t1","t2"]. The setter stores the
     * caller's list itself, so later changes to that list show up in this request.
     */
    @SerializedName("trackId")
    @Expose
    private List<String> trackId;

    public String getAlbumId() {
        return albumId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public List<String> getTrackId() {
        return trackId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setTrackId(List<String> trackId) {
        this.trackId = trackId;
    }

    @Override
    public String toString() {
        return "AddTrackToPlaylistRequest{" +
                "playlistId='" + playlistId + '\'' +
                ", albumId='" + albumId + '\'' +
                ", trackId=" + trackId +
                '}';
    }
}
