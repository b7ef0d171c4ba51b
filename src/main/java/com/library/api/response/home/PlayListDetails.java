/*
 * Models a playlist's descriptive data: name, thumbnail, categories, language, status, timestamps,
 * track count and flags such as album, favourite and pinned. Gson fills it from JSON, or it is
 * built from a SearchPlaylist or from a bare name. It serves both as the nested details object of
 * PlayList and as a Playable in its own right. writeToParcel and the Parcel constructor share one
 * fixed field order, with booleans stored as single bytes.
 */
package com.library.api.response.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.library.General;
import com.library.R;
import com.library.api.response.search.SearchPlaylist;
import com.library.interfaces.Playable;

import java.util.List;

public class PlayListDetails implements Parcelable, Playable {

    /**
     * The payload may carry the identifier under id or under _id; getId reads whichever is
     * present, preferring id.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("_id")
    private String _id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Starts null and stays null unless JSON or setCategoryIDs supplies a list.
     */
    @Expose
    @SerializedName("categoryIDs")
    private List<String> categoryIDs = null;
    @Expose
    @SerializedName("isUserCreated")
    private boolean isUserCreated;
    @Expose
    @SerializedName("isSearchable")
    private boolean isSearchable;
    @Expose
    @SerializedName("languageID")
    private String languageID;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("updatedAt")
    private long updatedAt;
    @Expose
    @SerializedName("createdAt")
    private long createdAt;
    @Expose
    @SerializedName("isAlbum")
    private boolean isAlbum;
    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;
    @Expose
    @SerializedName("artist")
    private String artist;
    @Expose
    @SerializedName("createdBy")
    private String createdBy;
    @Expose
    @SerializedName("isFavourite")
    private boolean isFavourite;
    @Expose
    @SerializedName("trackCount")
    private long trackCount;
    @Expose
    @SerializedName("isPinned")
    private boolean isPinned;

    /**
     * Copies only id, name, language, searchable flag, thumbnail and status, and every other field
     * keeps its default of null, false or 0. trackCount is therefore 0, and getInfo reports zero
     * tracks. A null searchPlaylist throws NullPointerException at the first getter call.
     */
    public PlayListDetails(SearchPlaylist searchPlaylist) {
        setId(searchPlaylist.getId());
        setName(searchPlaylist.getName());
        setLanguageID(searchPlaylist.getLanguageid());
        setSearchable(searchPlaylist.getIsSearchable());
        setThumbnail(searchPlaylist.getThumbnail());
        setStatus(searchPlaylist.getStatus());
    }

    public String getArtist() {
        return artist;
    }

    public List<String> getCategoryIDs() {
        return categoryIDs;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    @Override
    public String getId() {
        // Example: JSON with only "_id":"a1" leaves id null, so this returns a1; when both keys
        // are present, id wins.
        return id != null ? id : _id;
    }

    @Override
    public String getImage() {
        return thumbnail;
    }

    @Override
    public String getInfo() {
        // Unlike PlayList.getInfo there is no empty-string case: trackCount is a primitive long,
        // so a missing JSON value formats as 0.
        return General.getInstance().getApplicationContext().getString(R.string.total_tracks, (trackCount));
    }

    public String getLanguageID() {
        return languageID;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getTrackCount() {
        return trackCount;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isAlbum() {
        return isAlbum;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public boolean isSearchable() {
        return isSearchable;
    }

    public boolean isUserCreated() {
        return isUserCreated;
    }

    public void setAlbum(boolean isAlbum) {
        this.isAlbum = isAlbum;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCategoryIDs(List<String> categoryIDs) {
        this.categoryIDs = categoryIDs;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    /**
     * Sets only id and leaves _id untouched; once id is non-null, getId returns it instead of _id.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * setIsPinned and setPinned both write the same isPinned field.
     */
    public void setIsPinned(boolean isPinned) {
        this.isPinned = isPinned;
    }

    public void setLanguageID(String languageID) {
        this.languageID = languageID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public void setSearchable(boolean searchable) {
        isSearchable = searchable;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTrackCount(long trackCount) {
        this.trackCount = trackCount;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserCreated(boolean userCreated) {
        isUserCreated = userCreated;
    }

    @Override
    public String toString() {
        return "PlayListDetails{" +
                "id='" + id + '\'' +
                ", _id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", categoryIDs=" + categoryIDs +
                ", isUserCreated=" + isUserCreated +
                ", isSearchable=" + isSearchable +
                ", languageID='" + languageID + '\'' +
                ", status='" + status + '\'' +
                ", updatedAt=" + updatedAt +
                ", createdAt=" + createdAt +
                ", isAlbum=" + isAlbum +
                ", thumbnail='" + thumbnail + '\'' +
                ", artist='" + artist + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", isFavourite=" + isFavourite +
                ", trackCount=" + trackCount +
                ", isPinned=" + isPinned +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is fixed and shared with the Parcel constructor: strings, the category list,
        // then a mix of bytes, strings and longs. Inserting or moving a field on one side only
        // shifts every later read into the wrong field.
        dest.writeString(this.id);
        dest.writeString(this._id);
        dest.writeString(this.name);
        // writeStringList accepts a null list, and createStringArrayList on the read side turns it
        // back into null.
        dest.writeStringList(this.categoryIDs);
        // Each boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isUserCreated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSearchable ? (byte) 1 : (byte) 0);
        dest.writeString(this.languageID);
        dest.writeString(this.status);
        dest.writeLong(this.updatedAt);
        dest.writeLong(this.createdAt);
        dest.writeByte(this.isAlbum ? (byte) 1 : (byte) 0);
        dest.writeString(this.thumbnail);
        dest.writeString(this.artist);
        dest.writeString(this.createdBy);
        dest.writeByte(this.isFavourite ? (byte) 1 : (byte) 0);
        dest.writeLong(this.trackCount);
        dest.writeByte(this.isPinned ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its Java default; Gson or callers set the values afterwards.
     */
    public PlayListDetails() {
    }

    /**
     * Sets only the name; id and _id stay null, so getId returns null.
     */
    public PlayListDetails(String name) {
        this.name = name;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected PlayListDetails(Parcel in) {
        this.id = in.readString();
        this._id = in.readString();
        this.name = in.readString();
        this.categoryIDs = in.createStringArrayList();
        this.isUserCreated = in.readByte() != 0;
        this.isSearchable = in.readByte() != 0;
        this.languageID = in.readString();
        this.status = in.readString();
        this.updatedAt = in.readLong();
        this.createdAt = in.readLong();
        this.isAlbum = in.readByte() != 0;
        this.thumbnail = in.readString();
        this.artist = in.readString();
        this.createdBy = in.readString();
        this.isFavourite = in.readByte() != 0;
        this.trackCount = in.readLong();
        this.isPinned = in.readByte() != 0;
    }

    /**
     * Parcel looks up this static field by name to rebuild instances; PlayList's readParcelable
     * reaches it through the class loader.
     */
    public static final Parcelable.Creator<PlayListDetails> CREATOR = new Parcelable.Creator<PlayListDetails>() {
        @Override
        public PlayListDetails createFromParcel(Parcel source) {
            return new PlayListDetails(source);
        }

        @Override
        public PlayListDetails[] newArray(int size) {
            return new PlayListDetails[size];
        }
    };
}
