/*
 * Keeps the current user's play queue in memory in a TrackList and mirrors its changes into
 * DatabaseManager, keyed by the user id from PreferenceStore. On construction it loads the saved
 * queue, makes the first track with playing status 1 current, and registers on the event bus so
 * that a login reloads the queue. Adding, removing and reordering edit the TrackList, write to
 * storage and then notify update listeners. Listened-flag changes notify change listeners instead,
 * and TrackList carries its own index and track-change listeners. Automatic additions are placed
 * before the first manual track still at status 2, which keeps hand-added tracks queued after
 * them.
 */
package com.talleria.brahmavidya.player;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import com.talleria.brahmavidya.db.repository.DatabaseManager;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.listener.PlayerEventListener;
import com.talleria.brahmavidya.player.listener.QueueListener;
import com.talleria.brahmavidya.player.listener.PlayerStateListener;
import com.talleria.brahmavidya.player.listener.TrackChangeListener;
import com.library.General;
import com.library.api.response.favourite.Track;
import com.library.util.storage.PreferenceStore;
import com.library.util.storage.UserChangedEvent;

import timber.log.Timber;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.baps.akshar_amrutam.R;

public class Queue {

    /**
     * CopyOnWriteArraySet lets listeners be added or removed while a notify loop is iterating,
     * without ConcurrentModificationException. The set also ignores a listener that is registered
     * twice.
     */
    private final Set<PlayerStateListener> updateListeners = new CopyOnWriteArraySet<>();
    private final Set<PlayerEventListener> changeListeners = new CopyOnWriteArraySet<>();
    private final DatabaseManager queueStorage;
    private final TrackList playQueue;
    private final Bus bus;

    Queue() {
        queueStorage = new DatabaseManager();
        bus = General.getInstance().getAppComponent().provideBus();
        playQueue = new TrackList();
        // The saved queue is loaded before registering on the bus, so a UserChangedEvent handled
        // by onUserChanged never runs against an empty list that has not been restored yet.
        restoreQueue();
        bus.register(this);
    }

    /**
     * Called after the in-memory list has been replaced or trimmed, before storage is asked to
     * clear the user's stored queue. Because every remaining track becomes manual,
     * indexOfRemainingManualTracks afterwards returns simply the first track with status 2.
     */
    private void saveQueue() {
        // marks every queued track as manually added
        for (QueuedTrack queuedTrack : playQueue.getTracks()) {
            queuedTrack.setAddedManual(true);
        }
        queueStorage.clearQueue(PreferenceStore.getInstance().getUserId());
    }

    /**
     * Returns the index of the first track that was added by hand and still has playing status 2,
     * or -1 when there is none. For manual flags [false, true, true] and statuses [1, 1, 2], index
     * 0 fails the manual test, index 1 fails the status test, and the result is 2.
     */
    private int indexOfRemainingManualTracks(List<QueuedTrack> queuedTracks) {
        if (queuedTracks.isEmpty()) {
            return -1;
        }

        int indexOfRemainingTracksInManualQueue = -1;
        for (int i = 0, size = queuedTracks.size(); i < size; i++) {
            QueuedTrack track = queuedTracks.get(i);
            if (track.isAddedManual() && track.getPlayingStatus() == 2) {
                Timber.e("remaining tracks in manual queue split from %s", track.getName());
                indexOfRemainingTracksInManualQueue = i;
                break;
            }
        }

        Timber.e("indexOfRemainingTracksInManualQueue %d", indexOfRemainingTracksInManualQueue);
        return indexOfRemainingTracksInManualQueue;
    }

