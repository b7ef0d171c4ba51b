/*
 * Sends a file name and a type as a two-field JSON body.
 */
package com.library.api.request.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetFileSectionRequest {
    @Expose
    @SerializedName("fileName")
    private String fileName;

    @Expose
    @SerializedName("type")
    private String type;


    public String getFileName() {
        return fileName;
    }

    public String getType() {
        return type;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Labelled GetFileRequest, the same as GetFileAlbumRequest's output.
     */
    @Override
    public String toString() {
        return "GetFileRequest{" +
               "fileName='" + fileName + '\'' +
               ", type='" + type + '\'' +
               '}';
    }
}
