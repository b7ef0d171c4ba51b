/*
 * Asks for a page of a section's subsections by section id, limit and offset, with a beta flag, as
 * a JSON body.
 */
package com.library.api.request.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllSubSectionDataRequest {

    @Expose
    @SerializedName("sectionId")
    private String sectionId;

    @Expose
    @SerializedName("limit")
    private long limit;

    @Expose
    @SerializedName("offset")
    private long offset;

    @Expose
    @SerializedName("isBetaEnabled")
    private boolean isBetaEnabled;


    public long getLimit() {
        return limit;
    }

    public long getOffset() {
        return offset;
    }

    public String getSectionId() {
        return sectionId;
    }

    /**
     * The accessors are isIsBetaEnabled and setIsBetaEnabled, so bean-style tools see a property
     * named isBetaEnabled; Gson goes by the field and its key. With no toString override, logs
     * show the default Object form.
     */
    public boolean isIsBetaEnabled() {
        return isBetaEnabled;
    }

    public void setIsBetaEnabled(boolean betaEnabled) {
        isBetaEnabled = betaEnabled;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