    /**
     * Replaces the in-memory list with the stored queue of whoever is the current user. The first
     * track whose stored status is 1 becomes current and listeners are notified. If no track has
     * status 1, no index is set here.
     */
    private void restoreQueue() {
        playQueue.clearTracks();
        List<QueuedTrack> tracks = queueStorage.getQueue(PreferenceStore.getInstance().getUserId());
        playQueue.addAllTracks(tracks);

        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getPlayingStatus() == 1) {
                setCurrentIndex(i);
                break;
            }
        }
    }

    private void saveTrack(QueuedTrack queuedTrack) {
        queueStorage.saveQueuedTrack(queuedTrack);
    }

    private void notifyQueueChanged(TrackList tracks) {
        for (final PlayerEventListener listener : changeListeners) {
            if (listener != null) {
                listener.onPlayerStateChanged(tracks);
            }
        }
    }

    private void notifyUpdateListeners(TrackList tracks) {
        for (final PlayerStateListener listener : updateListeners) {
            if (listener != null) {
                listener.onPlayerStateUpdated(tracks);
            }
        }
    }

    /**
     * Sets the listened flag on every queued entry whose id appears in the list, including
     * duplicate entries with the same id. Only change listeners are told, and storage is not
     * written.
     */
    void markIdsListened(List<String> idsSolved) {
        List<QueuedTrack> tracks = this.getTracks();
        for (String id : idsSolved) {
            for (QueuedTrack queuedTrack : tracks) {
                if (queuedTrack.getId().equals(id)) {
                    queuedTrack.setListen(true);
                }
            }
        }
        notifyQueueChanged(playQueue);
    }

    /**
     * Clears the flag both on each given Track's details and on every queue entry with the same
     * id, so the caller's Track objects agree with the queue. Each given Track must have details.
     */
    void markTracksUnlistened(List<Track> tracks) {
        List<QueuedTrack> queuedTracks = this.getTracks();
        for (Track track : tracks) {
            track.getTracksDetails().setListen(false);
            for (QueuedTrack queuedTrack : queuedTracks) {
                if (queuedTrack.getId().equals(track.getId())) {
                    queuedTrack.setListen(false);
                }
            }
        }
        notifyQueueChanged(playQueue);
    }

    /**
     * Sets the enabled flag that isPlayableAt later reads back through TrackList for the same
     * index.
     */
    void setTrackAtIndex(int index, boolean enableMode) {
        playQueue.setModeEnabledOption(index, enableMode);
    }

    void persistQueueOrder() {
        // The unmodifiable view stops storage from altering the queue through the list it
        // receives. It still reflects later changes to the underlying list.
        List<QueuedTrack> tracks = Collections.unmodifiableList(playQueue.getTracks());
        queueStorage.deleteQueuedTracks(tracks, PreferenceStore.getInstance().getUserId());
    }

    /**
     * Writes the current order to storage for the current user, passing a read-only view of the
     * live list.
     */
    void persistPlayQueue() {
        List<QueuedTrack> tracks = Collections.unmodifiableList(playQueue.getTracks());
        queueStorage.saveQueue(tracks, PreferenceStore.getInstance().getUserId());
    }

    void addQueueListener(final TrackChangeListener changeListener) {
        playQueue.addChangeListener(changeListener);
    }

    void addChangeListener(PlayerEventListener changeListener) {
        changeListeners.add(changeListener);
    }

    void addIndexListener(QueueListener queueListener) {
        playQueue.addQueueListener(queueListener);
    }

    /**
     * An automatic track first replaces a matching entry in the leading run of automatic tracks.
     * The scan stops at the first manual track, and a match is removed from the queue. The track
     * is then inserted before the first waiting manual track, or appended if there is none. For [A
     * auto, B manual status 1, C manual status 2], adding auto D stops the scan at B, finds index
     * 2 and gives [A, B, D, C]. A manual track is simply appended. Both kinds are then saved and
     * update listeners are notified.
     */
    void addTrack(QueuedTrack queuedTrack) {
        List<String> userFavouriteArtist = queueStorage.getFavouriteArtistIds(PreferenceStore.getInstance().getUserId());
        if (!queuedTrack.isAddedManual()) {
            boolean trackAddedAtIndex = false;
            List<QueuedTrack> tracks = playQueue.getTracks();
            // Removing through the iterator lets the matching entry be dropped in the middle of
            // the scan without a ConcurrentModificationException.
            Iterator<QueuedTrack> iterator = tracks.iterator();
            while (iterator.hasNext()) {
                QueuedTrack track = iterator.next();
                if (track.isAddedManual()) {
                    break;
                }

                if (queuedTrack.getId().equals(track.getId())) {
                    queuedTrack.setAddedAt(track.getAddedAt());
                    queuedTrack.setPlayingStatus(2);
                    queuedTrack.setListen(track.isListen());

                    iterator.remove();
                    trackAddedAtIndex = true;
                }

                // Stops after the first match, so at most one earlier entry for the same id is
                // removed.
                if (trackAddedAtIndex) {
                    break;
                }
            }

            // The insertion point is found after any removal, so the index refers to the updated
            // list.
            int remainingManualTracksIndex = indexOfRemainingManualTracks(getTracks());
            if (remainingManualTracksIndex == -1) {
                playQueue.addTrack(queuedTrack);
            } else {
                playQueue.insertTrack(queuedTrack, remainingManualTracksIndex);
            }
            // This overwrites whatever addedAt and listened flag were copied from a replaced
            // entry. addedAt comes from storage's position for this id, and the flag is true only
            // when the track id is in the favourite-artist id list.
            queuedTrack.setAddedAt(queueStorage.getTrackPosition(PreferenceStore.getInstance().getUserId(), queuedTrack.getId()));
            queuedTrack.setListen(userFavouriteArtist.contains(queuedTrack.getId()));
            saveTrack(queuedTrack);
        } else {
            queuedTrack.setListen(userFavouriteArtist.contains(queuedTrack.getId()));
            queuedTrack.setAddedAt(queueStorage.getTrackPosition(PreferenceStore.getInstance().getUserId(), queuedTrack.getId()));
            playQueue.addTrack(queuedTrack);
            saveTrack(queuedTrack);
        }

        notifyUpdateListeners(playQueue);
    }

    void addUpdateListener(PlayerStateListener updateListener) {
        updateListeners.add(updateListener);
    }

    /**
     * Empties the queue in memory and in storage. Only update listeners are notified from here.
     */
    public void clearQueue() {
        playQueue.clearTracks();
        queueStorage.deleteQueue(PreferenceStore.getInstance().getUserId());
        notifyUpdateListeners(playQueue);
    }

    @Override
    protected void finalize() throws Throwable {
        bus.unregister(this);
        super.finalize();
    }

    int getQueueIndex() {
        return playQueue.getCurrentIndex();
    }

    QueuedTrack getCurrentTrack() {
        return playQueue.getCurrentTrack();
    }

    List<QueuedTrack> getTracks() {
        return playQueue.getTracks();
    }

    boolean isPlayableAt(int index) {
        return playQueue.isModeEnabled(index);
    }

    /**
     * Advances and returns true when TrackList has a next track. Otherwise it shows a short toast
     * and returns false without moving: one message when the user asked to skip, another when
     * playback ran out on its own.
     */
    boolean next(boolean userNavigated) {
        if (playQueue.hasNext()) {
            playQueue.next(userNavigated);
            return true;
        }

        Context context = General.getInstance().getApplicationContext();
        Toast.makeText(context, userNavigated ? context.getString(R.string.no_next_track_available) :
                context.getString(R.string.playback_ended_no_more_items), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Mirrors next: steps back when possible, or otherwise shows the matching toast and returns
     * false.
     */
    boolean previous(boolean userNavigated) {
        if (playQueue.hasPrevious()) {
            playQueue.previous(userNavigated);
            return true;
        }

        Context context = General.getInstance().getApplicationContext();
        Toast.makeText(context, userNavigated ? context.getString(R.string.no_prev_track_available) :
                context.getString(R.string.playback_ended_no_more_items), Toast.LENGTH_SHORT).show();
        return false;
    }

    @Keep
    @Subscribe
    public void onUserChanged(UserChangedEvent userChangedEvent) {
        Timber.d("onUserChanged() called with: userChangedEvent = [" + userChangedEvent + "]");
        // An event without login data is ignored, and the current queue stays as it is. Only an
        // event carrying login data reloads the stored queue for the user now in PreferenceStore.
        if (userChangedEvent.getLoginData() == null) {
            return;
        }
        restoreQueue();
    }

    /**
     * Replaces the whole list with newTracks and marks them all manual through saveQueue. When a
     * track was playing, its new position is found by id. The index is then set twice: first
     * without notifying, so update listeners see the new list with the new index, and then with
     * notification. The second call passes whether the current track is still the one that was
     * playing. If the old track is not in newTracks, -1 is passed on.
     */
    void rearrangeTracks(List<QueuedTrack> newTracks, QueuedTrack oldPlayingTrack) {
        Timber.e("Rearranging tracks %s \n", newTracks);
        Timber.e("Rearranging tracks oldPlayingTrack %s \n", oldPlayingTrack);

        playQueue.clearTracks();
        Timber.e("Rearranging tracks cleared %s \n", playQueue);

        playQueue.addAllTracks(newTracks);
        Timber.e("Rearranging tracks appended %s \n", playQueue);

        saveQueue();

        if (oldPlayingTrack != null) {
            int newIndex = -1;
            for (int i = 0; i < newTracks.size(); i++) {
                if (oldPlayingTrack.getId().equals(newTracks.get(i).getId())) {
                    newIndex = i;
                    break;
                }
            }

            Timber.e("Rearranging tracks newIndex %d \n", newIndex);

            // This first call sets the index quietly, so that notifyUpdateListeners and
            // getCurrentTrack below see the rearranged position.
            playQueue.setCurrentIndex(newIndex, false, false);

            notifyUpdateListeners(playQueue);
            QueuedTrack currentQueuedTrack = getCurrentTrack();
            boolean isSamePlaying = currentQueuedTrack != null && oldPlayingTrack.getId().equals(currentQueuedTrack.getId());

            playQueue.setCurrentIndex(newIndex, true, isSamePlaying);
        }

        Timber.e("Rearranging tracks new index %s \n", getQueueIndex());
    }

    /**
     * Clears only the update listeners and TrackList's change listeners. Change listeners and
     * index listeners stay registered.
     */
    void release() {
        updateListeners.clear();
        playQueue.clearChangeListeners();
    }

    void removeQueueListener(final TrackChangeListener changeListener) {
        playQueue.removeChangeListener(changeListener);
    }

    void removeChangeListener(PlayerEventListener changeListener) {
        changeListeners.remove(changeListener);
    }

    void removeIndexListener(QueueListener queueListener) {
        playQueue.removeQueueListener(queueListener);
    }

    void removeUpdateListener(PlayerStateListener updateListener) {
        updateListeners.remove(updateListener);
    }

    /**
     * Removes the given entries from memory and from storage, then marks the rest manual through
     * saveQueue. If a track was playing, the new index is where it now sits if it survived.
     * Otherwise it is the first track with status 2, which is always manual after saveQueue. For
     * remaining statuses [1, 2, 2] that gives index 1, and with no match the index falls back to
     * the last track.
     */
    void removeTracks(List<QueuedTrack> queueTracksToRemove, QueuedTrack oldPlayingTrack,
                      boolean wasOldPlayingTrackRemoved) {
        Timber.e("Removing tracks oldPlayingTrack %s \n", oldPlayingTrack);
        Timber.e("Removing tracks oldIndex %d \n", getQueueIndex());

        playQueue.removeTracks(queueTracksToRemove);

        queueStorage.removeQueuedTracks(queueTracksToRemove, PreferenceStore.getInstance().getUserId());
        Timber.e("Removing tracks new list %s \n", playQueue);

        saveQueue();

        if (oldPlayingTrack != null) {
            Timber.e("Removing tracks wasOldPlayingTrackRemoved %s \n", wasOldPlayingTrackRemoved);

            int newIndex = -1;
            if (!wasOldPlayingTrackRemoved) {
                List<QueuedTrack> tracks = getTracks();
                for (int i = 0, tracksSize = tracks.size(); i < tracksSize; i++) {
                    if (oldPlayingTrack.getId().equals(tracks.get(i).getId())) {
                        newIndex = i;
                        break;
                    }
                }
            } else {
                newIndex = indexOfRemainingManualTracks(getTracks());
            }

            Timber.e("Removing tracks newIndex %d \n", newIndex);
            if (newIndex == -1) {
                // Falls back to the last track. On an empty queue this gives -1.
                newIndex = getTracks().size() - 1;
            }
            Timber.e("Removing tracks newIndex %d \n", newIndex);

            playQueue.setCurrentIndex(newIndex, false, false);

            notifyUpdateListeners(playQueue);
            QueuedTrack currentQueuedTrack = getCurrentTrack();
            boolean isSamePlaying = currentQueuedTrack != null && oldPlayingTrack.getId().equals(currentQueuedTrack.getId());
            // Sets the index a second time with notification, passing whether the current track is
            // still the one that was playing.
            playQueue.setCurrentIndex(newIndex, true, isSamePlaying);
        }
    }

    /**
     * Sets the index with notification and with isSamePlaying false. restoreQueue uses this to
     * select the stored current track.
     */
    void setCurrentIndex(int index) {
        playQueue.setCurrentIndex(index, true, false);
    }

    /**
     * Mirrors markTracksUnlistened: it sets the flag on each given Track's details and on every
     * queue entry with the same id, then tells change listeners.
     */
    void markTracksListened(List<Track> selectedTracks) {
        List<QueuedTrack> queuedTracks = this.getTracks();
        for (Track track : selectedTracks) {
            track.getTracksDetails().setListen(true);
            for (QueuedTrack queuedTrack : queuedTracks) {
                if (queuedTrack.getId().equals(track.getId())) {
                    queuedTrack.setListen(true);
                }
            }
        }
        notifyQueueChanged(playQueue);
    }
}
