/*
 * Holds one listened-track entry that links a track id to a user id, with its own id and creation
 * and update times as longs, as Gson reads it from JSON. It is a plain data holder with no
 * Parcelable support and serves as the element type of GetListenedTrackData's list.
 */
package com.library.api.response.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListenTracks {

    @Expose
    @SerializedName("createdAt")
    private long createdAt;
    @Expose
    @SerializedName("updatedAt")
    private long updatedAt;
    /**
     * The key here is "id", while CategoryDetails and PanelData read "_id"; a payload keyed "_id"
     * would leave this field null.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("trackId")
    private String trackId;


    public long getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getTrackId() {
        return trackId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The printed label is "GetListenedTrackData", not this class's name, so log lines for single
     * entries carry that label.
     */
    @Override
    public String toString() {
        return "GetListenedTrackData{" +
                "createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", trackId='" + trackId + '\'' +
                '}';
    }
}
