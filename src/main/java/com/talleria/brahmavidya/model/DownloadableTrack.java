/*
 * Wraps a Track with download progress, meaning a status code, bytes downloaded and total bytes,
 * so that download code can work with it through the Downloadable interface. It is built either
 * from a stored TrackEntity, whose columns are copied into a new Track and TrackDetails, or around
 * an existing Track. Id, name, image and info come from the wrapped Track, and the URL is the
 * details' media name. The progress fields change only through the setters, and all four fields
 * can be sent through a Parcel.
 */
package com.talleria.brahmavidya.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talleria.brahmavidya.db.entity.TrackEntity;
import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;
import com.library.interfaces.Downloadable;
import com.library.util.common.CommonUtils;

import java.util.Arrays;

public class DownloadableTrack implements Downloadable, Parcelable {
    public static final Parcelable.Creator<DownloadableTrack> CREATOR = new Parcelable.Creator<DownloadableTrack>() {
        @Override
        public DownloadableTrack createFromParcel(Parcel source) {
            return new DownloadableTrack(source);
        }

        @Override
        public DownloadableTrack[] newArray(int size) {
            return new DownloadableTrack[size];
        }
    };
    private Track track;
    /**
     * -1 marks a status that was never given. The Track-only constructor and any object built that
     * way keep it until setDownloadStatus is called.
     */
    private int status = -1;
    private long downloadedBytes;
    private long totalBytes;

    public DownloadableTrack(TrackEntity entity, int status) {
        this.status = status;

        Track track = new Track();
        track.setTrackId(entity.getTrackId());

        TrackDetails details = new TrackDetails();
        details.setId(entity.getTrackId());
        details.setAlbumId(entity.getAlbumId());
        details.setArtist(entity.getArtist());
        // Category ids are stored as one comma-joined string, and splitting rebuilds the list, so
        // "3,7" gives ["3","7"]. Arrays.asList returns a fixed-size list, so adding to or removing
        // from it later throws.
        details.setCategoryIDs(Arrays.asList(entity.getCategoryIds().split(",")));
        details.setCreatedBy(entity.getCreatedBy());
        details.setSearchable(entity.isSearchable());
        details.setShouldDisplayLyrics(entity.shouldDisplayLyrics());
        details.setLanguageID(entity.getLanguageId());
        // The stored track URL becomes the media name, and getUrl hands that back as the download
        // address.
        details.setMediaName(entity.getTrackUrl());
        details.setName(entity.getName());
        details.setNameHin(entity.getNameHin());
        details.setNameGuj(entity.getNameGuj());
        details.setStatus(entity.getStatus());
        details.setPublishDate(entity.getPublishDate());
        details.setThumbnail(entity.getThumbnail());
        details.setDuration(entity.getDuration());
        details.setCreatedAt(entity.getCreatedAt());
        details.setUpdatedAt(entity.getUpdatedAt());
        details.setContentTypeId(entity.getContentTypeId());

        track.setTracksDetails(details);

        this.track = track;
    }

    public DownloadableTrack(Track track) {
        this.track = track;
    }

    public Track getTrack() {
        return track;
    }

    @Override
    public int calculateProgressInPercentage() {
        // The downloaded size is multiplied by 100 before dividing, so small fractions are not
        // lost. For 512 of 2048 bytes the result is 51200 / 2048 = 25, and for 1000 of 3000 it is
        // 33.33, which the int cast cuts to 33. The total goes through CommonUtils.getSafeDivisor
        // before the division.
        return (int) ((float) (getDownloadedSize() * 100) / CommonUtils.getSafeDivisor(getTotalSize()));
    }

    @Override
    public int getDownloadStatus() {
        return status;
    }

    @Override
    public long getDownloadedSize() {
        return downloadedBytes;
    }

    @Override
    public String getId() {
        return track.getId();
    }

    @Override
    public String getIdentifier() {
        // The identifier is the same string as the id, so anything keyed by either one finds the
        // same download.
        return getId();
    }

    @Override
    public String getImage() {
        return track.getImage();
    }

    @Override
    public String getInfo() {
        return track.getInfo();
    }

    @Override
    public String getName() {
        return track.getName();
    }

    @Override
    public long getTotalSize() {
        return totalBytes;
    }

    @Override
    public String getUrl() {
        TrackDetails trackDetails = track.getTracksDetails();
        // A Track without details gives a null URL instead of throwing.
        return trackDetails != null ? trackDetails.getMediaName() : null;
    }

    @Override
    public boolean isPausedOrWaiting() {
        // Status codes 4, 5 and 6 all count as paused or waiting. Every other code, including the
        // starting -1, does not.
        return status == 5 || status == 4
                || status == 6;
    }

    @Override
    public void setDownloadStatus(int state) {
        this.status = state;
    }

    @Override
    public void setDownloadedSize(long downloadedSizeInBytes) {
        this.downloadedBytes = downloadedSizeInBytes;
    }

    @Override
    public void setTotalSize(long totalSizeInBytes) {
        this.totalBytes = totalSizeInBytes;
    }

    @Override
    public String toString() {
        return "DownloadableTrack{" +
                "track=" + track +
                ", downloadStatus=" + status +
                ", downloadedSizeInBytes=" + downloadedBytes +
                ", totalSizeInBytes=" + totalBytes +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (track, status, downloaded bytes, total bytes) must match the read
        // order in the Parcel constructor.
        dest.writeParcelable(this.track, flags);
        dest.writeInt(this.status);
        dest.writeLong(this.downloadedBytes);
        dest.writeLong(this.totalBytes);
    }

    protected DownloadableTrack(Parcel in) {
        // Track's class loader is needed to rebuild the nested Parcelable. A null track that was
        // written comes back as null.
        this.track = in.readParcelable(Track.class.getClassLoader());
        this.status = in.readInt();
        this.downloadedBytes = in.readLong();
        this.totalBytes = in.readLong();
    }
}
