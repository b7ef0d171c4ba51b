/*
 * Parses the "listenedTracks" JSON array into ListenTracks records for GetListenTrackResponse. The
 * list is null when the key is absent, and the class is not Parcelable.
 */
package com.library.api.response.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetListenedTrackData  {

    @Expose
    @SerializedName("listenedTracks")
    private List<ListenTracks> listenedTracks = null;


    public List<ListenTracks> getListenedTracks() {
        return listenedTracks;
    }

    public void setListenedTracks(List<ListenTracks> listenedTracks) {
        this.listenedTracks = listenedTracks;
    }
}
