/*
 * Represents one track entry in a list, joining list-level data such as playlist id, sequence,
 * timestamps and a pin flag with a nested TrackDetails holding the track's metadata. Instances
 * come from Gson, from a TrackDetails, from a SearchTrack copied into new details, or from a
 * Parcel. The Playable methods read through the nested details, with empty or zero fallbacks when
 * it is null, and getName also reads the title language from the shared General instance.
 */
package com.library.api.response.favourite;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.library.General;
import com.library.api.response.search.SearchTrack;
import com.library.interfaces.Playable;

public class Track implements Parcelable, Playable {


    @Expose
    @SerializedName("playlistId")
    private String playlistId;

    @Expose
    @SerializedName("trackId")
    private String trackId;

    @Expose
    @SerializedName("sequence")
    private long sequence;

    @Expose
    @SerializedName("createdAt")
    private long createdAt;

    @Expose
    @SerializedName("updatedAt")
    private long updatedAt;

    @Expose
    @SerializedName("isPinned")
    private boolean isPinned;

    @Expose
    @SerializedName("trackDetails")
    private TrackDetails tracksDetails;

    private boolean fromDeepLink = false;

    /**
     * Also unmapped, and writeToParcel does not write it, so a Track rebuilt from a Parcel has it
     * false.
     */
    private boolean isAddTrack = false;

    public Track() {
    }

    /**
     * Copies the details' id into trackId, so a null argument throws NullPointerException;
     * playlistId, sequence and timestamps keep their defaults.
     */
    public Track(TrackDetails trackDetails) {
        this.trackId = trackDetails.getId();
        this.tracksDetails = trackDetails;
    }

    /**
     * Copies the search result's fields into a fresh TrackDetails; fields not copied here, such as
     * description, categoryIDs or isFavourite, stay at their defaults, as do playlistId, sequence
     * and the pin flag.
     */
    public Track(SearchTrack response) {
        setTrackId(response.getId());
        TrackDetails details = new TrackDetails();
        details.setId(response.getId());
        details.setArtist(response.getArtist());
        details.setSearchable(response.getIsSearchable());
        details.setLanguageID(response.getLanguage());
        details.setMediaName(response.getMediaName());
        details.setName(response.getName());
        details.setNameGuj(response.getNameGuj());
        details.setNameHin(response.getNameHin());
        details.setStatus(response.getStatus());
        details.setAlbumId(response.getAlbumId());
        details.setShouldDisplayLyrics(response.isShouldDisplayLyrics());
        details.setThumbnail(response.getThumbnail());
        details.setContentTypeId(response.getContentTypeId());
        details.setDuration(response.getDuration());
        setTracksDetails(details);
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * Playable's id is trackId, not the nested details' id, though the two constructors above set
     * them equal.
     */
    @Override
    public String getId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public TrackDetails getTracksDetails() {
        return tracksDetails;
    }

    public void setTracksDetails(TrackDetails tracksDetails) {
        this.tracksDetails = tracksDetails;
    }

    public boolean isFromDeepLink() {
        return fromDeepLink;
    }

    public void setFromDeepLink(boolean fromDeepLink) {
        this.fromDeepLink = fromDeepLink;
    }

    public boolean isAddTrack() {
        return isAddTrack;
    }

    public void setAddTrack(boolean addTrack) {
        isAddTrack = addTrack;
    }

    @Override
    public String toString() {
        return "Track{" +
                "playlistId='" + playlistId + '\'' +
                ", trackId='" + trackId + '\'' +
                ", sequence=" + sequence +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", isPinned=" + isPinned +
                ", tracksDetails=" + tracksDetails +
                ", fromDeepLink=" + fromDeepLink +
                ", isAddTrack=" + isAddTrack +
                '}';
    }

    /**
     * Picks the title by the app-wide title language: case-insensitive "gujarati" gives nameGuj,
     * "hindi" gives nameHin, anything else the default name. Example: "HINDI" returns nameHin.
     * Returns "" when details or the General instance is missing, but may return null if the
     * chosen name field is null.
     */
    @Override
    public String getName() {
        if (tracksDetails == null || General.getInstance() == null) {
            return "";
        }

        if (General.getInstance().getSelectedTrackTitleLanguage().compareToIgnoreCase("gujarati") == 0) {
            return tracksDetails.getNameGuj();
        } else if (General.getInstance().getSelectedTrackTitleLanguage().compareToIgnoreCase("hindi") == 0) {
            return tracksDetails.getNameHin();
        }

        return tracksDetails.getName();
    }

    /**
     * Artist name, or "" without details; getImage below returns null instead of "" in that case.
     */
    @Override
    public String getInfo() {
        return tracksDetails != null ? tracksDetails.getArtist() : "";
    }

    @Override
    public String getImage() {
        return tracksDetails != null ? tracksDetails.getThumbnail() : null;
    }

    /**
     * Gives 0 when there are no details, otherwise the nested duration unchanged.
     */
    public long getDuration() {
        if (tracksDetails != null) {
            return tracksDetails.getDuration();
        } else {
            return 0;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor; the nested details go through their own
     * writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.playlistId);
        dest.writeString(this.trackId);
        dest.writeLong(this.sequence);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.updatedAt);
        dest.writeByte(this.isPinned ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.tracksDetails, flags);
        dest.writeByte(this.fromDeepLink ? (byte) 1 : (byte) 0);
    }

    /**
     * TrackDetails' class loader is passed so the nested Parcelable class can be found when
     * reading.
     */
    protected Track(Parcel in) {
        this.playlistId = in.readString();
        this.trackId = in.readString();
        this.sequence = in.readLong();
        this.createdAt = in.readLong();
        this.updatedAt = in.readLong();
        this.isPinned = in.readByte() != 0;
        this.tracksDetails = in.readParcelable(TrackDetails.class.getClassLoader());
        this.fromDeepLink = in.readByte() != 0;
    }

    /**
     * Required by Parcelable so Android can recreate Track objects and arrays.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            return new Track(source);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
