/*
 * Holds the criteria for a search call: the user, a search key, lists of content type and language
 * ids, free-text filters, limit and offset values, and two flags, all written to JSON by Gson
 * under the @SerializedName keys. Under Gson's default settings, fields left null are dropped from
 * the JSON, so unset filters are simply absent from the body. Several fields have two accessors
 * with different names that read or write the same value.
 */
package com.library.api.request.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchRequest {
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("searchKey")
    @Expose
    private String searchKey;
    /**
     * A String here, not a boolean as in the playlist request, so Gson sends it quoted, e.g.
     * "isBetaEnabled":"true". Both setBetaEnabled and setIsBetaEnabled write this one field.
     */
    @SerializedName("isBetaEnabled")
    @Expose
    private String isBetaEnabled;
    /**
     * Sent as a JSON array of ids. By default a null leaves the key out, while an empty list is
     * sent as [].
     */
    @SerializedName("contentTypeId")
    @Expose
    private List<String> contentTypeId;
    @SerializedName("languageId")
    @Expose
    private List<String> languageId;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("lyricist")
    @Expose
    private String lyricist;
    @SerializedName("artist")
    @Expose
    private String artist;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Stored as text, so Gson writes limit and offset as quoted strings such as "20" and "0".
     * Nothing here checks that they hold numbers.
     */
    @SerializedName("limit")
    @Expose
    private String limit;
    @SerializedName("offset")
    @Expose
    private String offset;

    /**
     * A Boolean wrapper, so it can stay null and be left out, whereas a primitive would always
     * send false. getListen and isListen return the same value.
     */
    @SerializedName("isListen")
    @Expose
    private Boolean isListen;


    public String getArtist() {
        return artist;
    }

    public String getCategory() {
        return category;
    }

    public List<String> getContentTypeId() {
        return contentTypeId;
    }

    public String getIsBetaEnabled() {
        return isBetaEnabled;
    }

    public List<String> getLanguageId() {
        return languageId;
    }

    public String getLimit() {
        return limit;
    }

    public Boolean getListen() {
        return isListen;
    }

    public String getLyricist() {
        return lyricist;
    }

    public String getOffset() {
        return offset;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }
    /**
     * Returns the same category string as getCategory despite the is prefix; isTitle below
     * likewise mirrors getTitle.
     */
    public String isCategory() {
        return category;
    }

    public Boolean isListen() {
        return isListen;
    }

    public String isTitle() {
        return title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setBetaEnabled(String betaEnabled) {
        isBetaEnabled = betaEnabled;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContentTypeId(List<String> contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public void setIsBetaEnabled(String isBetaEnabled) {
        this.isBetaEnabled = isBetaEnabled;
    }

    public void setLanguageId(List<String> languageId) {
        this.languageId = languageId;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setListen(Boolean listen) {
        isListen = listen;
    }

    public void setLyricist(String lyricist) {
        this.lyricist = lyricist;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints every field. String fields are quoted, while lists and isListen use their own
     * toString, so a null list shows as null and a filled one as [a, b].
     */
    @Override
    public String toString() {
        return "SearchRequest{" +
                "userId='" + userId + '\'' +
                ", searchKey='" + searchKey + '\'' +
                ", isBetaEnabled='" + isBetaEnabled + '\'' +
                ", contentTypeId=" + contentTypeId +
                ", languageId=" + languageId +
                ", category='" + category + '\'' +
                ", lyricist='" + lyricist + '\'' +
                ", artist='" + artist + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", limit='" + limit + '\'' +
                ", offset='" + offset + '\'' +
                ", isListen=" + isListen +
                '}';
    }
}
