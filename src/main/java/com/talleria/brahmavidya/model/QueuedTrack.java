/*
 * Represents one entry of the play queue: a wrapped Track plus queue data. That data is when the
 * entry was added, a saved playback position, an index, whether it was added by hand, a playing
 * status code and a source string. It is built either from a stored TrackEntity, which copies its
 * columns into a new Track and TrackDetails and sets the listened flag, or around an existing
 * Track. Lombok generates the getters and setters for the annotated fields, while addedAt and
 * playingStatus get hand-written setters. Every field except the listened flag, which lives inside
 * the Track's details, is written to a Parcel and read back in the same order.
 */
package com.talleria.brahmavidya.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talleria.brahmavidya.db.entity.TrackEntity;
import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;
import com.library.interfaces.Playable;

import java.util.Arrays;

import lombok.Getter;
import lombok.Setter;

public class QueuedTrack implements Playable, Parcelable {
    public static final Parcelable.Creator<QueuedTrack> CREATOR = new Parcelable.Creator<QueuedTrack>() {
        @Override
        public QueuedTrack createFromParcel(Parcel source) {
            return new QueuedTrack(source);
        }

        @Override
        public QueuedTrack[] newArray(int size) {
            return new QueuedTrack[size];
        }
    };
    @Getter
    private Track track;
    @Getter
    private long addedAt;
    @Getter
    @Setter
    private long playedPosition;
    @Getter
    @Setter
    private int index;
    @Getter
    @Setter
    private boolean addedManual;
    /**
     * Defaults to 2, the status that Queue's search for waiting manual tracks looks for. Status 1
     * marks the track that Queue.restoreQueue makes current. The Track-only constructor keeps the
     * default.
     */
    @Getter
    private int playingStatus = 2;
    @Getter
    @Setter
    private String source;

    public QueuedTrack(TrackEntity trackEntity, int playingStatus,
                       boolean addedManual, boolean isListened, long addedAt, String source) {
        this.addedManual = addedManual;
        this.playingStatus = playingStatus;
        this.addedAt = addedAt;
        this.source = source;

        Track track = new Track();
        track.setTrackId(trackEntity.getTrackId());

        TrackDetails details = new TrackDetails();
        details.setId(trackEntity.getTrackId());
        details.setAlbumId(trackEntity.getAlbumId());
        details.setArtist(trackEntity.getArtist());
        // The comma-joined category ids are split back into a list, so "3,7" gives ["3","7"].
        // Arrays.asList returns a fixed-size list.
        details.setCategoryIDs(Arrays.asList(trackEntity.getCategoryIds().split(",")));
        details.setCreatedBy(trackEntity.getCreatedBy());
        details.setSearchable(trackEntity.isSearchable());
        details.setLanguageID(trackEntity.getLanguageId());
        details.setMediaName(trackEntity.getTrackUrl());
        details.setName(trackEntity.getName());
        details.setNameHin(trackEntity.getNameHin());
        details.setNameGuj(trackEntity.getNameGuj());
        details.setStatus(trackEntity.getStatus());
        details.setShouldDisplayLyrics(trackEntity.shouldDisplayLyrics());
        details.setPublishDate(trackEntity.getPublishDate());
        details.setThumbnail(trackEntity.getThumbnail());
        details.setCreatedAt(trackEntity.getCreatedAt());
        details.setContentTypeId(trackEntity.getContentTypeId());
        details.setUpdatedAt(trackEntity.getUpdatedAt());
        // The listened flag is stored on TrackDetails, not as a field of this class. isListen and
        // setListen read and write it there.
        details.setListen(isListened);
        details.setDuration(trackEntity.getDuration());

        track.setTracksDetails(details);

        this.track = track;
    }

    public QueuedTrack(Track track) {
        this.track = track;
    }

    @Override
    public String getId() {
        return track.getId();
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

    public boolean isListen() {
        // The wrapped Track must carry details, because both listened accessors go through
        // getTracksDetails with no null check.
        return track.getTracksDetails().isListen();
    }

    public void setListen(boolean isListened) {
        track.getTracksDetails().setListen(isListened);
    }

    public void setPlayingStatus(int playingStatus) {
        this.playingStatus = playingStatus;
    }

    public void setAddedAt(long addedAt) {
        this.addedAt = addedAt;
    }

    @Override
    public String toString() {
        return "QueuedTrack{" +
                "id ="+getId()+
                "name ="+getName()+
                ", isAddedManual=" + addedManual +
                ", playingStatus=" + playingStatus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor. The boolean
        // travels as a byte: 1 for true and 0 for false.
        dest.writeParcelable(this.track, flags);
        dest.writeLong(this.addedAt);
        dest.writeLong(this.playedPosition);
        dest.writeInt(this.index);
        dest.writeByte(this.addedManual ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playingStatus);
        dest.writeString(this.source);
    }

    protected QueuedTrack(Parcel in) {
        this.track = in.readParcelable(Track.class.getClassLoader());
        this.addedAt = in.readLong();
        this.playedPosition = in.readLong();
        this.index = in.readInt();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written in writeToParcel.
        this.addedManual = in.readByte() != 0;
        this.playingStatus = in.readInt();
        this.source = in.readString();
    }
}
