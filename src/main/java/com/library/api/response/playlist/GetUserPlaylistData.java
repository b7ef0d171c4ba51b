/*
 * Wraps the "playlistData" array of a response as a list of PlayListDetails, and
 * GetUsersPlaylistResponse carries this wrapper as its data.
 */
package com.library.api.response.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.library.api.response.home.PlayListDetails;

import java.util.List;

public class GetUserPlaylistData  {

    /**
     * Gson fills this from the "playlistData" key and leaves it null when the key is absent. The
     * getter hands out the same list that Gson built.
     */
    @Expose
    @SerializedName("playlistData")
    private List<PlayListDetails> playlistData = null;

    public List<PlayListDetails> getPlaylistData() {
        return playlistData;
    }


    @Override
    public String toString() {
        return "GetUserPlaylistData{" +
                "playlistData=" + playlistData +
                '}';
    }
}
