/*
 * Describes one category with an id read from the "_id" key, a name, an active flag, and creation
 * and update times as longs. Gson fills it from JSON. It travels through Android Parcels by
 * writing the five fields in a fixed order, which the Parcel constructor reads back in the same
 * order.
 */
package com.library.api.response.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryDetails implements Parcelable {


    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("isActive")
    private boolean isActive;
    /**
     * The JSON value must be a number that fits in a long; a missing key leaves 0, and the same
     * holds for updatedAt.
     */
    @Expose
    @SerializedName("createdAt")
    private long createdAt;
    @Expose
    @SerializedName("updatedAt")
    private long updatedAt;


    public long getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return name;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isIsActive() {
        return isActive;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        return "CategoryDetails{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isActive=" + isActive +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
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
        // The flag is stored as one byte, 1 for true and 0 for false, matching the != 0 test in
        // the Parcel constructor.
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.updatedAt);
    }

    public CategoryDetails() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: two strings, a byte, then
     * two longs. Adding or reordering a field on one side without the other shifts every later
     * read, so for example createdAt would receive updatedAt's value.
     */
    protected CategoryDetails(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // Any nonzero byte counts as true, so a written 1 reads back as true and 0 as false.
        this.isActive = in.readByte() != 0;
        this.createdAt = in.readLong();
        this.updatedAt = in.readLong();
    }

    public static final Creator<CategoryDetails> CREATOR = new Creator<CategoryDetails>() {
        @Override
        public CategoryDetails createFromParcel(Parcel source) {
            return new CategoryDetails(source);
        }

        @Override
        public CategoryDetails[] newArray(int size) {
            return new CategoryDetails[size];
        }
    };
}
