/*
 * Models one track hit from a search result: names including the name_guj and name_hin variants,
 * thumbnail, mediaName, album and artist references, content type, duration, and the searchable
 * and lyrics flags. Gson maps the JSON keys named in @SerializedName onto the private fields, and
 * the getters and setters read and replace them directly. writeToParcel emits sixteen values in a
 * fixed order, and the Parcel constructor, called through CREATOR, reads them back in the same
 * order. SearchTrackData collects these objects under its "track" key.
 */
package com.library.api.response.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchTrack implements Parcelable {

    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Filled from "name_guj" and null when the response omits it; nameHin below works the same way
     * with "name_hin".
     */
    @Expose
    @SerializedName("name_guj")
    private String nameGuj;
    @Expose
    @SerializedName("name_hin")
    private String nameHin;
    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;
    @Expose
    @SerializedName("mediaName")
    private String mediaName;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("contentType")
    private String contentType;
    @Expose
    @SerializedName("contentTypeId")
    private String contentTypeId;

    @Expose
    @SerializedName("artist")
    private String artist;

    @Expose
    @SerializedName("albumId")
    private String albumId;


    /**
     * Parsed from "duration" into a long and parceled with writeLong. A missing key leaves 0.
     */
    @Expose
    @SerializedName("duration")
    private long duration;

    /**
     * This one field has two getter names, getIsSearchable and isSearchable, and two setters,
     * setIsSearchable and setSearchable.
     */
    @Expose
    @SerializedName("isSearchable")
    private boolean isSearchable;


    @Expose
    @SerializedName("status")
    private String status;

    /**
     * The JSON uses the snake_case key should_display_lyrics, while the Java getter follows the
     * bean form isShouldDisplayLyrics.
     */
    @Expose
    @SerializedName("should_display_lyrics")
    private boolean shouldDisplayLyrics;

    /**
     * An empty constructor for Gson and callers. Every string starts null, duration starts at 0
     * and both flags start false.
     */
    public SearchTrack() {
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getArtist() {
        return artist;
    }

    public String getCategory() {
        return category;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentTypeId() {
        return contentTypeId;
    }

    public long getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public boolean getIsSearchable() {
        return isSearchable;
    }

    public String getLanguage() {
        return language;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getName() {
        return name;
    }

    public String getNameGuj() {
        return nameGuj;
    }

    public String getNameHin() {
        return nameHin;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isSearchable() {
        return isSearchable;
    }

    public boolean isShouldDisplayLyrics() {
        return shouldDisplayLyrics;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContentTypeId(String contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSearchable(boolean isSearchable) {
        this.isSearchable = isSearchable;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameGuj(String nameGuj) {
        this.nameGuj = nameGuj;
    }

    public void setNameHin(String nameHin) {
        this.nameHin = nameHin;
    }

    public void setSearchable(boolean searchable) {
        isSearchable = searchable;
    }

    public void setShouldDisplayLyrics(boolean shouldDisplayLyrics) {
        this.shouldDisplayLyrics = shouldDisplayLyrics;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public String toString() {
        return "SearchTrack{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", nameGuj='" + nameGuj + '\'' +
                ", nameHin='" + nameHin + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", mediaName='" + mediaName + '\'' +
                ", language='" + language + '\'' +
                ", category='" + category + '\'' +
                ", contentType='" + contentType + '\'' +
                ", contentTypeId='" + contentTypeId + '\'' +
                ", artist='" + artist + '\'' +
                ", albumId='" + albumId + '\'' +
                ", isSearchable=" + isSearchable +
                ", status='" + status + '\'' +
                ", duration='" + duration + '\'' +
                ", shouldDisplayLyrics=" + shouldDisplayLyrics +
                '}';
    }

    /**
     * Returns 0 because nothing parceled here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two booleans go out as single bytes at the fourteenth and sixteenth positions, around
     * status and after duration. The constructor depends on that exact layout.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.nameGuj);
        dest.writeString(this.nameHin);
        dest.writeString(this.thumbnail);
        dest.writeString(this.mediaName);
        dest.writeString(this.language);
        dest.writeString(this.category);
        dest.writeString(this.contentType);
        dest.writeString(this.contentTypeId);
        dest.writeString(this.artist);
        dest.writeString(this.albumId);
        // Written between albumId and the searchable flag, and the constructor reads the long at
        // the same spot.
        dest.writeLong(this.duration);
        dest.writeByte(this.isSearchable ? (byte) 1 : (byte) 0);
        dest.writeString(this.status);
        dest.writeByte(this.shouldDisplayLyrics ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel: each read must match the write at the same position in both type and
     * order. Any new field must be added to both methods at the same point.
     */
    protected SearchTrack(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.nameGuj = in.readString();
        this.nameHin = in.readString();
        this.thumbnail = in.readString();
        this.mediaName = in.readString();
        this.language = in.readString();
        this.category = in.readString();
        this.contentType = in.readString();
        this.contentTypeId = in.readString();
        this.artist = in.readString();
        this.albumId = in.readString();
        this.duration = in.readLong();
        this.isSearchable = in.readByte() != 0;
        this.status = in.readString();
        // A nonzero byte means true, which matches the 1 or 0 encoding written above.
        this.shouldDisplayLyrics = in.readByte() != 0;
    }

    /**
     * Must stay public, static, final and named CREATOR so Android can rebuild SearchTrack objects
     * from a Parcel.
     */
    public static final Creator<SearchTrack> CREATOR = new Creator<SearchTrack>() {
        @Override
        public SearchTrack createFromParcel(Parcel source) {
            return new SearchTrack(source);
        }

        @Override
        public SearchTrack[] newArray(int size) {
            return new SearchTrack[size];
        }
    };
}
