/*
 * Model of a track language. Gson fills id, name and status from the metadata response. A screen
 * toggles isSelected locally, and the Parcelable methods carry all four values between components.
 */
package com.library.api.response.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A track language from the metadata response, plus a local selection flag that is not serialized.
 */
public class Language implements Parcelable {

    /**
     * Being transient, this flag is skipped by Gson, so it is false after parsing. It is still
     * written to the parcel, so a selection survives being passed in a Bundle.
     */
    private transient boolean isSelected = false;

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Needed by Gson, which builds the object and then sets the fields.
     */
    public Language() {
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "Language{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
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
        // Parcels have no boolean writer here, so the flag goes out as a byte: 1 means selected
        // and 0 means not.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order writeToParcel writes. Any byte other than 0 reads back as selected.
     */
    protected Language(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.status = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Language> CREATOR = new Parcelable.Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel source) {
            return new Language(source);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };
}
