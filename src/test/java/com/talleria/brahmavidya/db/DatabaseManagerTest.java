/*
 * Exercises DatabaseManager store by store, then the rules the stores share: a second save of the
 * same key replaces the first, one user's rows never show for another, and history keeps only the
 * fifty newest. Writes are queued on DatabaseManager's writer thread, so each test calls flush
 * before reading. Tests whose rows take their user from the stored login call signIn first. Ids
 * carry the run's random suffix through id, and the helpers build tracks and albums around them.
 */
package com.talleria.brahmavidya.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.library.api.response.authentication.LoginData;
import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.home.PlayListDetails;
import com.library.interfaces.Playable;
import com.library.util.storage.PreferenceStore;
import com.talleria.brahmavidya.db.repository.DatabaseManager;
import com.talleria.brahmavidya.model.DownloadableTrack;
import com.talleria.brahmavidya.model.QueuedTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The local stores through DatabaseManager on the app's own BrahmvidyaDatabase. Ids and users are
 * passed in the order the app's callers pass them. The database outlives a test, so every test
 * uses ids of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private DatabaseManager db;
    /**
     * Set anew for each test and appended to every id and to both users.
     */
    private String run;
    private String user;
    /**
     * No rows are ever written for this user, so every read for it must come back empty.
     */
    private String other;

    @Before
    public void setUp() {
        db = new DatabaseManager();
        run = UUID.randomUUID().toString();
        user = "user-" + run;
        other = "other-" + run;
    }

    // ---- one test per store

    @Test
    public void queue() throws Exception {
        signIn(user);
        db.saveQueuedTrack(new QueuedTrack(track("t1", "One")));
        db.saveQueuedTrack(new QueuedTrack(track("t2", "Two")));
        flush();
        List<QueuedTrack> queue = db.getQueue(user);
        // Compared as sets, since nothing here relies on the queue's order before reorderQueue.
        assertEquals(new HashSet<>(Arrays.asList(id("t1"), id("t2"))), new HashSet<>(ids(queue)));
        // After reorderQueue, the stored order matches the list passed in and the passed track,
        // here the second, has playing status 1. It is read without flush, so the test relies on
        // the reorder being written when the call returns.
        db.reorderQueue(queue, queue.get(1), user);
        List<QueuedTrack> reordered = db.getQueue(user);
        assertEquals(ids(queue), ids(reordered));
        assertEquals(1, reordered.get(1).getPlayingStatus());

        // Only the listed tracks are removed.
        db.removeQueuedTracks(Collections.singletonList(queue.get(0)), user);
        flush();
        assertEquals(Collections.singletonList(queue.get(1).getId()), ids(db.getQueue(user)));
        db.deleteQueue(user);
        flush();
        assertTrue(db.getQueue(user).isEmpty());
    }

    @Test
    public void history() throws Exception {
        signIn(user);
        db.saveQueuedTrack(new QueuedTrack(track("t1", "One")));
        db.saveQueuedTrack(new QueuedTrack(track("t2", "Two")));
        // Each saved position gives the track a history entry.
        db.saveTrackPosition(id("t1"), user, 42_000);
        db.saveTrackPosition(id("t2"), user, 7_000);
        flush();
        assertEquals(42_000, db.getTrackPosition(user, id("t1")));
        assertEquals(new HashSet<>(Arrays.asList(id("t1"), id("t2"))), new HashSet<>(ids(db.getHistory(user))));

        // removeFromHistory drops the position too, and a missing position reads as 0.
        db.removeFromHistory(user, id("t1"));
        flush();
        assertEquals(0, db.getTrackPosition(user, id("t1")));
        assertEquals(Collections.singletonList(id("t2")), ids(db.getHistory(user)));
        db.clearHistory(user);
        flush();
        assertTrue(db.getHistory(user).isEmpty());
    }

    @Test
    public void listened() throws Exception {
        // Favourite-artist tracks and listened ids come back together from getFavouriteArtistIds,
        // and removing the artist tracks leaves the listened ones; no signIn is needed because the
        // user is passed in.
        db.saveFavouriteArtistTracks(user, Collections.singletonList(track("t1", "One")));
        db.saveListenedTracks(user, Collections.singletonList(id("t2")));
        flush();
        assertEquals(new HashSet<>(Arrays.asList(id("t1"), id("t2"))), new HashSet<>(db.getFavouriteArtistIds(user)));

        db.removeFavouriteArtistTracks(user, Collections.singletonList(track("t1", "One")));
        flush();
        assertEquals(Collections.singletonList(id("t2")), db.getFavouriteArtistIds(user));
    }

    @Test
    public void favouriteTracks() throws Exception {
        // A favourite saved singly and one saved in bulk both count, and removing one leaves the
        // other.
        db.saveFavouriteTrack(track("t1", "One"), user);
        db.saveFavouriteTracks(user, Collections.singletonList(id("t2")));
        flush();
        assertTrue(db.isFavouriteTrack(user, id("t1")));
        assertTrue(db.isFavouriteTrack(user, id("t2")));

        db.removeFavouriteTrack(user, id("t1"));
        flush();
        assertFalse(db.isFavouriteTrack(user, id("t1")));
        assertTrue(db.isFavouriteTrack(user, id("t2")));
    }

    @Test
    public void favouriteAlbums() throws Exception {
        db.saveFavouriteAlbum(id("a1"), user);
        // Favourite playlists saved in bulk count as favourite albums.
        db.saveFavoritePlaylists(user, Collections.singletonList(id("a2")));
        flush();
        assertTrue(db.isFavouriteAlbum(user, id("a1")));
        assertTrue(db.isFavouriteAlbum(user, id("a2")));

        db.removeFavouriteAlbum(user, id("a1"));
        flush();
        assertFalse(db.isFavouriteAlbum(user, id("a1")));
        assertTrue(db.isFavouriteAlbum(user, id("a2")));
    }

    @Test
    public void pinnedPlaylists() throws Exception {
        // Playlists saved for the user and pinned playlists both show in getPlaylists and count as
        // favourite playlists.
        db.savePlaylistForUser(album("a1", "One"), user);
        db.savePinnedPlaylists(Collections.singletonList(album("a2", "Two")), user);
        flush();
        assertEquals(new HashSet<>(Arrays.asList(id("a1"), id("a2"))), new HashSet<>(ids(db.getPlaylists(user))));
        assertTrue(db.isFavouritePlaylist(user, id("a1")));

        db.removeFavouritePlaylist(user, id("a1"));
        flush();
        assertFalse(db.isFavouritePlaylist(user, id("a1")));
        assertEquals(Collections.singletonList(id("a2")), ids(db.getPlaylists(user)));
    }

    @Test
    public void downloads() throws Exception {
        signIn(user);
        DownloadableTrack download = new DownloadableTrack(track("t1", "One"));
        // With status 1 the download lists only under getDownloads(false). After
        // updateDownloadStatus to 2 it lists under true, read without flush, so that update is
        // done when the call returns.
        download.setDownloadStatus(1);
        db.saveDownload(download);
        flush();
        assertEquals(Collections.singletonList(id("t1")), ids(db.getDownloads(false, user)));
        assertTrue(db.getDownloads(true, user).isEmpty());

        download.setDownloadStatus(2);
        db.updateDownloadStatus(download, user);
        assertEquals(Collections.singletonList(id("t1")), ids(db.getDownloads(true, user)));
        assertEquals(2, db.getDownloads(true, user).get(0).getDownloadStatus());

        db.removeDownload(download, user);
        flush();
        assertTrue(db.getDownloads(true, user).isEmpty());
    }

    @Test
    public void trackAndAlbumCache() throws Exception {
        signIn(user);
        db.saveFavouriteTrack(track("t1", "One"), user);
        db.saveTrackPosition(id("t1"), user, 1);
        db.savePlaylist(album("a1", "One"));
        flush();
        // The history entry carries the details cached when the track was saved as a favourite,
        // down to media name and categories, while savePlaylist alone adds nothing to the user's
        // playlists until the album is pinned.
        TrackDetails cached = db.getHistory(user).get(0).getTracksDetails();
        assertEquals("One", cached.getName());
        assertEquals("media/" + id("t1") + ".wav", cached.getMediaName());
        assertEquals(Collections.singletonList("c1"), cached.getCategoryIDs());
        assertTrue(db.getPlaylists(user).isEmpty());

        db.savePinnedPlaylists(Collections.singletonList(album("a1", "One")), user);
        flush();
        assertEquals("One", db.getPlaylists(user).get(0).getName());
    }

    // ---- the rules the jobs rest on

    @Test
    public void secondInsertOfTheSameRowReplacesIt() throws Exception {
        signIn(user);
        // The same queue id, position and playlist id are each saved twice, and the later save
        // wins each time.
        db.saveQueuedTrack(new QueuedTrack(track("t1", "Old")));
        db.saveQueuedTrack(new QueuedTrack(track("t1", "New")));
        db.saveTrackPosition(id("t1"), user, 1_000);
        db.saveTrackPosition(id("t1"), user, 2_000);
        db.savePlaylistForUser(album("a1", "Old"), user);
        db.savePlaylistForUser(album("a1", "New"), user);
        // The same id twice in one call leaves a single favourite, since one removal clears it.
        db.saveFavouriteTracks(user, Arrays.asList(id("t1"), id("t1")));
        flush();
        List<QueuedTrack> queue = db.getQueue(user);
        assertEquals(1, queue.size());
        assertEquals("New", queue.get(0).getTrack().getTracksDetails().getName());
        assertEquals(1, db.getHistory(user).size());
        assertEquals(2_000, db.getTrackPosition(user, id("t1")));
        List<PlayListDetails> pinned = db.getPlaylists(user);
        assertEquals(1, pinned.size());
        assertEquals("New", pinned.get(0).getName());

        db.removeFavouriteTrack(user, id("t1"));
        flush();
        assertFalse(db.isFavouriteTrack(user, id("t1")));
    }

    @Test
    public void oneUsersRowsNeverShowForAnother() throws Exception {
        signIn(user);
        Track track = track("t1", "One");
        DownloadableTrack download = new DownloadableTrack(track);
        download.setDownloadStatus(2);
        db.saveQueuedTrack(new QueuedTrack(track));
        db.saveDownload(download);
        db.saveTrackPosition(id("t1"), user, 1_000);
        db.saveFavouriteArtistTracks(user, Collections.singletonList(track));
        db.saveFavouriteTrack(track, user);
        db.saveFavouriteAlbum(id("a1"), user);
        db.savePlaylistForUser(album("a1", "One"), user);
        flush();
        assertTrue(db.getQueue(other).isEmpty());
        assertTrue(db.getDownloads(true, other).isEmpty());
        assertEquals(0, db.getTrackPosition(other, id("t1")));
        assertTrue(db.getHistory(other).isEmpty());
        assertTrue(db.getFavouriteArtistIds(other).isEmpty());
        assertFalse(db.isFavouriteTrack(other, id("t1")));
        assertFalse(db.isFavouriteAlbum(other, id("a1")));
        assertFalse(db.isFavouritePlaylist(other, id("a1")));
        assertTrue(db.getPlaylists(other).isEmpty());

        // Clearing the other user's queue and history leaves this user's rows in place.
        db.deleteQueue(other);
        db.clearHistory(other);
        flush();
        assertEquals(1, db.getQueue(user).size());
        assertEquals(1_000, db.getTrackPosition(user, id("t1")));
    }

    @Test
    public void historyListsAtMostTheFiftyNewest() throws Exception {
        signIn(user);
        // Saves 51 tracks with positions 0 to 50, each flushed and followed by a 2 ms sleep so the
        // saves fall apart in time and their newest-first order is fixed; history then holds 50,
        // led by t50, with t0 dropped.
        for (int i = 0; i < 51; i++) {
            db.saveQueuedTrack(new QueuedTrack(track("t" + i, "Track " + i)));
            db.saveTrackPosition(id("t" + i), user, i);
            flush();
            Thread.sleep(2);
        }
        List<String> history = ids(db.getHistory(user));
        assertEquals(50, history.size());
        assertEquals(id("t50"), history.get(0));
        assertFalse(history.contains(id("t0")));
    }

    // ---- helpers

    private String id(String name) {
        // For example, t1 with run abc becomes t1-abc.
        return name + "-" + run;
    }

    private Track track(String name, String title) {
        TrackDetails details = new TrackDetails();
        details.setId(id(name));
        details.setName(title);
        // The media name and category c1 are set so the cache test can check that they survive
        // storage.
        details.setMediaName("media/" + id(name) + ".wav");
        details.setCategoryIDs(Collections.singletonList("c1"));
        return new Track(details);
    }

    private PlayListDetails album(String name, String title) {
        PlayListDetails album = new PlayListDetails(title);
        album.setId(id(name));
        return album;
    }

    private static List<String> ids(List<? extends Playable> items) {
        List<String> ids = new ArrayList<>();
        for (Playable item : items) {
            // Keeps the list's order, so order assertions compare ids position by position.
            ids.add(item.getId());
        }
        return ids;
    }

    /** Queue and download rows take their user from the signed-in user, as after a login. */
    private static void signIn(String userId) {
        // Only the id and access token are set in the stored login data.
        PreferenceStore.getInstance().storeUserData(
                new Gson().fromJson("{\"id\":\"" + userId + "\",\"accessToken\":\"token\"}", LoginData.class));
    }

    /** Waits for the writes DatabaseManager has queued on its single writer thread. */
    private void flush() throws Exception {
        // Reads the private executor field by reflection. The empty task queued behind the writes
        // can only finish after them because the executor's single thread runs tasks in order, and
        // a wait over 10 seconds throws TimeoutException.
        Field executor = DatabaseManager.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(db)).submit(() -> { }).get(10, TimeUnit.SECONDS);
    }
}
