/*
 * Holds the ordered tracks and the current index, and picks the next or previous index according
 * to the active playback mode. Each mode has a number, an enabled flag and a priority, and
 * getActiveMode returns the enabled mode with the highest priority. Each index change made through
 * next, previous or setCurrentIndex with notification first saves the queue order and the new
 * track's position through the database manager, and then tells the change listeners. Mode toggles
 * are pushed to queue listeners with the whole mode list.
 */
package com.talleria.brahmavidya.player;

import com.talleria.brahmavidya.db.repository.DatabaseManager;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.listener.QueueListener;
import com.talleria.brahmavidya.player.listener.TrackChangeListener;
import com.library.util.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import timber.log.Timber;

public class TrackList {

  /**
   * getTracks returns this list itself, so callers that change it also change the queue without
   * moving currentIndex.
   */
  private final List<QueuedTrack> tracks = new ArrayList<>();
  private final Set<TrackChangeListener> changeListeners = new CopyOnWriteArraySet<>();
  private final Set<QueueListener> queueListeners = new CopyOnWriteArraySet<>();
  /**
   * Each entry holds a mode number from getPosition, its enabled flag from isPaused, and its
   * priority from getCount; getActiveMode reorders this list in place.
   */
  private final List<PlaybackState> modes = new ArrayList<>();
  /**
   * -1 means no current track; otherwise it must be a valid index into tracks.
   */
  private int currentIndex = -1;

  private DatabaseManager trackDao;

  protected TrackList() {
    trackDao = new DatabaseManager();

    // mode, enabled, priority
    modes.add(new PlaybackState(3,true,1));
    modes.add(new PlaybackState(4,false,2));
    modes.add(new PlaybackState(2,false,3));
    modes.add(new PlaybackState(1,false,4));
    Timber.d("TrackList: new instance created %d", hashCode());
  }

  /**
   * currentIndex is not adjusted, so an insert at or before it makes the same index point to a
   * different track.
   */
  public void insertTrack(QueuedTrack track, int position) {
    tracks.add(position, track);
  }

  public void addTrack(QueuedTrack track) {
    tracks.add(track);
  }

  /**
   * Clear the tracks and current index will be -1
   */
  public void clearTracks() {
    // The -1 path of setCurrentIndex returns before notifying, so no listener hears about the
    // clear.
    tracks.clear();
    setCurrentIndex(-1, true, false);
  }

  /**
   * @return currently playing track or {@code null} if the {@link #currentIndex} == -1
   */
  public QueuedTrack getCurrentTrack() {
    return currentIndex != -1
        ? tracks.get(currentIndex)
        : null;
  }

  /**
   *
   * @return the collection of tracks
   */
  public List<QueuedTrack> getTracks() {
    return tracks;
  }

  /**
   *
   * @return the current index the playing track is at
   */
  public int getCurrentIndex() {
    Timber.d("getCurrentPlayingIndex() returned: %d", currentIndex);
    return currentIndex;
  }

  public int size() {
    return tracks.size();
  }

  /**
   * With modes 2 and 3 both enabled, sorting by priority gives 1(4), 2(3), 4(2), 3(1), and the
   * first enabled entry, mode 2, wins.
   */
  private int getActiveMode() {
    //find out which mode is enabled and which not
    Collections.sort(modes, (o1, o2) -> Boolean.compare(o1.isPaused(), o2.isPaused()));
    //then sort by priority, highest first
    Collections.sort(modes, (o1, o2) -> o2.getCount()-o1.getCount());
    //traverse the modes to determine which one is the winner
    for (PlaybackState state : modes) {
      if (state.isPaused()) {
        return state.getPosition();
      }
    }
    // Reached only when no mode is enabled, and then it behaves like mode 3.
    return 3;
  }

  /**
   *
   * @return true if a next track can be played
   */
  boolean hasNext() {
    if (tracks.isEmpty()) {
      return false;
    }
    // Only mode 3 stops at the ends; every other mode always has a next track.
    switch (getActiveMode()) {
      case 3:
        int nextIndex = currentIndex + 1;
        return nextIndex < tracks.size();
      default:
        return true;
    }
  }

  /**
   *
   * @return true if a previous track can be played
   */
  boolean hasPrevious() {
    if (tracks.isEmpty()) {
      return false;
    }
    switch (getActiveMode()) {
      case 3:
        int prevIndex = currentIndex - 1;
        return prevIndex >= 0;
      default:
        return true;
    }
  }

  boolean isModeEnabled(int mode) {
    for (PlaybackState playbackState : modes) {
      if (playbackState.getPosition() == mode) {
        return playbackState.isPaused();
      }
    }
    return false;
  }

  QueuedTrack next(boolean fromUser) {
    QueuedTrack oldTrack = getCurrentTrack();
    if (fromUser) {
      // A user skip turns off mode 1, which keeps the same track, so the skip really moves.
      setModeEnabledOption(1, false);
    }
    switch (getActiveMode()) {
      case 1:
        // repeat the same track
        break;
      case 2:
        // Mode 2 wraps around; with 3 tracks, index 2 moves to 0.
        int nextIndex = currentIndex + 1;
        currentIndex = nextIndex >= tracks.size()
            ? 0
            : nextIndex;
        break;
      case 4:
        currentIndex = getRandomIndex();
        break;
      case 3:
        int index = currentIndex + 1;
        // At the last track the index stays put, and the same track is returned and still
        // announced to listeners.
        if (index <= tracks.size() - 1) {
          currentIndex = index;
        }
        break;
    }
    // Listeners and the database are updated even when the index did not change.
    QueuedTrack newTrack = tracks.get(currentIndex);
    notifyTrackChanged(oldTrack, newTrack, false);
    return newTrack;
  }

