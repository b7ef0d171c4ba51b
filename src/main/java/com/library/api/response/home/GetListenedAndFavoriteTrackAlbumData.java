/*
 * Groups four lists in one Gson-parsed payload: listened tracks, favourite playlists and favourite
 * tracks as plain strings, and pinned playlists as full PlayListDetails objects. Any list whose
 * key is missing from the JSON stays null rather than empty. The class is not Parcelable.
 */
package com.library.api.response.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetListenedAndFavoriteTrackAlbumData  {


    /**
     * The JSON key is "listenTracks", not the field name; renaming the field is harmless, but
     * changing the annotation changes what Gson reads.
     */
    @Expose
    @SerializedName("listenTracks")
    private List<String> listenedTracks = null;
    /**
     * The key uses the spelling "favouritePlaylists" while the field and accessors use "favorite",
     * so only the annotation decides the match.
     */
    @Expose
    @SerializedName("favouritePlaylists")
    private List<String> favoritePlaylists = null;
    @Expose
    @SerializedName("favouriteTracks")
    private List<String> favouriteTracks = null;
    @Expose
    @SerializedName("pinnedPlaylists")
    private List<PlayListDetails> pinnedPlaylists = null;

    public List<String> getFavoritePlaylists() {
        return favoritePlaylists;
    }

    public List<String> getFavouriteTracks() {
        return favouriteTracks;
    }

    public List<String> getListenedTracks() {
        return listenedTracks;
    }

    public List<PlayListDetails> getPinnedPlaylists() {
        return pinnedPlaylists;
    }

    public void setFavoritePlaylists(List<String> favoritePlaylists) {
        this.favoritePlaylists = favoritePlaylists;
    }

    public void setFavouriteTracks(List<String> favouriteTracks) {
        this.favouriteTracks = favouriteTracks;
    }

    public void setListenedTracks(List<String> listenedTracks) {
        this.listenedTracks = listenedTracks;
    }

    public void setPinnedPlaylists(List<PlayListDetails> pinnedPlaylists) {
        this.pinnedPlaylists = pinnedPlaylists;
    }
}
