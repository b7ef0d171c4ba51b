/*
 * Parcelable model of a panel's type, with the slug as its only field. Gson fills it through the
 * no-argument constructor. The parcel constructor and CREATOR rebuild it when it is passed inside
 * a Bundle or Intent.
 */
package com.library.api.response.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The kind of a panel; its slug picks how the home screens show the panel.
 */
public class PanelTypeDetails implements Parcelable {

    @Expose
    @SerializedName("slug")
    private String slug;

    public PanelTypeDetails() {
    }

    public String getSlug() {
        return slug;
    }

    @Override
    public String toString() {
        return "PanelTypeDetails{" +
                "slug='" + slug + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The slug is the only parcelled value, so the parcel constructor reads exactly this one
        // string back.
        dest.writeString(this.slug);
    }

    protected PanelTypeDetails(Parcel in) {
        this.slug = in.readString();
    }

    public static final Parcelable.Creator<PanelTypeDetails> CREATOR = new Parcelable.Creator<PanelTypeDetails>() {
        @Override
        public PanelTypeDetails createFromParcel(Parcel source) {
            return new PanelTypeDetails(source);
        }

        @Override
        public PanelTypeDetails[] newArray(int size) {
            return new PanelTypeDetails[size];
        }
    };
}
