/*
 * Holds one playlist entry that Gson fills from the JSON keys userId, playlistId, createdAt,
 * updatedAt and a nested playlistDetails object, and that moves between Android components as a
 * Parcelable. As a Playable, it takes its id from playlistId but draws image, name and info from
 * the nested PlayListDetails. Each of those three guards against a missing details object.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.library.api.response.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.library.General;
import com.library.R;
import com.library.interfaces.Playable;

public class PlayList implements Parcelable, Playable {
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("playlistId")
    private String playlistId;
    @Expose
    @SerializedName("createdAt")
    private long createdAt;
    @Expose
    @SerializedName("updatedAt")
    private long updatedAt;
    @Expose
    @SerializedName("playlistDetails")
    private PlayListDetails playlistDetails;

    public PlayList() {
    }

    @Override
    public String getId() {
        return playlistId;
    }

    @Override
    public String getImage() {
        // With no details this returns null, while getName returns an empty string.
        return playlistDetails != null ? playlistDetails.getThumbnail() : null;
    }

    @Override
    public String getInfo() {
        // Formats the total_tracks string resource with the nested track count, so a count of 12
        // is passed as the format argument. With no details the result is an empty string.
        if (playlistDetails != null)
        return General.getInstance().getApplicationContext().getString(R.string.total_tracks, (playlistDetails.getTrackCount()));
        else return "";
    }

    @Override
    public String getName() {
        return playlistDetails != null?playlistDetails.getName():"";
    }

    public PlayListDetails getPlaylistDetails() {
        return playlistDetails;
    }

    /**
     * Renames through the nested details object; when details are null the call does nothing and
     * getName keeps returning an empty string.
     */
    public void setName(String name) {
        if (playlistDetails != null) {
            playlistDetails.setName(name);
        }
    }

    @Override
    public String toString() {
        return "PlayList{" +
                "userId='" + userId + '\'' +
                ", playlistId='" + playlistId + '\'' +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", playlistDetails=" + playlistDetails +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor below: two strings, two longs, then the
        // nested details.
        dest.writeString(this.userId);
        dest.writeString(this.playlistId);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.updatedAt);
        dest.writeParcelable(this.playlistDetails, flags);
    }

    protected PlayList(Parcel in) {
        this.userId = in.readString();
        this.playlistId = in.readString();
        this.createdAt = in.readLong();
        this.updatedAt = in.readLong();
        // Passes PlayListDetails' class loader so readParcelable can find its CREATOR; details
        // written as null come back null.
        this.playlistDetails = in.readParcelable(PlayListDetails.class.getClassLoader());
    }

    public static final Creator<PlayList> CREATOR = new Creator<PlayList>() {
        @Override
        public PlayList createFromParcel(Parcel source) {
            return new PlayList(source);
        }

        @Override
        public PlayList[] newArray(int size) {
            return new PlayList[size];
        }
    };
}
