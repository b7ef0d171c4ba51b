/*
 * Carries the sub-section panels that Gson reads from the "subSections" JSON key, as PanelData
 * elements. The list stays null when the key is absent. Unlike PanelData, this holder is not
 * Parcelable.
 */
package com.library.api.response.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllSubSectionData {

    @Expose
    @SerializedName("subSections")
    private List<PanelData> subSectionData = null;

    public List<PanelData> getSubSectionData() {
        return subSectionData;
    }

    public void setSubSectionData(List<PanelData> subSectionData) {
        this.subSectionData = subSectionData;
    }

    @Override
    public String toString() {
        return "AllSubSectionData{" +
                "subSectionData=" + subSectionData +
                '}';
    }
}
