/*
 * Gson request body naming the track whose lyrics are wanted, sent under the key "trackId", with a
 * toString for logs.
 */
package com.library.api.request.lyrics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the lyrics of one track.
 */
public class GetLyricsRequest {
    @Expose
    @SerializedName("trackId")
    private String trackId;

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    @Override
    public String toString() {
        return "GetLyricsRequest{" +
               "trackId='" + trackId + '\'' +
               '}';
    }
}
