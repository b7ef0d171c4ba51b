/*
 * Asks for a page of a panel's data for a user, with limit, offset and a beta flag, as a JSON
 * body. The accessors are getters and setters with no extra logic.
 */
package com.library.api.request.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPanelDataRequest {

    @Expose
    @SerializedName("panelId")
    private String panelId;

    @Expose
    @SerializedName("limit")
    private long limit;

    @Expose
    @SerializedName("offset")
    private long offset;

    @Expose
    @SerializedName("userId")
    private String userId;

    /**
     * The field is named isBetaUser but goes out under the key isBetaEnabled; the accessors follow
     * the field name.
     */
    @Expose
    @SerializedName("isBetaEnabled")
    private boolean isBetaUser;

    public long getLimit() {
        return limit;
    }

    public long getOffset() {
        return offset;
    }

    public String getPanelId() {
        return panelId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isBetaUser() {
        return isBetaUser;
    }

    public void setBetaUser(boolean betaUser) {
        isBetaUser = betaUser;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * userId is left out of this string, and the flag shows under its JSON key isBetaEnabled, not
     * the field name.
     */
    @Override
    public String toString() {
        return "GetPanelDataRequest{" +
               "panelId='" + panelId + '\'' +
               ", limit=" + limit +
               ", offset=" + offset +
               ", isBetaEnabled=" + isBetaUser +
               '}';
    }
}
