/*
 * Carries a user's settings update: the notification flag, track language list, panel order, a
 * queue dump and two language choices, all mapped to JSON by Gson. The panel entries reuse the
 * PanelSequence type from the response package, so a change to that type changes this request's
 * JSON too. Under Gson's default settings, fields left null are omitted.
 */
package com.library.api.request.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.library.api.response.settings.PanelSequence;

import java.util.List;

public class UpdateUserPreferenceRequest {

    @SerializedName("userId")
    @Expose
    private String userId;
    /**
     * A Boolean wrapper, so null means the flag is left out of the JSON rather than sent as false.
     */
    @SerializedName("isNotificationOn")
    @Expose
    private Boolean isNotificationOn;
    @SerializedName("trackLanguage")
    @Expose
    private List<String> trackLanguage;
    @SerializedName("panelSequences")
    @Expose
    private List<PanelSequence> panelSequences;
    /**
     * Sent as a JSON array of strings. The setter keeps the caller's list by reference rather than
     * copying it.
     */
    @SerializedName("queueDump")
    @Expose
    private List<String> queueDump;
    @SerializedName("trackTitleLanguage")
    @Expose
    private String trackTitleLanguage;
    /**
     * The JSON key is lyricistLanguage while the field and accessors say lyricsLanguage. Gson goes
     * by the annotation, so the body always uses lyricistLanguage.
     */
    @SerializedName("lyricistLanguage")
    @Expose
    private String lyricsLanguage;

    public String getLyricsLanguage() {
        return lyricsLanguage;
    }

    public List<PanelSequence> getPanelSequences() {
        return panelSequences;
    }

    public List<String> getQueueDump() {
        return queueDump;
    }

    public List<String> getTrackLanguage() {
        return trackLanguage;
    }

    public String getTrackTitleLanguage() {
        return trackTitleLanguage;
    }

    public String getUserId() {
        return userId;
    }

    public Boolean isNotificationOn() {
        return isNotificationOn;
    }

    public void setLyricsLanguage(String lyricsLanguage) {
        this.lyricsLanguage = lyricsLanguage;
    }

    public void setNotificationOn(Boolean notificationOn) {
        isNotificationOn = notificationOn;
    }

    public void setPanelSequences(List<PanelSequence> panelSequences) {
        this.panelSequences = panelSequences;
    }

    public void setQueueDump(List<String> queueDump) {
        this.queueDump = queueDump;
    }

    public void setTrackLanguage(List<String> trackLanguage) {
        this.trackLanguage = trackLanguage;
    }

    public void setTrackTitleLanguage(String trackTitleLanguage) {
        this.trackTitleLanguage = trackTitleLanguage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Labels the last entry lyricistLanguage to match the JSON key. trackTitleLanguage and
        // that language value are printed unquoted, unlike userId.
        return "UpdateUserPreferenceRequest{" +
                "userId='" + userId + '\'' +
                ", isNotificationOn=" + isNotificationOn +
                ", trackLanguage=" + trackLanguage +
                ", panelSequences=" + panelSequences +
                ", queueDump=" + queueDump +
                ", trackTitleLanguage=" + trackTitleLanguage +
                ", lyricistLanguage=" + lyricsLanguage +
                '}';
    }
}
