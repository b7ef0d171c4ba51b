package com.talleria.brahmavidya.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.library.api.response.home.PlayListDetails;

@Entity(tableName = "playlist")
public class PlaylistEntity {

    /**
     * Local key generated by Room, which getId does not return; it appears only in toString.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * Holds the server id of the playlist, which FavouritePlaylistEntity rows point to.
     */
    @ColumnInfo(name = "album_id")
    public String albumId;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "is_user_created")
    public boolean userCreated;

    @ColumnInfo(name = "is_searchable")
    public boolean searchable;

    @ColumnInfo(name = "status")
    public String status;

    @ColumnInfo(name = "thumbnail")
    public String thumbnail;

    @ColumnInfo(name = "created_at")
    public long createdAt;

    @ColumnInfo(name = "updated_at")
    public long updatedAt;

    @ColumnInfo(name = "artist")
    public String artist;

    /**
     * Neither the constructor nor getPlaylists touches this column, so it keeps whatever was
     * assigned to the field directly.
     */
    @ColumnInfo(name = "published_date")
    public String publishDate;

    /**
     * Unlike the other columns this field is private, so Room reaches it through getTrackCount and
     * setTrackCount, and renaming either accessor would break that mapping.
     */
    @ColumnInfo(name = "track_count")
    private long trackCount;

    public PlaylistEntity() {
    }

    /**
     * Copies the server fields one for one. createdAt and updatedAt come from the response here,
     * not from the local clock as in the favourite entities.
     */
    public PlaylistEntity(PlayListDetails playListDetails) {
        this.albumId = playListDetails.getId();
        this.name = playListDetails.getName();
        this.userCreated = playListDetails.isUserCreated();
        this.searchable = playListDetails.isSearchable();
        this.status = playListDetails.getStatus();
        this.thumbnail = playListDetails.getThumbnail();
        this.createdAt = playListDetails.getCreatedAt();
        this.updatedAt = playListDetails.getUpdatedAt();
        this.artist = playListDetails.getArtist();
        this.trackCount = playListDetails.getTrackCount();
    }

    /**
     * Returns albumId, not the local id, and getPlaylists relies on this to rebuild the
     * playlist id.
     */
    public String getId() {
        return albumId;
    }

    public String getArtist() {
        return artist;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getTrackCount() {
        return trackCount;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isSearchable() {
        return searchable;
    }

    public boolean isUserCreated() {
        return userCreated;
    }

    public void setTrackCount(long trackCount) {
        this.trackCount = trackCount;
    }

    @Override
    public String toString() {
        // The label printed is DbAlbum, not the class name.
        return "DbAlbum{" +
                "id=" + id +
                ", albumId='" + albumId + '\'' +
                ", name='" + name + '\'' +
                ", isUserCreated=" + userCreated +
                ", isSearchable=" + searchable +
                ", status='" + status + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", artist='" + artist + '\'' +
                ", publishDate='" + publishDate + '\'' +
                ", trackCount=" + trackCount +
                '}';
    }
}
