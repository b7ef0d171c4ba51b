package com.talleria.brahmavidya.db.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;

@Entity(tableName = "track")
public class TrackEntity {

    /**
     * Local key generated by Room. Lookups by server track use trackId instead.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "track_id")
    @NonNull
    public String trackId;

    @ColumnInfo(name = "album_id")
    public String albumId;

    @ColumnInfo(name = "artist")
    public String artist;

    /**
     * Stored as a comma-joined string, so ids a and b become "a,b". An id that contains a comma
     * would come back as two ids after getHistory splits it.
     */
    @ColumnInfo(name = "category_ids")
    public String categoryId;

    @ColumnInfo(name = "created_by")
    public String createdBy;

    @ColumnInfo(name = "is_searchable")
    public boolean isSearchable;

    @ColumnInfo(name = "language_id")
    public String languageId;

    /**
     * Holds the media name from TrackDetails.getMediaName, and getHistory writes it back with
     * setMediaName.
     */
    @ColumnInfo(name = "track_url")
    public String trackUrl;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "name_gujarati")
    public String nameGuj;

    @ColumnInfo(name = "name_hindi")
    public String nameHin;

    @ColumnInfo(name = "duration")
    public long duration;

    @ColumnInfo(name = "published_date")
    public String publishDate;

    @ColumnInfo(name = "status")
    public String status;

    @ColumnInfo(name = "thumbnail")
    public String thumbnail;

    /**
     * createdAt and updatedAt come from the local clock at construction, not from the response, so
     * building the entity again gives new times.
     */
    @ColumnInfo(name = "created_at")
    public long createdAt;

    @ColumnInfo(name = "updated_at")
    public long updatedAt;

    @ColumnInfo(name = "content_type_id")
    public String contentTypeId;

    @ColumnInfo(name = "should_display_lyrics")
    public boolean shouldDisplayLyrics;

    public TrackEntity() {
    }

    /**
     * Reads getTracksDetails and uses it without a null check. A Track without details therefore
     * throws here, and the DatabaseManager row methods catch that inside their transaction and
     * roll back.
     */
    public TrackEntity(Track track) {
        this.trackId = track.getId();
        TrackDetails trackDetails = track.getTracksDetails();
        this.albumId = trackDetails.getAlbumId();
        this.artist = trackDetails.getArtist();
        // TextUtils.join gives "" for an empty list. getHistory's split then yields a list holding
        // one empty string rather than an empty list.
        this.categoryId = TextUtils.join(",", trackDetails.getCategoryIDs());
        this.createdBy = trackDetails.getCreatedBy();
        this.isSearchable = trackDetails.isSearchable();
        this.languageId = trackDetails.getLanguageID();
        this.trackUrl = trackDetails.getMediaName();
        this.name = trackDetails.getName();
        this.publishDate = trackDetails.getPublishDate();
        this.status = trackDetails.getStatus();
        this.thumbnail = trackDetails.getThumbnail();
        this.contentTypeId = trackDetails.getContentTypeId();
        this.shouldDisplayLyrics = trackDetails.isShouldDisplayLyrics();
        this.createdAt = System.currentTimeMillis();
        this.updatedAt = System.currentTimeMillis();
        this.nameGuj = trackDetails.getNameGuj();
        this.nameHin = trackDetails.getNameHin();
        this.duration = trackDetails.getDuration();
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * Returns the raw comma-joined string, not a list.
     */
    public String getCategoryIds() {
        return categoryId;
    }

    public String getContentTypeId() {
        return contentTypeId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public long getDuration() {
        return duration;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getName() {
        return name;
    }

    public String getNameGuj() {
        return nameGuj;
    }

    public String getNameHin() {
        return nameHin;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * This is the server id that the download, favourite and queue rows use as track_id.
     */
    public String getTrackId() {
        return trackId;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isSearchable() {
        return isSearchable;
    }

    public boolean shouldDisplayLyrics() {
        return shouldDisplayLyrics;
    }

    @Override
    public String toString() {
        // The label printed is DbTrack, not the class name. duration is shown in quotes even
        // though it is a number.
        return "DbTrack{" +
                "id=" + id +
                ", trackId='" + trackId + '\'' +
                ", albumId='" + albumId + '\'' +
                ", artist='" + artist + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", isSearchable=" + isSearchable +
                ", languageId='" + languageId + '\'' +
                ", trackUrl='" + trackUrl + '\'' +
                ", name='" + name + '\'' +
                ", nameGuj='" + nameGuj + '\'' +
                ", nameHin='" + nameHin + '\'' +
                ", publishDate='" + publishDate + '\'' +
                ", status='" + status + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", contentTypeId='" + contentTypeId + '\'' +
                ", duration='" + duration + '\'' +
                ", shouldDisplayLyrics=" + shouldDisplayLyrics +
                '}';
    }
}
