/*
 * Holds the metadata of one track as Gson reads it from JSON, with separate default, Gujarati and
 * Hindi title fields that Track.getName chooses between. Besides Gson, Track's SearchTrack
 * constructor fills it by hand through the setters, and it can travel between Android components
 * as a Parcelable. The writeToParcel method and the Parcel constructor must list fields in the
 * same order and with matching types, because a Parcel has no field names. Track nests this object
 * inside its own parcel.
 */
package com.library.api.response.favourite;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrackDetails implements Parcelable {

    /**
     * Read from the JSON key "_id"; Track's TrackDetails constructor copies this value into the
     * track id, so the two stay equal for tracks built that way.
     */
    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Gujarati title, returned by Track.getName when the selected title language equals "gujarati"
     * ignoring case.
     */
    @Expose
    @SerializedName("name_guj")
    private String nameGuj;

    /**
     * Hindi title, chosen the same way for "hindi".
     */
    @Expose
    @SerializedName("name_hin")
    private String nameHin;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("place")
    private String place;

    @Expose
    @SerializedName("isSearchable")
    private boolean isSearchable;

    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    @Expose
    @SerializedName("sectionId")
    private String sectionId;

    @Expose
    @SerializedName("languageID")
    private String languageID;

    /**
     * Stays null when the JSON has no categoryIDs key, because Gson leaves absent fields
     * untouched; getCategoryIDs hides that null from callers, but toString and the parcel do not.
     */
    @Expose
    @SerializedName("categoryIDs")
    private List<String> categoryIDs = null;

    @Expose
    @SerializedName("wdate")
    private String wdate;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("artist")
    private String artist;

    @Expose
    @SerializedName("mediaName")
    private String mediaName;

    @Expose
    @SerializedName("publishDate")
    private String publishDate;

    @Expose
    @SerializedName("albumId")
    private String albumId;

    /**
     * Timestamps are plain numbers read straight from JSON; no unit or conversion is applied here.
     */
    @Expose
    @SerializedName("createdAt")
    private long createdAt;

    @Expose
    @SerializedName("updatedAt")
    private long updatedAt;

    @Expose
    @SerializedName("createdBy")
    private String createdBy;

    @Expose
    @SerializedName("contentTypeId")
    private String contentTypeId;

    /**
     * This boolean and the two below it default to false when their keys are missing from the
     * JSON.
     */
    @Expose
    @SerializedName("isListen")
    private boolean isListen;

    @Expose
    @SerializedName("isFavourite")
    private boolean isFavourite;

    @Expose
    @SerializedName("should_display_lyrics")
    private boolean shouldDisplayLyrics;

    /**
     * Track.getDuration passes this through unchanged, and Track(SearchTrack) fills it from the
     * search result.
     */
    @Expose
    @SerializedName("duration")
    private long duration;

    /**
     * The accessors below read and write fields directly with no checks, so setters accept null
     * and can overwrite Gson-mapped values after parsing.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameGuj() {
        return nameGuj;
    }

    public void setNameGuj(String nameGuj) {
        this.nameGuj = nameGuj;
    }

    public String getNameHin() {
        return nameHin;
    }

    public void setNameHin(String nameHin) {
        this.nameHin = nameHin;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public boolean isSearchable() {
        return isSearchable;
    }

    /**
     * Track(SearchTrack) calls this with the search result's isSearchable value.
     */
    public void setSearchable(boolean searchable) {
        isSearchable = searchable;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getLanguageID() {
        return languageID;
    }

    public void setLanguageID(String languageID) {
        this.languageID = languageID;
    }

    /**
     * Returns a new empty ArrayList whenever the field is null, without storing it, so items added
     * to that returned list are lost; with a non-null field the stored list itself is returned and
     * changes to it show in this object. Example: after parsing JSON without categoryIDs,
     * getCategoryIDs().add("x") leaves getCategoryIDs() empty.
     */
    public List<String> getCategoryIDs() {
        return categoryIDs == null ? new ArrayList<String>() : categoryIDs;
    }

    /**
     * Passing null here brings back the empty-list fallback in the getter.
     */
    public void setCategoryIDs(List<String> categoryIDs) {
        this.categoryIDs = categoryIDs;
    }

    public String getWdate() {
        return wdate;
    }

    public void setWdate(String wdate) {
        this.wdate = wdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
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

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public boolean isListen() {
        return isListen;
    }

    public void setListen(boolean listen) {
        isListen = listen;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public String getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(String contentTypeId) {
        this.contentTypeId = contentTypeId;
    }


    public boolean isShouldDisplayLyrics() {
        return shouldDisplayLyrics;
    }



    /**
     * Maps to should_display_lyrics; Track(SearchTrack) copies it from the search result's
     * isShouldDisplayLyrics.
     */
    public void setShouldDisplayLyrics(boolean shouldDisplayLyrics) {
        this.shouldDisplayLyrics = shouldDisplayLyrics;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Prints categoryIDs as stored, so an absent list shows as null here though the getter returns
     * an empty list.
     */
    @Override
    public String toString() {
        return "TrackDetails{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", nameGuj='" + nameGuj + '\'' +
                ", nameHin='" + nameHin + '\'' +
                ", description='" + description + '\'' +
                ", place='" + place + '\'' +
                ", isSearchable=" + isSearchable +
                ", thumbnail='" + thumbnail + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", languageID='" + languageID + '\'' +
                ", categoryIDs=" + categoryIDs +
                ", wdate='" + wdate + '\'' +
                ", status='" + status + '\'' +
                ", artist='" + artist + '\'' +
                ", mediaName='" + mediaName + '\'' +
                ", publishDate='" + publishDate + '\'' +
                ", albumId='" + albumId + '\'' +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", createdBy='" + createdBy + '\'' +
                ", contentTypeId='" + contentTypeId + '\'' +
                ", duration='" + duration + '\'' +
                ", isListen=" + isListen +
                ", isFavourite=" + isFavourite +
                ", shouldDisplayLyrics=" + shouldDisplayLyrics +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 25 values in field order; each boolean becomes one byte, 1 or 0, and writeStringList
     * records a null list as a length of -1 so it can be told apart from an empty one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.nameGuj);
        dest.writeString(this.nameHin);
        dest.writeString(this.description);
        dest.writeString(this.place);
        dest.writeByte(this.isSearchable ? (byte) 1 : (byte) 0);
        dest.writeString(this.thumbnail);
        dest.writeString(this.sectionId);
        dest.writeString(this.languageID);
        dest.writeStringList(this.categoryIDs);
        dest.writeString(this.wdate);
        dest.writeString(this.status);
        dest.writeString(this.artist);
        dest.writeString(this.mediaName);
        dest.writeString(this.publishDate);
        dest.writeString(this.albumId);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.updatedAt);
        dest.writeString(this.createdBy);
        dest.writeString(this.contentTypeId);
        dest.writeByte(this.isListen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFavourite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shouldDisplayLyrics ? (byte) 1 : (byte) 0);
        dest.writeLong(this.duration);
    }

    /**
     * Needed by Gson to create an instance before filling fields, and by Track(SearchTrack), which
     * sets fields through setters.
     */
    public TrackDetails() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; if one read were moved or retyped, every
     * later field would take the wrong bytes, so dropping the id read, for example, would put the
     * stored id into name. createStringArrayList gives back null for a list written as null.
     */
    protected TrackDetails(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.nameGuj = in.readString();
        this.nameHin = in.readString();
        this.description = in.readString();
        this.place = in.readString();
        // A byte other than 0 reads as true, matching the 1 or 0 written.
        this.isSearchable = in.readByte() != 0;
        this.thumbnail = in.readString();
        this.sectionId = in.readString();
        this.languageID = in.readString();
        this.categoryIDs = in.createStringArrayList();
        this.wdate = in.readString();
        this.status = in.readString();
        this.artist = in.readString();
        this.mediaName = in.readString();
        this.publishDate = in.readString();
        this.albumId = in.readString();
        this.createdAt = in.readLong();
        this.updatedAt = in.readLong();
        this.createdBy = in.readString();
        this.contentTypeId = in.readString();
        this.isListen = in.readByte() != 0;
        this.isFavourite = in.readByte() != 0;
        this.shouldDisplayLyrics = in.readByte() != 0;
        this.duration = in.readLong();
    }

    /**
     * Android looks up this static field by name to rebuild instances, including when Track reads
     * its nested details with TrackDetails' class loader; newArray just allocates an empty array.
     */
    public static final Creator<TrackDetails> CREATOR = new Creator<TrackDetails>() {
        @Override
        public TrackDetails createFromParcel(Parcel source) {
            return new TrackDetails(source);
        }

        @Override
        public TrackDetails[] newArray(int size) {
            return new TrackDetails[size];
        }
    };
}
