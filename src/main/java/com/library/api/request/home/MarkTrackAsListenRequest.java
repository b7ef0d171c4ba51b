/*
 * Sends a user id, track id, playlist id and an all-tracks flag as a JSON body.
 */
package com.library.api.request.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarkTrackAsListenRequest {
    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("trackId")
    private String trackId;

    @Expose
    @SerializedName("playlistId")
    private String playlistId;

    /**
     * The field isAllTrack is sent under the shorter key isAll; renaming the field leaves the JSON
     * unchanged, but changing this annotation changes it.
     */
    @Expose
    @SerializedName("isAll")
    private boolean isAllTrack;


    public String getPlaylistId() {
        return playlistId;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAllTrack() {
        return isAllTrack;
    }

    public void setAllTrack(boolean allTrack) {
        isAllTrack = allTrack;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Labels follow the field names, so the flag shows as isAllTrack, not its JSON key isAll.
     */
    @Override
    public String toString() {
        return "MarkTrackAsListenRequest{" +
               "userId='" + userId + '\'' +
               ", trackId='" + trackId + '\'' +
               ", playlistId='" + playlistId + '\'' +
               ", isAllTrack=" + isAllTrack +
               '}';
    }
}
