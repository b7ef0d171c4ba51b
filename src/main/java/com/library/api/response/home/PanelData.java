/*
 * Describes one panel: its id and name, display and type settings, a status, category and album
 * ids, nested panel type details, and optional lists of categories, playlists, tracks and
 * sections. Gson fills the annotated fields from JSON. The object crosses Android component
 * boundaries as a Parcelable whose writeToParcel and Parcel constructor walk the same sixteen
 * fields in the same order. The newPanel value carries no JSON annotation and is not parceled.
 * PanelData is the element type of the lists in GetSectionData and AllSubSectionData.
 */
package com.library.api.response.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.metadata.Section;

import java.util.List;

public class PanelData implements Parcelable {


    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Kept as a String; Gson accepts either a JSON string or a number here and stores its text, so
     * any numeric use needs parsing by the caller.
     */
    @Expose
    @SerializedName("maxDisplayItems")
    private String maxDisplayItems;
    @Expose
    @SerializedName("panelTypeId")
    private String panelTypeId;
    @Expose
    @SerializedName("contentTypeId")
    private String contentTypeId;
    /**
     * Stored as the raw JSON text, not parsed into a date type.
     */
    @Expose
    @SerializedName("tillLatestEditionDate")
    private String tillLatestEditionDate;
    /**
     * An int: a missing key leaves 0, and a JSON value that is not an integer makes Gson's parse
     * fail.
     */
    @Expose
    @SerializedName("tillTrendingDays")
    private int tillTrendingDays;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("categoryId")
    private String categoryId;
    @Expose
    @SerializedName("panelTypeDetails")
    private PanelTypeDetails panelTypeDetails;
    @Expose
    @SerializedName("mySequence")
    private int mySequence;
    /**
     * Each of the four lists below is null, not empty, when its key is absent from the JSON, and
     * any of them can be null independently of the others.
     */
    @Expose
    @SerializedName("categoryDetails")
    private List<CategoryDetails> categoryDetails = null;

    @Expose
    @SerializedName("playlists")
    private List<PlayListDetails> playlistsData = null;

    @Expose
    @SerializedName("tracks")
    private List<TrackDetails> trackList = null;

    /**
     * Set only through setNewPanel. It is not part of the Parcel layout, so a copy rebuilt from a
     * Parcel starts at 0 whatever the source held.
     */
    private int newPanel = 0;


    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * Declared after its accessors, but it is still parceled, as the last value in both
     * writeToParcel and the Parcel constructor.
     */
    @Expose
    @SerializedName("albumId")
    private String albumId;
    /**
     * Section elements come from the metadata package and must be Parcelable with a CREATOR for
     * the typed-list read below.
     */
    @Expose
    @SerializedName("sections")
    private List<Section> sectionList = null;

