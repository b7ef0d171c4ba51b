/*
 * Persists per-user tracks, favourites, playlists, downloads, history and the play queue through
 * the DAOs of one shared Room database. Most public writes check their input on the calling
 * thread, return silently on null ids, blank ids or empty lists, and then pass the work to a
 * single-thread executor, so writes run one at a time in submission order. Reads, reorderQueue and
 * updateDownloadStatus run on the caller's thread. Multi-step row methods wrap their DAO calls in
 * a transaction that commits only if every call succeeds, and they log and swallow any exception.
 */
package com.talleria.brahmavidya.db.repository;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;

import com.talleria.brahmavidya.db.BrahmvidyaDatabase;
import com.talleria.brahmavidya.db.entity.DbHistory;
import com.talleria.brahmavidya.db.entity.DownloadEntity;
import com.talleria.brahmavidya.db.entity.DownloadWithTrack;
import com.talleria.brahmavidya.db.entity.FavouriteAlbumEntity;
import com.talleria.brahmavidya.db.entity.FavouriteArtistEntity;
import com.talleria.brahmavidya.db.entity.FavouritePlaylistEntity;
import com.talleria.brahmavidya.db.entity.FavouriteTrackEntity;
import com.talleria.brahmavidya.db.entity.PlaylistEntity;
import com.talleria.brahmavidya.db.entity.QueueWithTrack;
import com.talleria.brahmavidya.db.entity.QueuedTrackEntity;
import com.talleria.brahmavidya.db.entity.TrackEntity;
import com.talleria.brahmavidya.model.DownloadableTrack;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.library.General;
import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.home.PlayListDetails;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import static android.text.TextUtils.isEmpty;

public class DatabaseManager {


    /**
     * One worker thread, so queued writes never overlap. A read made right after a save call may
     * still run before that save reaches the database.
     */
    private final Executor executor;
    /**
     * Obtained once from BrahmvidyaDatabase.getInstance using the application object from General.
     */
    private final BrahmvidyaDatabase database;

    public DatabaseManager() {
        this.executor = Executors.newFixedThreadPool(1);
        this.database = BrahmvidyaDatabase.getInstance(General.getInstance());
    }

    /**
     * Removes the user's queue rows in one DAO call with no explicit transaction.
     */
    private void deleteQueueRows(String userId) {
        database.queueDao().deleteAllForUser(userId);
    }

    /**
     * Clears the user's rows through historyDao and leaves favourite_track rows as they are. Both
     * deleteFavouriteTracks and clearHistory end up here.
     */
    private void deleteFavouriteTrackRows(String userId) {
        database.historyDao().deleteForUser(userId);
    }

    /**
     * Keys the delete on the wrapped track's id, so downloadableTrack.getTrack() must be non-null.
     * The TrackEntity row written by saveDownloadRow stays in place.
     */
    private void removeDownloadRow(DownloadableTrack downloadableTrack, String userId) {
        database.downloadDao().deleteDownload(downloadableTrack.getTrack().getId(), userId);
    }

    private void removeFavouriteAlbumRow(String id, String userId) {
        database.favouriteAlbumDao().deleteAlbumFavourite(id, userId);
    }

    private void removeFavouriteTrackRow(String id, String userId) {
        database.favouriteTrackDao().deleteFavourite(id, userId);

    }

    /**
     * Deletes the pin from pinnedAlbumDao, the store that savePlaylistForUserRow writes to. The
     * PlaylistEntity row itself remains.
     */
    private void removeFavouritePlaylistRow(String id, String userId) {
        database.pinnedAlbumDao().deletePinnedAlbum(id, userId);

    }

    /**
     * Deletes the single history row for this track and user. This is how removeFromHistory drops
     * one entry without clearing the rest.
     */
    private void removeFavouriteTrackById(String trackId, String userId) {
        database.historyDao().deleteByKey(trackId, userId);
    }

