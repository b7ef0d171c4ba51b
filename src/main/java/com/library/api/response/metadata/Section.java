/*
 * Parcelable model of one home section, with its id, name, status, thumbnail and panel list. Gson
 * parses it from the metadata response. setPanelData lets a caller replace the panels, for example
 * with a reordered list. The parcel methods write and read the fields in the same fixed order.
 */
package com.library.api.response.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.library.api.response.home.PanelData;

import java.util.List;

/**
 * A home section (tab) from the metadata response, with its panels in their default order.
 */
public class Section implements Parcelable {

    /**
     * Accepts "id" or "_id"; if both are present, Gson keeps the one read last.
     */
    @Expose
    @SerializedName(value = "id", alternate = {"_id"})
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;
    /**
     * Null when the JSON has no "panels" key, and callers must allow for that.
     */
    @Expose
    @SerializedName("panels")
    private List<PanelData> panelData = null;

    public Section() {
    }

    public String getId() {
        return id;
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

    public List<PanelData> getPanelData() {
        return panelData;
    }

    /**
     * Stores the list that is passed in as is; no copy is made.
     */
    public void setPanelData(List<PanelData> panelData) {
        this.panelData = panelData;
    }

    @Override
    public String toString() {
        return "Section{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", panelData=" + panelData +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.status);
        dest.writeString(this.thumbnail);
        // writeTypedList writes a null list as a marker, and createTypedArrayList turns it back
        // into null. A missing panel list therefore stays null across the parcel. Each PanelData
        // is written through its own writeToParcel.
        dest.writeTypedList(this.panelData);
    }

    /**
     * Must read in the order writeToParcel writes: id, name, status, thumbnail, panels.
     */
    protected Section(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.status = in.readString();
        this.thumbnail = in.readString();
        this.panelData = in.createTypedArrayList(PanelData.CREATOR);
    }

    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel source) {
            return new Section(source);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };
}
