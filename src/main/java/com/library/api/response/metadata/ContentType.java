/*
 * Describes one content type from the metadata payload: id, name, status, color code, timestamps
 * and a useInFilter flag. It also holds an isSelected flag that carries no JSON annotations. Gson
 * fills the annotated fields, while isSelected changes only through setSelected or the Parcel
 * constructor and survives parceling. The write and read sides keep one field order that ends with
 * isSelected.
 */
package com.library.api.response.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentType implements Parcelable {
    /**
     * Unlike the fields below, this one has no Expose or SerializedName annotation; it starts
     * false and only setSelected or the Parcel constructor change it.
     */
    private boolean isSelected = false;

    @Expose
    @SerializedName("createdAt")
    private long createdAt;
    @Expose
    @SerializedName("updatedAt")
    private long updatedAt;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("useInFilter")
    private boolean useInFilter;
    /**
     * Kept as the raw string from JSON; nothing here parses or checks its format.
     */
    @Expose
    @SerializedName("colorCode")
    private String colorCode;

    public ContentType() {
    }

    public String getColorCode() {
        return colorCode;
    }

    public long getCreatedAt() {
        return createdAt;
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

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isUseInFilter() {
        return useInFilter;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUseInFilter(boolean useInFilter) {
        this.useInFilter = useInFilter;
    }

    @Override
    public String toString() {
        return "ContentType{" +
                "createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", useInFilter=" + useInFilter +
                ", colorCode='" + colorCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order is shared with the Parcel constructor: two longs, three strings, a byte,
        // a string, a byte.
        dest.writeLong(this.createdAt);
        dest.writeLong(this.updatedAt);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.status);
        dest.writeByte(this.useInFilter ? (byte) 1 : (byte) 0);
        dest.writeString(this.colorCode);
        // isSelected is written last, so a value set through setSelected before parceling is
        // restored on read.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected ContentType(Parcel in) {
        this.createdAt = in.readLong();
        this.updatedAt = in.readLong();
        this.id = in.readString();
        this.name = in.readString();
        this.status = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written for booleans.
        this.useInFilter = in.readByte() != 0;
        this.colorCode = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Parcel and MetaDataData's createTypedArrayList use this Creator to rebuild instances.
     */
    public static final Parcelable.Creator<ContentType> CREATOR = new Parcelable.Creator<ContentType>() {
        @Override
        public ContentType createFromParcel(Parcel source) {
            return new ContentType(source);
        }

        @Override
        public ContentType[] newArray(int size) {
            return new ContentType[size];
        }
    };
}