  QueuedTrack previous(boolean fromUser) {
    QueuedTrack oldTrack = getCurrentTrack();
    if (fromUser) {
      setModeEnabledOption(1, false);
    }
    switch (getActiveMode()) {
      case 1:
        // repeat the same track
        break;
      case 2:
        int prevIndex = currentIndex - 1;
        // Mode 2 wraps backwards; index 0 moves to the last track.
        currentIndex = prevIndex < 0
            ? tracks.size() - 1
            : prevIndex;
        break;
      case 4:
        currentIndex = getRandomIndex();
        break;
      case 3:
        int index = currentIndex - 1;
        if (index >= 0) {
          currentIndex = index;
        }
        break;
    }
    QueuedTrack newTrack = tracks.get(currentIndex);
    notifyTrackChanged(oldTrack, newTrack, false);
    return newTrack;
  }

  @Override public String toString() {
    return "TrackList{" +
        "tracks=" + tracks +
        ", currentPlayingIndex=" + currentIndex +
        '}';
  }

  void clearChangeListeners() {
    changeListeners.clear();
  }

  void removeChangeListener(TrackChangeListener listener) {
    changeListeners.remove(listener);
  }

  private void notifyTrackChanged(QueuedTrack oldTrack, QueuedTrack newTrack, boolean playWhenReady) {
    // The queue order and the new track's saved position are written before any listener runs.
    trackDao.reorderQueue(getTracks(), getCurrentTrack(), PreferenceStore.getInstance().getUserId());
    trackDao.saveTrackPosition(newTrack.getTrack().getId(), PreferenceStore.getInstance().getUserId(), newTrack.getAddedAt());

    for (TrackChangeListener changeListener : changeListeners) {
      if (changeListener != null) {
        changeListener.onTrackChanged(oldTrack, newTrack, playWhenReady);
      }
    }
  }

  private void notifyQueueChanged() {
    for (QueueListener listener : queueListeners) {
      if (listener != null) {
        // Listeners receive the live mode list, in the order left by the last getActiveMode sort.
        listener.onQueueUpdated(modes);
      }
    }
  }

  private int getRandomIndex() {
    List<QueuedTrack> copy = new ArrayList<>(tracks);
    Collections.shuffle(copy);
    // indexOf returns the first equal element, so duplicate tracks map to their earliest index.
    int index = tracks.indexOf(copy.get(0));
    // Picks again until the index differs from the current one; with a single track it returns
    // index 0.
    if (tracks.size() > 1 && index == currentIndex) {
      //keep trying until you get something different than current index
      index = getRandomIndex();
    }
    return index;
  }

  /**
   * Changes only the first entry with that mode number, yet queue listeners are notified even when
   * no entry matched.
   */
  void setModeEnabledOption(int mode, boolean enabled) {
    for (PlaybackState state : modes) {
      if (state.getPosition() == mode) {
        state.setPaused(enabled);
        break;
      }
    }
    notifyQueueChanged();
  }

  void addChangeListener(TrackChangeListener changeListener) {
    changeListeners.add(changeListener);
  }

  void addQueueListener(QueueListener queueListener) {
    queueListeners.add(queueListener);
  }

  void removeQueueListener(QueueListener queueListener) {
    queueListeners.remove(queueListener);
  }

  public void addAllTracks(Collection<QueuedTrack> list) {
    tracks.addAll(list);
  }

  public boolean removeTracks(Collection<QueuedTrack> oldTracks) {
    // currentIndex is left unchanged, so it may then point to another track or past the end of the
    // list.
    return tracks.removeAll(oldTracks);
  }

  /**
   * This is where we assign the current index of the playing item and notify of changes to registered listeners
   *
   * @param index the new index which we will play
   * @param notifyUI whether the listeners are notified of the change
   * @param shouldPreserveCurrentTrackIndex passed on to the listeners
   */
  void setCurrentIndex(int index, boolean notifyUI, boolean shouldPreserveCurrentTrackIndex) {
    Timber.d("setCurrentPlayingIndex() called with: playingIndex = ["
        + index
        + "], notifyUI = ["
        + notifyUI
        + "], isTrackIndexRearranged = [" + shouldPreserveCurrentTrackIndex + "]");
    Timber.e("oldPlayingIndex %d ", currentIndex);

    // -1 is accepted without a bounds check and without notifying, whatever notifyUI says.
    if (index == -1) {
      currentIndex = index;
      Timber.d("currentPlayingIndex: %d", currentIndex);
      // No listeners are notified for index -1
      return;
    }
    // On an empty list, any other index is ignored silently instead of throwing.
    if (tracks.isEmpty()) {
      Timber.e("Tracks are empty! can't change playing index to %d", index);
      return;
    }
    if (index >= tracks.size() || index < 0) {
      throw new IllegalArgumentException("playing index must not be in bounds");
    }
    int oldIndex = currentIndex;
    currentIndex = index;
    Timber.d("currentPlayingIndex: %d", currentIndex);

    if (notifyUI) {
      // When there was no previous track, listeners receive null as the old track.
      if (oldIndex != -1) {
        notifyTrackChanged(tracks.get(oldIndex), tracks.get(currentIndex), shouldPreserveCurrentTrackIndex);
      } else {
        notifyTrackChanged(null, tracks.get(currentIndex), shouldPreserveCurrentTrackIndex);
      }
    }
  }
}
