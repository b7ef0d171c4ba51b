/*
 * Models one playlist hit from a search result. Gson fills the fields from the JSON keys given in
 * @SerializedName, such as "_id" into id and "_version_" into version, and setters let code adjust
 * them afterwards. It is Parcelable so a hit can be handed between Android components;
 * writeToParcel and the Parcel constructor must list the ten fields in the same order.
 * SearchTrackData holds these objects in its playlist list.
 */
package com.library.api.response.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchPlaylist implements Parcelable {

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    @Expose
    @SerializedName("language")
    private String language;

    @Expose
    @SerializedName("category")
    private String category;


    @Expose
    @SerializedName("languageid")
    private String languageid;

    /**
     * Read from the isSearchable key, and false when that key is missing. Its accessors are
     * getIsSearchable and setIsSearchable rather than the usual is-prefix form.
     */
    @Expose
    @SerializedName("isSearchable")
    private boolean isSearchable;

    @Expose
    @SerializedName("status")
    private String status;


    /**
     * Read from the "_version_" key into a long, so large values keep full precision. A missing
     * key leaves 0.
     */
    @Expose
    @SerializedName("_version_")
    private long version;

    /**
     * Gson can use this no-argument constructor to create the object before filling its fields. It
     * starts with every string null, the flag false and version 0.
     */
    public SearchPlaylist() {
    }

    public String getCategory() {
        return category;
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

    public String getLanguageid() {
        return languageid;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public long getVersion() {
        return version;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public void setLanguageid(String languageid) {
        this.languageid = languageid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "SearchPlaylist{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", language='" + language + '\'' +
                ", category='" + category + '\'' +
                ", languageid='" + languageid + '\'' +
                ", isSearchable=" + isSearchable +
                ", status='" + status + '\'' +
                ", version=" + version +
                '}';
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings are written with writeString, which keeps null distinct from empty. The boolean goes
     * as one byte and version as a long, each at the same position where the constructor below
     * reads it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.thumbnail);
        dest.writeString(this.language);
        dest.writeString(this.category);
        dest.writeString(this.languageid);
        dest.writeByte(this.isSearchable ? (byte) 1 : (byte) 0);
        dest.writeString(this.status);
        dest.writeLong(this.version);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. For example, moving the
     * status read above the isSearchable byte would shift every later value.
     */
    protected SearchPlaylist(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.thumbnail = in.readString();
        this.language = in.readString();
        this.category = in.readString();
        this.languageid = in.readString();
        this.isSearchable = in.readByte() != 0;
        this.status = in.readString();
        this.version = in.readLong();
    }

    /**
     * The framework entry point for unparceling; newArray only allocates the array and leaves its
     * slots null.
     */
    public static final Creator<SearchPlaylist> CREATOR = new Creator<SearchPlaylist>() {
        @Override
        public SearchPlaylist createFromParcel(Parcel source) {
            return new SearchPlaylist(source);
        }

        @Override
        public SearchPlaylist[] newArray(int size) {
            return new SearchPlaylist[size];
        }
    };
}
