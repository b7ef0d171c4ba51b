package com.library.api.response.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.library.api.response.base.BaseFileResponse;
import com.library.api.response.favourite.TrackDetails;

import java.util.List;

/**
 * Playlists and tracks returned for a single panel.
 */
public class GetPlaylistOfPanelDataData extends BaseFileResponse implements Parcelable {


    @Expose
    @SerializedName("playlists")
    private List<PlayListDetails> playlistData = null;

    /**
     * The JSON key is "tracks" while the getter is getTrackDetails. There is no setter, so only
     * Gson or the Parcel constructor fills this list.
     */
    @Expose
    @SerializedName("tracks")
    private List<TrackDetails> trackDetails = null;

    public GetPlaylistOfPanelDataData() {
    }

    public List<PlayListDetails> getPlaylistData() {
        return playlistData;
    }

    public List<TrackDetails> getTrackDetails() {
        return trackDetails;
    }

    @Override
    public String toString() {
        return "GetPlaylistOfPanelDataData{" +
                "playlistData=" + playlistData +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.playlistData);
        dest.writeTypedList(this.trackDetails);
    }

    /**
     * Reads a typed list of PlayListDetails and then one of TrackDetails, each null if null was
     * written.
     */
    protected GetPlaylistOfPanelDataData(Parcel in) {
        this.playlistData = in.createTypedArrayList(PlayListDetails.CREATOR);
        this.trackDetails = in.createTypedArrayList(TrackDetails.CREATOR);
    }

    public static final Parcelable.Creator<GetPlaylistOfPanelDataData> CREATOR = new Parcelable.Creator<GetPlaylistOfPanelDataData>() {
        @Override
        public GetPlaylistOfPanelDataData createFromParcel(Parcel source) {
            return new GetPlaylistOfPanelDataData(source);
        }

        @Override
        public GetPlaylistOfPanelDataData[] newArray(int size) {
            return new GetPlaylistOfPanelDataData[size];
        }
    };
}
