/*
 * Sends a file name, a type and a beta flag as a JSON body.
 */
package com.library.api.request.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetFilePanelRequest {
    @Expose
    @SerializedName("fileName")
    private String fileName;

    /**
     * A primitive boolean, so it is false until set and is always present in the JSON.
     */
    @Expose
    @SerializedName("isBetaEnabled")
    private boolean isBetaEnabled;

    @Expose
    @SerializedName("type")
    private String type;


    public String getFileName() {
        return fileName;
    }

    public String getType() {
        return type;
    }

    public boolean isBetaEnabled() {
        return isBetaEnabled;
    }

    public void setBetaEnabled(boolean betaEnabled) {
        isBetaEnabled = betaEnabled;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The output lists type before the flag, not in field order.
     */
    @Override
    public String toString() {
        return "GetFilePanelRequest{" +
               "fileName='" + fileName + '\'' +
               ", type='" + type + '\'' +
               ", isBetaEnabled=" + isBetaEnabled +
               '}';
    }
}
