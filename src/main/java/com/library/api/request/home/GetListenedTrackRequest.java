/*
 * Sends a user id and a last date as a JSON body.
 */
package com.library.api.request.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetListenedTrackRequest {

    /**
     * Kept as a String, so it is sent exactly as set, with no date parsing or formatting here.
     */
    @Expose
    @SerializedName("lastDate")
    private String lastDate;

    @Expose
    @SerializedName("userId")
    private String userId;


    public String getLastDate() {
        return lastDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "GetListenedTrackRequest{" +
               "lastDate='" + lastDate + '\'' +
               ", userId='" + userId + '\'' +
               '}';
    }
}