    /**
     * Inserts the playlist details alone and links them to no user, whereas savePlaylistForUserRow
     * also writes the pin.
     */
    private void savePlaylistRow(PlayListDetails playListDetails) {
        // Commit happens only if setTransactionSuccessful is reached. Any exception skips that
        // call, so endTransaction in finally rolls back and the error is only logged.
        database.beginTransaction();
        try {
            database.albumDao().insert(new PlaylistEntity(playListDetails));
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes the download row and the track's details in one transaction, so a listed download
     * always has its TrackEntity, and a throw in either insert rolls back both. DownloadEntity
     * reads the user from PreferenceStore on this executor thread, not at the time saveDownload
     * was called.
     */
    private void saveDownloadRow(DownloadableTrack downloadableTrack) {
        database.beginTransaction();
        try {
            database.downloadDao().insertDownload(new DownloadEntity(downloadableTrack));
            database.trackDao().insert(new TrackEntity(downloadableTrack.getTrack()));
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The raw List is cast to List<String>. A non-string element throws ClassCastException in the
     * loop, which rolls back every insert of the batch. Only id rows are written, with no
     * TrackEntity.
     */
    private void saveFavouriteTrackIdRows(List favouriteTrackIds, String userId) {
        database.beginTransaction();
        try {
            for (String id : (List<String>) favouriteTrackIds) {
                database.favouriteTrackDao().insertFavourite(new FavouriteTrackEntity(id, userId));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Stores the track's details and the favourite link together. For example, a Track whose
     * details fail to convert leaves no favourite row behind.
     */
    private void saveFavouriteTrackRow(Track favouriteTrack, String userId) {
        database.beginTransaction();
        try {
            database.trackDao().insert(new TrackEntity(favouriteTrack));
            database.favouriteTrackDao().insertFavourite(new FavouriteTrackEntity(favouriteTrack.getId(), userId));
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes one FavouriteAlbumEntity per id in a single transaction, so one failing insert
     * discards the whole batch.
     */
    private void saveFavouriteAlbumRows(List favouriteAlbumIds, String userId) {
        database.beginTransaction();
        try {
            for (String id : (List<String>) favouriteAlbumIds) {
                database.favouriteAlbumDao().insertAlbumFavourite(new FavouriteAlbumEntity(id, userId));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    private void saveFavouriteAlbumRow(String id, String userId) {
        database.beginTransaction();
        try {
            database.favouriteAlbumDao().insertAlbumFavourite(new FavouriteAlbumEntity(id, userId));
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * saveTrackPosition passes its position argument in as this timestamp. getTrackPosition later
     * reads the stored row back through getPosition.
     */
    private void saveTrackPositionRow(String trackId, String userId, long timestamp) {
        database.beginTransaction();
        try {
            database.historyDao().insertAll(new DbHistory(trackId, userId, timestamp));
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Only updates the seek position of existing history rows and inserts nothing. A track with
     * no matching row changes nothing.
     */
    private void saveQueueRows(List queue, String userId) {
        database.beginTransaction();
        try {
            for (QueuedTrack queuedTrack : (List<QueuedTrack>) queue) {
                database.historyDao().updateTrack(queuedTrack.getAddedAt(), queuedTrack.getId(), userId);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * For each track, writes its details plus a favourite_artist row keyed by the track id, so
     * that table holds track ids beside artist ids. The first failing track rolls back all earlier
     * ones in the batch.
     */
    private void saveArtistTrackRows(List tracks, String userId) {
        database.beginTransaction();
        try {
            for (Track track : (List<Track>) tracks) {
                database.trackDao().insert(new TrackEntity(track));
                database.listenTrackDao().insertListenTrack(new FavouriteArtistEntity(track.getId(), userId));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes one favourite_artist row per id in one transaction. This path serves both artist ids
     * and listened track ids.
     */
    private void saveFavouriteArtistRows(List ids, String userId) {
        database.beginTransaction();
        try {
            for (String id : (List<String>) ids) {
                database.listenTrackDao().insertListenTrack(new FavouriteArtistEntity(id, userId));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes the playlist details and the user's pin together. The pin is keyed by the server id
     * from getId, which matches PlaylistEntity.albumId.
     */
    private void savePlaylistForUserRow(PlayListDetails playListDetails, String userId) {
        database.beginTransaction();
        try {
            database.albumDao().insert(new PlaylistEntity(playListDetails));
            database.pinnedAlbumDao().insertPinnedAlbum(new FavouritePlaylistEntity(playListDetails.getId(), userId));
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Batch form of savePlaylistForUserRow. The first failing playlist rolls back every playlist
     * inserted before it in this call.
     */
    private void savePlaylistsForUserRows(List list, String useId) {
        database.beginTransaction();
        try {
            for (PlayListDetails playListDetails : (List<PlayListDetails>) list) {
                database.albumDao().insert(new PlaylistEntity(playListDetails));
                database.pinnedAlbumDao().insertPinnedAlbum(new FavouritePlaylistEntity(playListDetails.getId(), useId));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Adds the queue row and the track details in one transaction, so a track whose conversion
     * throws leaves no queue row. The user comes from PreferenceStore inside QueuedTrackEntity.
     */
    private void saveQueuedTrackRow(QueuedTrack queuedTrack) {
        database.beginTransaction();
        try {
            database.queueDao().insert(new QueuedTrackEntity(queuedTrack));
            database.trackDao().insert(new TrackEntity(queuedTrack.getTrack()));
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes by track id and user only. The source URL, which is part of the queue key, is not
     * passed.
     */
    private void removeQueuedTrackIdRows(List tracks, String userId) {
        try {
            database.beginTransaction();
            for (QueuedTrack track : (List<QueuedTrack>) tracks) {
                database.queueDao().deleteTrack(track.getTrack().getId(), userId);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * deleteListenTrack takes the user first and the id second, which is the reverse of the other
     * DAO calls here.
     */
    private void removeArtistTrackRows(List tracks, String userId) {
        database.beginTransaction();
        try {
            for (Track track : (List<Track>) tracks) {
                database.listenTrackDao().deleteListenTrack(userId, track.getId());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Marks every queue row of the user as added manually, as Queue.saveQueue has already done
     * for the tracks it holds.
     */
    private void clearQueueRows(String userId) {
        database.queueDao().updateAddedManual(true, userId);
    }

    /**
     * For each track, stores its addedAt as the seek position of its queue row and of its history
     * row. Both steps run inside one transaction.
     */
    private void deleteQueuedTrackRows(List queuedTracks, String userId) {
        database.beginTransaction();
        try {
            for (QueuedTrack queuedTrack : (List<QueuedTrack>) queuedTracks) {
                database.queueDao().updateSeekPosition(queuedTrack.getAddedAt(), queuedTrack.getId(), userId);
                database.historyDao().updateTrack(queuedTrack.getAddedAt(), queuedTrack.getId(), userId);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }
    
    /**
     * Runs the count query on the calling thread. A blank id or user returns false without
     * touching the database, so ("", "u1") gives false.
     */
    public boolean isFavouriteTrack(String id, String userId) {
        if (isEmpty(id) || isEmpty(userId)) {
            return false;
        }
        return database.favouriteTrackDao().countFavourite(id, userId) != 0;
    }

    /**
     * The list must be non-null, because isEmpty is called on it before the user check. The
     * deletion itself runs later on the executor.
     */
    public void removeQueuedTracks(List<QueuedTrack> queuedTrack, String userId) {
        if (queuedTrack.isEmpty()) {
            return;
        }
        if (isEmpty(userId)) {
            return;
        }
        executor.execute(() -> removeQueuedTrackIdRows(queuedTrack, userId));
    }

    /**
     * Same checks as isFavouriteTrack, counting rows in favourite_album instead.
     */
    public boolean isFavouriteAlbum(String id, String userId) {
        if (isEmpty(id) || isEmpty(userId)) {
            return false;
        }
        return database.favouriteAlbumDao().countAlbumFavourite(id, userId) != 0;
    }

    /**
     * Takes the user first and the list second. The list must be non-null, and the removal runs
     * later on the executor.
     */
    public void removeFavouriteArtistTracks(String userId, List<Track> tracks) {
        if (isEmpty(userId)) {
            return;
        }
        if (tracks.isEmpty()) {
            return;
        }
        executor.execute(() -> removeArtistTrackRows(tracks, userId));
    }

    /**
     * Counts favourite_artist rows, which also hold the track ids written by saveArtistTrackRows,
     * so a track id can give true here.
     */
    public boolean isFavouriteArtist(String id, String userId) {
        if (isEmpty(id) || isEmpty(userId)) {
            return false;
        }
        return database.listenTrackDao().countListenTrack(id, userId) != 0;
    }

    /**
     * Runs synchronously on the caller's thread with no transaction. The status is read from the
     * object at call time and keyed by the wrapped track's id.
     */
    public void updateDownloadStatus(DownloadableTrack downloadableTrack, String userId) {
        if (downloadableTrack == null) {
            return;
        }
        if (isEmpty(userId)) {
            return;
        }
        database.downloadDao().updateDownloadStatus(downloadableTrack.getDownloadStatus(), downloadableTrack.getTrack().getId(), userId);
    }

    /**
     * Counts pins in pinnedAlbumDao for this playlist and user. A blank id or user gives false.
     */
    public boolean isFavouritePlaylist(String id, String userId) {
        if (isEmpty(id) || isEmpty(userId)) {
            return false;
        }
        return database.pinnedAlbumDao().countPinnedAlbum(id, userId) != 0;
    }

    /**
     * Runs on the calling thread. Each item gets a status from its position relative to
     * currentTrack, set both in memory and in the database. For a queue of 5 with the current
     * track at index 2, the statuses are 0,0,1,2,2. If currentTrack is not in the list, indexOf
     * gives -1 and every item gets 2.
     */
    public void reorderQueue(List<QueuedTrack> queue, QueuedTrack currentTrack, String userId) {
        if (queue.isEmpty()) {
            return;
        }
        if (currentTrack == null) {
            return;
        }
        if (isEmpty(userId)) {
            return;
        }
        database.beginTransaction();
        try {
            int index = queue.indexOf(currentTrack);
            int queueLength = queue.size();
            for (int i = 0; i < queueLength; i++) {
                QueuedTrack queuedTrack = queue.get(i);
                // 0 = before the current track, 1 = the current track, 2 = after it
                int playStatus;
                if (i < index) {
                    playStatus = 0;
                } else if (i > index) {
                    playStatus = 2;
                } else {
                    playStatus = 1;
                }
                // The in-memory status is set before the update, so if the transaction later rolls
                // back, the list keeps the new values while the table keeps the old ones.
                queuedTrack.setPlayingStatus(playStatus);
                database.queueDao().updatePlayingStatus(playStatus, queuedTrack.getId(), userId);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes no rows; it queues clearQueueRows, which only sets the manual flag. deleteQueue is
     * the call that deletes the rows.
     */
    public void clearQueue(String userId) {
        if (isEmpty(userId)) {
            return;
        }
        executor.execute(() -> clearQueueRows(userId));
    }

    /**
     * Queues deleteQueuedTrackRows, which writes seek positions and removes no rows.
     */
    public void deleteQueuedTracks(List<QueuedTrack> queuedTracks, String userId) {
        if (queuedTracks.isEmpty()) {
            return;
        }
        if (isEmpty(userId)) {
            return;
        }
        executor.execute(() -> deleteQueuedTrackRows(queuedTracks, userId));
    }

    public void deleteQueue(String userId) {
        if (isEmpty(userId)) {
            return;
        }
        executor.execute(() -> deleteQueueRows(userId));
    }

    /**
     * Clears the user's history rows through historyDao. favourite_track rows are kept.
     */
    public void deleteFavouriteTracks(String userId) {
        if (isEmpty(userId)) {
            return;
        }
        executor.execute(() -> deleteFavouriteTrackRows(userId));
    }

    /**
     * Same blank-user check and background run as deleteFavouriteTracks.
     */
    public void clearHistory(String userId) {
        deleteFavouriteTracks(userId);
    }

    /**
     * Requires a non-null track and a user. The delete then runs on the executor, keyed by the
     * wrapped track's id.
     */
    public void removeDownload(DownloadableTrack downloadableTrack, String userId) {
        if (downloadableTrack == null) {
            return;
        }
        if (isEmpty(userId)) {
            return;
        }
        executor.execute(() -> removeDownloadRow(downloadableTrack, userId));
    }

    public void removeFavouriteAlbum(String id, String userId) {
        if (isEmpty(id) || isEmpty(userId)) {
            return;
        }
        executor.execute(() -> removeFavouriteAlbumRow(id, userId));
    }

    public void removeFavouriteTrack(String id, String userId) {
        if (isEmpty(id) || isEmpty(userId)) {
            return;
        }
        executor.execute(() -> removeFavouriteTrackRow(id, userId));
    }

    public void removeFavouritePlaylist(String id, String userId) {
        if (isEmpty(id) || isEmpty(userId)) {
            return;
        }
        executor.execute(() -> removeFavouritePlaylistRow(id, userId));
    }

    /**
     * Drops a single history entry on the executor. A blank track id or user does nothing.
     */
    public void removeFromHistory(String trackId, String userId) {
        if (isEmpty(trackId) || isEmpty(userId)) {
            return;
        }
        executor.execute(() -> removeFavouriteTrackById(trackId, userId));
    }

    /**
     * Status 2 splits the result: isDownloaded true asks for rows with status 2, false asks for
     * every other status. Runs on the caller's thread, and a blank user gets a new empty list.
     */
    @NonNull
    public List<DownloadableTrack> getDownloads(boolean isDownloaded, String userId) {
        if (isEmpty(userId)) {
            return new ArrayList<>();
        }
        Timber.d("downloads userId: %s", userId);
        List<DownloadWithTrack> response = isDownloaded ? database.downloadDao().getDownloadsWithStatus(userId, 2) : database.downloadDao().getDownloadsExcludingStatus(userId, 2);
        List<DownloadableTrack> downloadableTracks = new ArrayList<>();
        for (DownloadWithTrack dbDownloadedTrack : response) {
            // Each result keeps the status stored in its own row.
            downloadableTracks.add(new DownloadableTrack(dbDownloadedTrack.track, dbDownloadedTrack.downloadStatus));
        }
        return downloadableTracks;
    }

    /**
     * Rebuilds API Track objects from cached TrackEntity rows on the caller's thread, so callers
     * get the type the network layer uses. publishDate is copied, but no DbHistory position is
     * attached.
     */
    @NonNull
    public List<Track> getHistory(String userId) {
        if (isEmpty(userId)) {
            return new ArrayList<>();
        }
        List<TrackEntity> entities = database.historyDao().getUserTracks(userId);
        List<Track> favouriteTracks = new ArrayList<>();
        for (TrackEntity trackEntity : entities) {
            Track track = new Track();
            // The server id is set on both the Track and its details, as the network type carries
            // it in both places.
            track.setTrackId(trackEntity.getTrackId());
            TrackDetails trackDetails = new TrackDetails();
            trackDetails.setId(trackEntity.getTrackId());
            trackDetails.setAlbumId(trackEntity.getAlbumId());
            trackDetails.setArtist(trackEntity.getArtist());
            // Reverses the comma join from TrackEntity: "a,b" becomes [a, b] and "" becomes [""].
            // Arrays.asList gives a fixed-size list, so callers cannot add or remove categories
            // from it.
            trackDetails.setCategoryIDs(Arrays.asList(trackEntity.getCategoryIds().split(",")));
            trackDetails.setCreatedBy(trackEntity.getCreatedBy());
            trackDetails.setSearchable(trackEntity.isSearchable());
            trackDetails.setLanguageID(trackEntity.getLanguageId());
            trackDetails.setMediaName(trackEntity.getTrackUrl());
            trackDetails.setName(trackEntity.getName());
            trackDetails.setStatus(trackEntity.getStatus());
            trackDetails.setPublishDate(trackEntity.getPublishDate());
            trackDetails.setThumbnail(trackEntity.getThumbnail());
            trackDetails.setCreatedAt(trackEntity.getCreatedAt());
            trackDetails.setUpdatedAt(trackEntity.getUpdatedAt());
            trackDetails.setShouldDisplayLyrics(trackEntity.shouldDisplayLyrics());
            trackDetails.setContentTypeId(trackEntity.getContentTypeId());
            trackDetails.setNameGuj(trackEntity.getNameGuj());
            trackDetails.setNameHin(trackEntity.getNameHin());
            trackDetails.setDuration(trackEntity.getDuration());
            track.setTracksDetails(trackDetails);
            favouriteTracks.add(track);
        }
        return favouriteTracks;
    }

    /**
     * Returns the ids in favourite_artist, which hold artist ids and, through saveArtistTrackRows
     * and saveListenedTracks, track ids as well.
     */
    @NonNull
    public List<String> getFavouriteArtistIds(String userId) {
        if (isEmpty(userId)) {
            return new ArrayList<>();
        }
        return database.listenTrackDao().getListenTrackIds(userId);
    }

    /**
     * Reads only the user's pinned playlists. The server id comes back through setId. publishDate
     * is not copied into the result.
     */
    @NonNull
    public List<PlayListDetails> getPlaylists(String userId) {
        if (isEmpty(userId)) {
            return new ArrayList<>();
        }
        List<PlaylistEntity> entities = database.pinnedAlbumDao().getPinnedAlbums(userId);
        List<PlayListDetails> playLists = new ArrayList<>();
        for (PlaylistEntity playlistEntity : entities) {
            PlayListDetails playListDetails = new PlayListDetails();
            playListDetails.setId(playlistEntity.getId());
            playListDetails.setName(playlistEntity.getName());
            playListDetails.setUserCreated(playlistEntity.isUserCreated());
            playListDetails.setSearchable(playlistEntity.isSearchable());
            playListDetails.setStatus(playlistEntity.getStatus());
            playListDetails.setThumbnail(playlistEntity.getThumbnail());
            playListDetails.setCreatedAt(playlistEntity.getCreatedAt());
            playListDetails.setUpdatedAt(playlistEntity.getUpdatedAt());
            playListDetails.setArtist(playlistEntity.getArtist());
            playListDetails.setTrackCount(playlistEntity.getTrackCount());
            playLists.add(playListDetails);
        }
        return playLists;
    }

    /**
     * Has no blank-user check, unlike the other reads, so it queries with whatever user it is
     * given. Favourite ids are loaded once, and each track is then tested with a list scan.
     */
    public List<QueuedTrack> getQueue(String userId) {
        List<QueueWithTrack> queueWithTracks = database.queueDao().getQueue(userId);
        List<QueuedTrack> queuedTracks = new ArrayList<>();
        List<String> favouriteArtistIds = getFavouriteArtistIds(userId);
        for (QueueWithTrack queueWithTrack : queueWithTracks) {
            // The fourth argument is true when this track's id appears in favourite_artist.
            queuedTracks.add(new QueuedTrack(queueWithTrack.track, queueWithTrack.playStatus,
                    queueWithTrack.isPlaying, favouriteArtistIds.contains(queueWithTrack.track.trackId), queueWithTrack.addedAt, queueWithTrack.trackUrl));
        }
        return queuedTracks;
    }

    /**
     * Returns 0 for a blank id or user, or when no history row exists. When there are several
     * rows, only the first one the DAO returns is used.
     */
    public long getTrackPosition(String id, String userId) {
        if (isEmpty(id) || isEmpty(userId)) {
            return 0;
        }
        List<DbHistory> dbHistoryList = database.historyDao().getEntriesByUser(id, userId);
        if (dbHistoryList.isEmpty()) {
            return 0;
        }
        return dbHistoryList.get(0).getPosition();
    }

    /**
     * No user check here, because savePlaylistRow writes no user link.
     */
    public void savePlaylist(PlayListDetails playListDetails) {
        if (playListDetails == null) {
            return;
        }
        executor.execute(() -> savePlaylistRow(playListDetails));
    }

    /**
     * No user check: DownloadEntity reads the user from PreferenceStore when the row is built on
     * the executor, so a user change between the call and the run changes the owner.
     */
    public void saveDownload(DownloadableTrack downloadableTrack) {
        if (downloadableTrack == null) {
            return;
        }
        executor.execute(() -> saveDownloadRow(downloadableTrack));
    }

    /**
     * Writes the track details as well as the favourite link, while saveFavouriteTrackIds writes
     * the ids alone.
     */
    public void saveFavouriteTrack(Track favouriteTrack, String userId) {
        if (favouriteTrack == null) {
            return;
        }
        if (isEmpty(userId)) {
            return;
        }
        executor.execute(() -> saveFavouriteTrackRow(favouriteTrack, userId));
    }

    /**
     * Writes only favourite_track id rows with no TrackEntity, so the details of those tracks must
     * come from elsewhere.
     */
    public void saveFavouriteTrackIds(String userId, @NonNull List<String> favouriteTrackIds) {
        if (isEmpty(userId)) {
            return;
        }
        if (favouriteTrackIds.isEmpty()) {
            return;
        }
        executor.execute(() -> saveFavouriteTrackIdRows(favouriteTrackIds, userId));
    }

    public void saveFavouriteTracks(String userId, @NonNull List<String> favouriteTrackIds) {
        saveFavouriteTrackIds(userId, favouriteTrackIds);
    }

    /**
     * id is checked only for null, so an empty id is passed on to the insert. removeFavouriteAlbum
     * rejects an empty id.
     */
    public void saveFavouriteAlbum(String id, String userId) {
        if (id == null) {
            return;
        }
        if (isEmpty(userId)) {
            return;
        }
        executor.execute(() -> saveFavouriteAlbumRow(id, userId));
    }

    public void saveFavouriteAlbums(String userId, @NonNull List<String> favouriteAlbumIds) {
        if (isEmpty(userId)) {
            return;
        }
        if (favouriteAlbumIds.isEmpty()) {
            return;
        }
        executor.execute(() -> saveFavouriteAlbumRows(favouriteAlbumIds, userId));
    }

    /**
     * Writes to favourite_album, not favourite_playlist. Pinned playlists go through
     * savePinnedPlaylists instead.
     */
    public void saveFavoritePlaylists(String userId, @NonNull List<String> favouriteAlbumIds) {
        saveFavouriteAlbums(userId, favouriteAlbumIds);
    }

    /**
     * The position is stored as the DbHistory timestamp argument and read back by
     * getTrackPosition.
     */
    public void saveTrackPosition(String trackId, String userId, long position) {
        if (isEmpty(trackId) || isEmpty(userId)) {
            return;
        }
        executor.execute(() -> saveTrackPositionRow(trackId, userId, position));
    }

    /**
     * Queues saveQueueRows, which only updates history positions and inserts no queue rows.
     */
    public void saveQueue(List<QueuedTrack> queuedTracks, String userId) {
        if (queuedTracks.isEmpty()) {
            return;
        }
        if (isEmpty(userId)) {
            return;
        }
        executor.execute(() -> saveQueueRows(queuedTracks, userId));
    }

    /**
     * Saves each track's details plus a favourite_artist row keyed by its track id. The list must
     * be non-null.
     */
    public void saveFavouriteArtistTracks(String userId, List<Track> tracks) {
        if (isEmpty(userId)) {
            return;
        }
        if (tracks.isEmpty()) {
            return;
        }
        executor.execute(() -> saveArtistTrackRows(tracks, userId));
    }

    /**
     * Blank user or empty list returns early, and otherwise one favourite_artist row per id is
     * queued.
     */
    public void saveFavouriteArtistIds(String userId, @NonNull List<String> favouriteArtistIds) {
        if (isEmpty(userId)) {
            return;
        }
        if (favouriteArtistIds.isEmpty()) {
            return;
        }
        executor.execute(() -> saveFavouriteArtistRows(favouriteArtistIds, userId));
    }

    /**
     * Listened track ids go into favourite_artist through the same path as artist ids.
     */
    public void saveListenedTracks(String userId, @NonNull List<String> listenedTrackIds) {
        saveFavouriteArtistIds(userId, listenedTrackIds);
    }

    /**
     * Requires non-null details and a user, then writes the details and the pin together on the
     * executor.
     */
    public void savePlaylistForUser(PlayListDetails playListDetails, String userId) {
        if (playListDetails == null) {
            return;
        }
        if (isEmpty(userId)) {
            return;
        }
        executor.execute(() -> savePlaylistForUserRow(playListDetails, userId));
    }

    /**
     * Checks run in this order: null list, blank user, then empty list, all before anything is
     * queued.
     */
    public void savePlaylistsForUser(List<PlayListDetails> playLists, String userId) {
        if (playLists == null) {
            return;
        }
        if (isEmpty(userId)) {
            return;
        }
        if (playLists.isEmpty()) {
            return;
        }
        executor.execute(() -> savePlaylistsForUserRows(playLists, userId));
    }

    /**
     * Same checks and background batch as savePlaylistsForUser.
     */
    public void savePinnedPlaylists(List<PlayListDetails> playLists, String userId) {
        savePlaylistsForUser(playLists, userId);
    }

    /**
     * No user check: QueuedTrackEntity reads the user from PreferenceStore when the row is built
     * on the executor thread.
     */
    public void saveQueuedTrack(QueuedTrack queuedTrack) {
        if (queuedTrack == null) {
            return;
        }
        executor.execute(() -> saveQueuedTrackRow(queuedTrack));
    }


}
