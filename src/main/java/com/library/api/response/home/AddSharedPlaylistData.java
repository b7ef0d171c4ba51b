/*
 * Wraps an AddSharedPlaylist under the "playlist" JSON key and serves as the payload type of
 * AddSharedPlaylistResponse. It parcels by nesting: writeToParcel hands the inner object to its
 * own parceling, and the Parcel constructor restores it with that class's loader.
 */
package com.library.api.response.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddSharedPlaylistData implements Parcelable {

    @Expose
    @SerializedName("playlist")
    private AddSharedPlaylist playlist;

    public AddSharedPlaylist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(AddSharedPlaylist playlist) {
        this.playlist = playlist;

    }

    @Override
    public String toString() {
        return "AddSharedPlaylistData{" +
                "playlist=" + playlist +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the object's fields, so a null playlist is
        // also accepted and reads back as null.
        dest.writeParcelable(this.playlist, flags);
    }

    public AddSharedPlaylistData() {
    }

    protected AddSharedPlaylistData(Parcel in) {
        // The class loader lets Parcel resolve the class name written by writeParcelable and find
        // AddSharedPlaylist.CREATOR.
        this.playlist = in.readParcelable(AddSharedPlaylist.class.getClassLoader());
    }

    public static final Parcelable.Creator<AddSharedPlaylistData> CREATOR = new Parcelable.Creator<AddSharedPlaylistData>() {
        @Override
        public AddSharedPlaylistData createFromParcel(Parcel source) {
            return new AddSharedPlaylistData(source);
        }

        @Override
        public AddSharedPlaylistData[] newArray(int size) {
            return new AddSharedPlaylistData[size];
        }
    };
}
