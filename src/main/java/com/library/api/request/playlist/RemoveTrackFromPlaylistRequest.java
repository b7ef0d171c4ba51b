/*
 * Names one playlist and one track to take out of it. Unlike the add request, trackId here is a
 * single string, not a list.
 */
package com.library.api.request.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveTrackFromPlaylistRequest {

    @SerializedName("playlistId")
    @Expose
    private String playlistId;
    /**
     * Gson writes this as a plain JSON string such as "trackId":"t1", so each request names at
     * most one track.
     */
    @SerializedName("trackId")
    @Expose
    private String trackId;

    public String getPlaylistId() {
        return playlistId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }
    @Override
    public String toString() {
        return "RemoveTrackFromPlaylistRequest{" +
                "playlistId='" + playlistId + '\'' +
                ", trackId='" + trackId + '\'' +
                '}';
    }
}
