/*
 * Holds an album's data: the playlist details under "playlistData" and its tracks under "tracks".
 * Gson parses it and GetAlbumDataResponse carries it. It extends BaseFileResponse and is
 * Parcelable; the playlist details are written as a nested Parcelable and the tracks as a typed
 * list, and the Parcel constructor reads them back in that same order.
 */
package com.library.api.response.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.library.api.response.base.BaseFileResponse;
import com.library.api.response.favourite.Track;

import java.util.List;

public class GetAlbumData extends BaseFileResponse implements Parcelable {
    @Expose
    @SerializedName("playlistData")
    private PlayListDetails playlistData;
    @Expose
    @SerializedName("tracks")
    private List<Track> tracks = null;

    public PlayListDetails getPlaylistData() {
        return playlistData;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setPlaylistData(PlayListDetails playlistData) {
        this.playlistData = playlistData;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    public GetAlbumData() {
    }

    @Override
    public String toString() {
        return "GetAlbumData{" +
                "playlistData=" + playlistData +
                ", tracks=" + tracks +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.playlistData, flags);
        // writeTypedList writes the list size and then each element's fields without class names;
        // a null list is written as size -1.
        dest.writeTypedList(this.tracks);
    }

    protected GetAlbumData(Parcel in) {
        this.playlistData = in.readParcelable(PlayListDetails.class.getClassLoader());
        // Each element is rebuilt through Track.CREATOR. A written -1 yields null, so a null list
        // stays null and an empty list stays empty.
        this.tracks = in.createTypedArrayList(Track.CREATOR);
    }

    public static final Parcelable.Creator<GetAlbumData> CREATOR = new Parcelable.Creator<GetAlbumData>() {
        @Override
        public GetAlbumData createFromParcel(Parcel source) {
            return new GetAlbumData(source);
        }

        @Override
        public GetAlbumData[] newArray(int size) {
            return new GetAlbumData[size];
        }
    };
}
