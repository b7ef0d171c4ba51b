/*
 * Holds one playlist identifier that Gson fills from the "playlistId" JSON key and that Android
 * can pass between components as a Parcelable. writeToParcel writes the single string and the
 * Parcel constructor reads it back, so the two must change together. CREATOR is the static entry
 * point Android uses to rebuild instances and arrays.
 */
package com.library.api.response.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddSharedPlaylist implements Parcelable {

    @Expose
    @SerializedName("playlistId")
    private String playlistId;

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;

    }

    @Override
    public String toString() {
        return "AddSharedPlaylist{" +
                "playlistId='" + playlistId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.playlistId);
    }

    public AddSharedPlaylist() {
    }

    protected AddSharedPlaylist(Parcel in) {
        // Reads the one string written by writeToParcel; a null id written as null reads back as
        // null.
        this.playlistId = in.readString();
    }

    public static final Parcelable.Creator<AddSharedPlaylist> CREATOR = new Parcelable.Creator<AddSharedPlaylist>() {
        @Override
        public AddSharedPlaylist createFromParcel(Parcel source) {
            return new AddSharedPlaylist(source);
        }

        @Override
        public AddSharedPlaylist[] newArray(int size) {
            return new AddSharedPlaylist[size];
        }
    };
}
