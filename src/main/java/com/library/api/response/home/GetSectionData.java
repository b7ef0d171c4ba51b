/*
 * Holds a section's panels, read by Gson from the "panels" key and carried by
 * GetSectionDataResponse. Parceling writes the panel list as a typed list, and the Parcel
 * constructor rebuilds each element through PanelData.CREATOR. Every panel therefore depends on
 * PanelData keeping its own write and read order matched.
 */
package com.library.api.response.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.library.api.response.base.BaseFileResponse;

import java.util.List;

public class GetSectionData extends BaseFileResponse implements  Parcelable {
    @Expose
    @SerializedName("panels")
    private List<PanelData> panelData = null;

    public List<PanelData> getPanelData() {
        return panelData;
    }

    public void setPanelData(List<PanelData> panelData) {
        this.panelData = panelData;

    }

    public GetSectionData() {
    }

    @Override
    public String toString() {
        return "GetSectionData{" +
                "panelData=" + panelData +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as size -1; each panel is written without its class name.
        dest.writeTypedList(this.panelData);
    }

    protected GetSectionData(Parcel in) {
        // Returns null if a null list was written and an empty list for an empty one.
        this.panelData = in.createTypedArrayList(PanelData.CREATOR);
    }

    public static final Parcelable.Creator<GetSectionData> CREATOR = new Parcelable.Creator<GetSectionData>() {
        @Override
        public GetSectionData createFromParcel(Parcel source) {
            return new GetSectionData(source);
        }

        @Override
        public GetSectionData[] newArray(int size) {
            return new GetSectionData[size];
        }
    };
}
