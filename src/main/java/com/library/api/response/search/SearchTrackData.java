/*
 * Holds the payload of a search call as parsed by Gson: the lists of matching playlists and
 * tracks, plus their total counts. GetSearchResponse carries one of these as its data.
 */
package com.library.api.response.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchTrackData {
    @SerializedName("totalPlaylists")
    private int totalPlaylists;

    @SerializedName("totalTracks")
    private int totalTracks;

    /**
     * Explicitly null until Gson finds the key, so callers should expect null whenever the
     * response omits playlist or track.
     */
    @Expose
    @SerializedName("playlist")
    private List<SearchPlaylist> playlist = null;
    @Expose
    @SerializedName("track")
    private List<SearchTrack> track = null;

    public SearchTrackData() {
    }

    public List<SearchPlaylist> getPlaylist() {
        return playlist;
    }

    public int getTotalPlaylists() {
        return totalPlaylists;
    }

    public int getTotalTracks() {
        return totalTracks;
    }

    public List<SearchTrack> getTrack() {
        return track;
    }

    public void setPlaylist(List<SearchPlaylist> playlist) {
        this.playlist = playlist;
    }

    public void setTotalPlaylists(int totalPlaylists) {
        this.totalPlaylists = totalPlaylists;
    }

    public void setTotalTracks(int totalTracks) {
        this.totalTracks = totalTracks;
    }

    public void setTrack(List<SearchTrack> track) {
        this.track = track;
    }
}