    public List<CategoryDetails> getCategoryDetails() {
        return categoryDetails;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getContentTypeId() {
        return contentTypeId;
    }

    public String getId() {
        return id;
    }

    public String getMaxDisplayItems() {
        return maxDisplayItems;
    }

    public int getMySequence() {
        return mySequence;
    }

    public String getName() {
        return name;
    }

    public int getNewPanel() {
        return newPanel;
    }

    public PanelTypeDetails getPanelTypeDetails() {
        return panelTypeDetails;
    }

    public String getPanelTypeId() {
        return panelTypeId;
    }

    public List<PlayListDetails> getPlaylistsData() {
        return playlistsData;
    }

    public List<Section> getSectionList() {
        return sectionList;
    }

    public String getStatus() {
        return status;
    }

    public String getTillLatestEditionDate() {
        return tillLatestEditionDate;
    }

    public int getTillTrendingDays() {
        return tillTrendingDays;
    }

    public List<TrackDetails> getTrackList() {
        return trackList;
    }

    public void setCategoryDetails(List<CategoryDetails> categoryDetails) {
        this.categoryDetails = categoryDetails;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setContentTypeId(String contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxDisplayItems(String maxDisplayItems) {
        this.maxDisplayItems = maxDisplayItems;
    }

    public void setMySequence(int mySequence) {
        this.mySequence = mySequence;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewPanel(int newPanel) {
        this.newPanel = newPanel;
    }

    public void setPanelTypeDetails(PanelTypeDetails panelTypeDetails) {
        this.panelTypeDetails = panelTypeDetails;
    }

    public void setPanelTypeId(String panelTypeId) {
        this.panelTypeId = panelTypeId;
    }

    public void setPlaylistsData(List<PlayListDetails> playlistsData) {
        this.playlistsData = playlistsData;
    }

    public void setSectionList(List<Section> sectionList) {
        this.sectionList = sectionList;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTillLatestEditionDate(String tillLatestEditionDate) {
        this.tillLatestEditionDate = tillLatestEditionDate;
    }

    public void setTillTrendingDays(int tillTrendingDays) {
        this.tillTrendingDays = tillTrendingDays;
    }

    public void setTrackList(List<TrackDetails> trackList) {
        this.trackList = trackList;
    }

    @Override
    public String toString() {
        // Prints every field except newPanel; the nested lists and panel type details use their
        // elements' own toString.
        return "PanelData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", maxDisplayItems='" + maxDisplayItems + '\'' +
                ", panelTypeId='" + panelTypeId + '\'' +
                ", contentTypeId='" + contentTypeId + '\'' +
                ", tillLatestEditionDate='" + tillLatestEditionDate + '\'' +
                ", tillTrendingDays=" + tillTrendingDays +
                ", status='" + status + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", panelTypeDetails=" + panelTypeDetails +
                ", mySequence=" + mySequence +
                ", categoryDetails=" + categoryDetails +
                ", playlistsData=" + playlistsData +
                ", trackList=" + trackList +
                ", sectionList=" + sectionList +
                ", albumId='" + albumId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the Parcel layout: scalar strings and ints, then the nested panel
        // type details, mySequence, the four typed lists, and albumId last. The Parcel constructor
        // must read in exactly this order, and inserting a field here without the matching read
        // shifts every later value.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.maxDisplayItems);
        dest.writeString(this.panelTypeId);
        dest.writeString(this.contentTypeId);
        dest.writeString(this.tillLatestEditionDate);
        dest.writeInt(this.tillTrendingDays);
        dest.writeString(this.status);
        dest.writeString(this.categoryId);
        // writeParcelable stores the object's class name before its fields, so null is allowed and
        // PanelTypeDetails must itself be Parcelable.
        dest.writeParcelable(this.panelTypeDetails, flags);
        dest.writeInt(this.mySequence);
        // Each typed list carries a length (-1 for null) followed by each element's fields with no
        // class names, so the reader must pass the matching CREATOR in the same order: categories,
        // playlists, tracks, sections.
        dest.writeTypedList(this.categoryDetails);
        dest.writeTypedList(this.playlistsData);
        dest.writeTypedList(this.trackList);
        dest.writeTypedList(this.sectionList);
        dest.writeString(this.albumId);
    }

    public PanelData() {
    }

    /**
     * Mirrors writeToParcel with one read per write. For example, if a new String were written
     * after status but read after categoryId, categoryId would receive the new value and every
     * later read would be misaligned.
     */
    protected PanelData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.maxDisplayItems = in.readString();
        this.panelTypeId = in.readString();
        this.contentTypeId = in.readString();
        this.tillLatestEditionDate = in.readString();
        this.tillTrendingDays = in.readInt();
        this.status = in.readString();
        this.categoryId = in.readString();
        // The PanelTypeDetails class loader resolves the class name written by writeParcelable; a
        // null written there reads back as null.
        this.panelTypeDetails = in.readParcelable(PanelTypeDetails.class.getClassLoader());
        this.mySequence = in.readInt();
        // Each list is rebuilt with its element type's CREATOR; a written -1 length yields null,
        // and a zero length yields an empty list.
        this.categoryDetails = in.createTypedArrayList(CategoryDetails.CREATOR);
        this.playlistsData = in.createTypedArrayList(PlayListDetails.CREATOR);
        this.trackList = in.createTypedArrayList(TrackDetails.CREATOR);
        this.sectionList = in.createTypedArrayList(Section.CREATOR);
        this.albumId = in.readString();
    }

    public static final Parcelable.Creator<PanelData> CREATOR = new Parcelable.Creator<PanelData>() {
        @Override
        public PanelData createFromParcel(Parcel source) {
            return new PanelData(source);
        }

        @Override
        public PanelData[] newArray(int size) {
            return new PanelData[size];
        }
    };
}
