/*
 * Asks for a page of a playlist's data for a user, with flags for whether to include the playlist
 * data itself, whether to take all tracks and whether beta is on. It serializes to JSON and can
 * also go through a Parcel. The parcel format is two strings, two longs and three flag bytes, and
 * writeToParcel and the Parcel constructor must agree on that order.
 */
package com.library.api.request.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAlbumDataRequest implements Parcelable {
    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("playlistId")
    private String playlistId;

    @Expose
    @SerializedName("limit")
    private long limit;

    @Expose
    @SerializedName("offset")
    private long offset;

    /**
     * Because the field name starts with get, its getter is named isGetPlaylistData; the JSON key
     * is still getPlaylistData.
     */
    @Expose
    @SerializedName("getPlaylistData")
    private boolean getPlaylistData;

    /**
     * The field is isAllTrack but the accessors are isAllTrack and setAllTrack, with the JSON key
     * isAllTrack.
     */
    @Expose
    @SerializedName("isAllTrack")
    private boolean isAllTrack;

    @Expose
    @SerializedName("isBetaEnabled")
    private boolean isBetaEnabled;


    public long getLimit() {
        return limit;
    }

    public long getOffset() {
        return offset;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAllTrack() {
        return isAllTrack;
    }

    public boolean isBetaEnabled() {
        return isBetaEnabled;
    }

    public boolean isGetPlaylistData() {
        return getPlaylistData;
    }

    public void setAllTrack(boolean allTrack) {
        isAllTrack = allTrack;
    }

    public void setBetaEnabled(boolean betaEnabled) {
        isBetaEnabled = betaEnabled;
    }

    public void setGetPlaylistData(boolean getPlaylistData) {
        this.getPlaylistData = getPlaylistData;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * These labels are only for logs and do not follow the JSON keys; the beta flag shows here as
     * isBetaEnable.
     */
    @Override
    public String toString() {
        return "GetAlbumDataRequest{" +
               "userId='" + userId + '\'' +
               ", playlistId='" + playlistId + '\'' +
               ", limit=" + limit +
               ", offset=" + offset +
               ", getPlaylistData=" + getPlaylistData +
               ", isAllTrack=" + isAllTrack +
               ", isBetaEnable=" + isBetaEnabled +
               '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A public no-argument constructor next to the protected Parcel one; callers use it and then
     * the setters.
     */
    public GetAlbumDataRequest() {
    }

    public static final Parcelable.Creator<GetAlbumDataRequest> CREATOR = new Parcelable.Creator<GetAlbumDataRequest>() {
        @Override
        public GetAlbumDataRequest createFromParcel(Parcel source) {
            return new GetAlbumDataRequest(source);
        }

        @Override
        public GetAlbumDataRequest[] newArray(int size) {
            return new GetAlbumDataRequest[size];
        }
    };

    /**
     * Written order: userId, playlistId, limit, offset, then getPlaylistData, isAllTrack and
     * isBetaEnabled as bytes 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.playlistId);
        dest.writeLong(this.limit);
        dest.writeLong(this.offset);
        dest.writeByte(this.getPlaylistData ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAllTrack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBetaEnabled ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in exactly the order writeToParcel wrote; any nonzero byte becomes true.
     */
    protected GetAlbumDataRequest(Parcel in) {
        this.userId = in.readString();
        this.playlistId = in.readString();
        this.limit = in.readLong();
        this.offset = in.readLong();

        this.getPlaylistData = in.readByte() != 0;
        this.isAllTrack = in.readByte() != 0;
        this.isBetaEnabled = in.readByte() != 0;
    }

}
