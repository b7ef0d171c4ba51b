/*
 * Plays one queue of tracks through a single MediaPlayer kept in a lazily created singleton, and
 * reports each change to registered listeners. prepare() either resumes the paused track or
 * resolves the queue's current track on an IO thread, to a decrypted cached file or the stream
 * name. It then loads that source on the main thread, and onPrepared seeks to the saved position
 * before starting. playbackState holds the last numeric state and is pushed to state listeners on
 * each change. The saved position is kept in the track's getAddedAt field: it is written every
 * second while playing and read back on the next load.
 */
package com.talleria.brahmavidya.player;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.listener.ItemMoveListener;
import com.talleria.brahmavidya.player.listener.PlayerEventListener;
import com.talleria.brahmavidya.player.listener.PlayerStateListener;
import com.talleria.brahmavidya.player.listener.QueueListener;
import com.talleria.brahmavidya.player.listener.TrackActionListener;
import com.talleria.brahmavidya.player.listener.TrackChangeListener;
import com.library.General;
import com.library.api.ApiManager;
import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;
import com.library.helper.analytics_helper.AnalyticsHelper;
import com.library.interfaces.Playable;
import com.library.util.common.Consumer;
import com.library.util.preference.PrefUtils;
import com.library.util.storage.AudioStore;
import com.library.util.storage.PreferenceStore;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import timber.log.Timber;

public class AudioPlayer implements MediaPlayer.OnCompletionListener {

  /**
   * Volatile so the double-checked read in getInstance sees a fully built object; dispose sets it
   * back to null.
   */
  private static volatile AudioPlayer instance;

  /**
   * Set to null by release(); nearly every method checks for null afterwards, so calls made after
   * release do nothing or return false.
   */
  private MediaPlayer mediaPlayer;

  //State update listeners
  private final Set<ItemMoveListener> stateListeners = new CopyOnWriteArraySet<>();
  /**
   * CopyOnWriteArraySet lets a listener add or remove itself while a notify loop is iterating,
   * without a ConcurrentModificationException.
   */
  private final Set<TrackActionListener> bufferingListeners = new CopyOnWriteArraySet<>();

  private final AnalyticsHelper analyticsHelper = General.getInstance().getAppComponent().provideAnalyticsHelper();
  // 1 preparing, 2 prepared, 3 starting, 4 playing, 5 paused, 6 completed, 7 error, 8 seeking, 9 player error
  private int playbackState=-1;
  /**
   * Holds the track last handed to prepare; prepare compares it with the queue's current track to
   * decide between resuming and reloading.
   */
  private QueuedTrack currentTrack;
  private final Queue trackList = new Queue();
  private final Handler handler = new Handler();
  private final CompositeDisposable disposables = new CompositeDisposable();
  private final ApiManager apiManager = General.getInstance().getAppComponent().provideApiManager();
  private final PrefUtils prefUtils = General.getInstance().getAppComponent().providePrefUtils();
  private boolean repeatTrack;

  private AudioPlayer() {
    // Initializing the mediaPlayer object
    mediaPlayer = new MediaPlayer();
    // Add Complete Listener to the MediaPlayer object
    mediaPlayer.setOnCompletionListener(this);
  }

  /**
   * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion,
   * which would otherwise advance the queue; the preference flag records that an error happened.
   */
  private boolean onPlayerError(MediaPlayer mediaPlayer, int what, int extra) {
    Timber.d("ErrorListener: onError() called with: what = [ %d ], extra = [ %d ]", what, extra);
    Timber.e("error error error error error");
    prefUtils.setBoolean("is_error_come",true);
    setState(9);
    return true;
  }

  /**
   * The buffered percentage, 0 to 100, is stored through setIndex, which is the same field
   * resolveAudioSource sets to 100 for local files.
   */
  private void onBufferingUpdate(MediaPlayer mediaPlayer, int index) {
    if (currentTrack == null) {
      return;
    }
    currentTrack.setIndex(index);
    notifyBufferingIncreased(currentTrack);
  }

  /**
   * Runs once prepareAsync finishes: it reports the play to the API, clears earlier decrypted
   * files, publishes the duration, and then resumes from the saved position or starts from zero.
   */
  private void onPrepared(final boolean playWhenReady, MediaPlayer mediaPlayer) {
    if (currentTrack == null) {
      return;
    }

    try {
      // The play is reported to the server only when playback will start at once, not when a track
      // is only being loaded.
      if (playWhenReady) {
        apiManager.callPlayTrackApi(currentTrack.getId(),
            PreferenceStore.getInstance().getUserId())
            .compose(apiManager.applySchedulers())
            .subscribe(it -> {
              Timber.e(it.toString());
            }, Throwable::printStackTrace);
      }

      //delete tmp folder if any file decrypted from last track playing
      String tmpFolderDeleted = String.valueOf(AudioStore.getInstance().deleteTempDecryptionFolder());
      Timber.e("tempDecryptionFolderDeleted %s", tmpFolderDeleted);

      // The duration is stored before listeners are notified, so they can read the track length in
      // that callback.
      currentTrack.setPlayedPosition(mediaPlayer.getDuration());
      //let activities and UI widgets now that track's duration can now be used
      notifyBufferingIncreased(currentTrack);
      //resume playback
      long position = currentTrack.getAddedAt();
      // The saved position is resumed only when it lies strictly inside the track; for example,
      // 30000 ms on a 200000 ms track seeks, while 0 or a position at or past the end starts from
      // the beginning.
      if (position > 0 && position < mediaPlayer.getDuration()) {
        // The seek finishes in state 2, and the callback then starts or pauses exactly as the
        // no-seek branch does.
        seekTo(position, 2, new Consumer<MediaPlayer>() {
          @Override
          public void accept(MediaPlayer mediaPlayer) {
            startPlayback(playWhenReady, mediaPlayer);
          }
        });
      } else {
        setState(2);
        startPlayback(playWhenReady, mediaPlayer);
      }
    } catch (IllegalStateException ex) {
      Timber.e(ex);
      setState(7);
    }
  }

  /**
   * Called from the seek-complete listener installed by seekTo: it moves from state 8 to the
   * caller's chosen state and then runs the caller's continuation.
   */
  private void onSeekComplete(int newState, Consumer<MediaPlayer> callback,
      MediaPlayer mp) {
    setState(newState);
    if (callback != null) {
      callback.accept(mp);
    }
  }

  private void logTrackEvent(String event, Playable audio) {
    if (audio == null) {
      return;
    }
    Map<String, String> paramMap = new HashMap<>();
    paramMap.put("track_id", audio.getId());
    paramMap.put("track_name", audio.getName());
    analyticsHelper.logAnalyticsEvent(event, paramMap);
  }

  /**
   * Sent after buffering progress and after preparation; each listener gets the call through
   * onTrackDeleted.
   */
  private void notifyBufferingIncreased(QueuedTrack track) {
    Timber.d("notifyBufferingIncreased");
    for (TrackActionListener trackActionListener : bufferingListeners) {
      if (trackActionListener != null) {
        trackActionListener.onTrackDeleted(track);
      }
    }
  }
  /**
   * Sent on every position tick from updateSeekPosition, through onTrackPlayNext.
   */
  private void notifyBufferUpdated(QueuedTrack track) {
    for (TrackActionListener trackActionListener : bufferingListeners) {
      if (trackActionListener != null) {
        trackActionListener.onTrackPlayNext(track);
      }
    }
  }

  private void notifyStateChanged(int oldState, int newState) {
    Timber.e("notifyStateChanged oldState %d , newState %d", oldState, newState);
    for (ItemMoveListener stateListener : stateListeners) {
      if (stateListener != null) {
        stateListener.onItemMoved(oldState, newState);
      }
    }
  }


  /**
   * reset() returns the player to the idle state, which setDataSource requires, so one MediaPlayer
   * can be reused for each track; prepareAsync returns at once, and the work continues in
   * onPrepared.
   */
  private void playAfterPreparing(final boolean playWhenReady, final String dataSource) {
    Timber.e("playAfterPreparing %s , dataSource %s",
        String.valueOf(playWhenReady),
        dataSource);

    if (mediaPlayer == null) {
      return;
    }

    try {
      mediaPlayer.reset();

      Timber.e("Playing %s ", dataSource);

      mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlayerError(mp, what, extra));
      mediaPlayer.setOnBufferingUpdateListener((mediaPlayer, percent) -> onBufferingUpdate(
          mediaPlayer,
          percent));
      mediaPlayer.setDataSource(dataSource);
      setState(1);
      mediaPlayer.prepareAsync();
      mediaPlayer.setOnPreparedListener((mp) -> onPrepared(playWhenReady, mp));
    } catch (IOException e) {
      Timber.e(e);
      setState(7);
    }
  }

  /**
   * Listeners are notified only when the state actually changes, so repeated calls with the same
   * code are silent.
   */
  private void setState(int state) {
    int oldState = playbackState;

    if (playbackState != state) {
      playbackState = state;
      notifyStateChanged(oldState, playbackState);
    }
  }

  /**
   * When play is false the player is left prepared but idle, and state 5 is reported so a later
   * prepare(true) takes its resume path.
   */
  private void startPlayback(boolean play, MediaPlayer mediaPlayer) {
    if (play) {
      setState(3);
      mediaPlayer.start();
      setState(4);
      logTrackEvent("event_start_play", currentTrack);
    } else {
      setState(5);
    }
  }

  // Generic functions

  public static synchronized void dispose() {
    Timber.e("dispose() called");
    instance = null;

  }

  public static synchronized AudioPlayer getInstance() {
    if (instance == null) {
      synchronized (AudioPlayer.class) {
        if (instance == null) {
          instance = new AudioPlayer();
        }
      }
    }
    Timber.d("getInstance() returned: %s", instance);
    return instance;
  }

  /**
   * Runs on an IO thread from prepare, where both arguments are the same TrackDetails. If the
   * media name is empty or the resolved path is empty, an IOException error is emitted and
   * prepare's error handler sets state 7.
   */
  private Publisher<String> resolveAudioSource(TrackDetails trackDetails, TrackDetails track) throws Exception {


    String toBePlayed = null;
    boolean isDecrypted = false;

    String audioUrl=trackDetails.getMediaName();
    Timber.e("audioUrl %s \nfor track %s", audioUrl, track.getName());

    if(!TextUtils.isEmpty(audioUrl)){
      AudioStore audioStore = AudioStore.getInstance();

      String encryptedFileName = audioStore.getFileName(audioUrl);

      // A cached encrypted copy is decrypted to a temporary path. Those temporary files are
      // deleted in onPrepared and in release.
      if(audioStore.isFileExists(encryptedFileName))
      {
        toBePlayed = audioStore.decryptAudioFile(encryptedFileName);
        isDecrypted = true;
      }
      else{
        toBePlayed = track.getMediaName();
      }
    }
    if (TextUtils.isEmpty(toBePlayed)) {
      return Flowable.error(new IOException("No file path found to play"));
    } else {
      if (isDecrypted) {
        // A decrypted local file counts as fully buffered, so the buffering field is set to 100.
        currentTrack.setIndex(100);
      }
      return Flowable.just(toBePlayed);
    }
  }

  private void playFromSource(final boolean playWhenReady, final String dataSource)
      throws Exception {
    playAfterPreparing(playWhenReady, dataSource);
  }

  private void onPrepareError(Throwable throwable) throws Exception {
    Timber.e(throwable);
    setState(7);
  }

  /**
   * Returns true when nothing is playing, because there is nothing to pause; it returns false only
   * when there is no player or the player is in an illegal state.
   */
  public boolean pause() {
    if (!isPlaying()) {
      return true;
    }
    try {
      if (mediaPlayer == null) {
        return false;
      }

      mediaPlayer.pause();
      setState(5);
      return true;
    } catch (IllegalStateException ex) {
      Timber.e(ex);
      setState(7);
      return false;
    }
  }

  public boolean play() {
    return prepare(true);
  }

  /**
   * Pausing first stops the old track while the next source is being resolved; play is attempted
   * only when the queue reports that it moved.
   */
  public boolean playNext(boolean fromUser) {
    pause();
    if (trackList.next(fromUser)) {
      return play();
    }
    return false;
  }

  /**
   * If more than 5000 ms of the current track have played, the track restarts instead of going
   * back; for example, 12000 ms seeks to 0 and resumes, while 3000 ms moves to the previous track.
   * The restart branch still returns false.
   */
  public boolean playPrevious(boolean fromUser) {
    pause();
    long seekPosition = currentTrack.getAddedAt();
    Timber.e("Seek Position: "+seekPosition);
    if (seekPosition > 5000) {
      seekTo(0, 2, new Consumer<MediaPlayer>() {
        @Override
        public void accept(MediaPlayer mediaPlayer) {
          startPlayback(true, mediaPlayer);
        }
      });
    }
    else if (trackList.previous(fromUser)) {
      return play();
    }
    return false;
  }

  /**
   * Returns true once loading has started asynchronously, not once sound begins; a later failure
   * shows up only as state 7.
   */
  public boolean prepare(final boolean playWhenReady) {
    Timber.e("prepare called with %s", playWhenReady);
    final boolean paused = playbackState == 5;
    final boolean wasSameTrack = currentTrack != null &&
        currentTrack.equals(trackList.getCurrentTrack());
    Timber.e("paused? %s", paused);
    Timber.e("wasSameTrack? %s", wasSameTrack);
    // Resuming skips the reload and the source resolution, and keeps the player's current
    // position.
    if (paused && wasSameTrack) {
      try {
        if (mediaPlayer == null) {
          return false;
        }
        setState(3);
        mediaPlayer.start();
        setState(4);
        logTrackEvent("event_start_play", currentTrack);
        return true;
      } catch (IllegalStateException ex) {
        Timber.e(ex);
        setState(7);
        return false;
      }
    } else {
      QueuedTrack track = trackList.getCurrentTrack();
      currentTrack = track;

      if (currentTrack == null) {
        return false;
      }
      if (mediaPlayer == null) {
        return false;
      }
      TrackDetails toBePlayed=currentTrack.getTrack().getTracksDetails();
      // Cancels any source resolution still pending, so an earlier request cannot start playing
      // after this newer one.
      disposables.clear();
      // Resolution and decryption run on the IO scheduler, and the MediaPlayer calls are delivered
      // on the main thread.
      Disposable disposable =
          Flowable.just(toBePlayed)
              .flatMap(details -> resolveAudioSource(toBePlayed, details))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(source -> playFromSource(playWhenReady, source), error -> onPrepareError(error));

      disposables.add(disposable);
      return true;
    }
  }



  /**
   * An empty list is ignored and the existing queue is kept.
   */
  public void setTracks(List<QueuedTrack> tracks, QueuedTrack currentTrack) {
    if (tracks.isEmpty()) {
      return;
    }
    trackList.rearrangeTracks(tracks, currentTrack);
  }

  /**
   * First stops the position ticks and pending loads, then deletes decrypted temporary files, then
   * detaches the listeners so that reset and release raise no callbacks. Setting the field to null
   * makes later calls no-ops for this instance.
   */
  public void release() {
    cancelPendingCallbacks();
    Timber.e("releaseMediaPlayer called");
    disposables.clear();


    String tmpFolderDeleted = String.valueOf(AudioStore.getInstance().deleteTempDecryptionFolder());
    Timber.e("tempDecryptionFolderDeleted %s", tmpFolderDeleted);


    try {
      if (mediaPlayer != null) {
        pause();
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnErrorListener(null);
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
      }

    } catch (IllegalStateException e) {
      Timber.e(e);
    }
  }

  /**
   * Also drops every state listener and buffering listener registered on this player.
   */
  public void clearQueue() {
    trackList.release();
    stateListeners.clear();
    bufferingListeners.clear();
  }

  public void removeTrackChangeListener(TrackChangeListener listener) {
    trackList.removeQueueListener(listener);
  }

  /**
   * Checks by id whether trackToPlay is in the new list. If it is, playback pauses; if not, play()
   * runs when trackToPlay is null or when a current track exists whose id differs. && binds
   * tighter than ||, so a null current track with a non-null trackToPlay does not play.
   */
  public void setQueueAndPlay(List<QueuedTrack> list, QueuedTrack trackToPlay) {
    if (list.isEmpty()) {
      return;
    }
    boolean contains = false;
    if (trackToPlay != null) {
      for (QueuedTrack track : list) {
        if (track.getId().equals(trackToPlay.getId())) {
          contains = true;
          break;
        }
      }
    }

    trackList.removeTracks(list, trackToPlay, contains);
    if (contains) {
      pause();
    } else {
      QueuedTrack currentTrack = getCurrentTrack();
      if (trackToPlay == null || currentTrack != null && !currentTrack.getId()
          .equals(trackToPlay.getId())) {
        play();
      }
    }
  }

  public void removePlayerEventListener(PlayerEventListener listener) {
    trackList.removeChangeListener(listener);
  }

  public void removeQueueListener(QueueListener listener) {
    trackList.removeIndexListener(listener);
  }

  /**
   * Passing null removes every pending post on this handler, including the position updater.
   */
  public void cancelPendingCallbacks() {
    handler.removeCallbacksAndMessages(null);
  }

  public void removeBufferingListener(TrackActionListener listener) {
    bufferingListeners.remove(listener);
  }

  public void removeStateListener(ItemMoveListener listener) {
    stateListeners.remove(listener);
  }

  public void addTrackChangeListener(TrackChangeListener listener) {
    trackList.addQueueListener(listener);
  }

  public void removePlayerStateListener(PlayerStateListener listener) {
    trackList.removeUpdateListener(listener);
  }

  public void addPlayerEventListener(PlayerEventListener listener) {
    trackList.addChangeListener(listener);
  }

  public void addQueueListener(QueueListener listener) {
    trackList.addIndexListener(listener);
  }

  public void clearHistory() {
    trackList.persistQueueOrder();
  }

  public void addBufferingListener(TrackActionListener listener) {
    bufferingListeners.add(listener);
  }

  public void addTrackActionListener(TrackActionListener listener) {
    addBufferingListener(listener);
  }

  public void removeTrackActionListener(TrackActionListener listener) {
    removeBufferingListener(listener);
  }

  /**
   * State 8 is set right after the seek request; onSeekComplete later sets playbackState and runs
   * the callback. Each call replaces the previous seek-complete listener, so only the latest
   * callback runs. If there is no player, the callback never runs.
   */
  public void seekTo(long position, final int playbackState,
      final Consumer<MediaPlayer> callback) {
    if (mediaPlayer != null) {
      try {
        mediaPlayer.setOnSeekCompleteListener(
            mediaPlayer -> onSeekComplete(playbackState, callback, mediaPlayer));
        // On API 26 and later the seek snaps to the nearest sync frame; the position is cast to
        // int milliseconds in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          mediaPlayer.seekTo((int) (position), MediaPlayer.SEEK_CLOSEST_SYNC);
        } else {
          mediaPlayer.seekTo((int) (position));
        }
        setState(8);

      } catch (IllegalStateException ex) {
        Timber.e(ex);
      }
    }
  }

  public void addStateListener(ItemMoveListener stateListener) {
    stateListeners.add(stateListener);
  }

  /**
   * A track added to an empty queue becomes the current track at index 0; playback starts only if
   * playWhenReady is set, and tracks added to a non-empty queue are only appended.
   */
  public void addTrack(QueuedTrack track, boolean playWhenReady) {
    boolean wasEmpty = trackList.getTracks().isEmpty();
    trackList.addTrack(track);
    if (wasEmpty) {
      playTrackAt(0);
      if (playWhenReady) {
        play();
      }
    }
  }

  /**
   * Set the playback volume for the current instance
   *
   * @param volume Float value between {@code 0.0} and {@code 1.0}, representing
   * {@code 0%} and {@code 100%} volume respectively.
   */
  public void setVolume(float volume) {
    if (mediaPlayer != null) {
      mediaPlayer.setVolume(volume, volume);
    }
  }

  public void addPlayerStateListener(PlayerStateListener listener) {
    trackList.addUpdateListener(listener);
  }

  /**
   * The updater reposts itself only while the state is 4, so it stops on its own after a pause.
   * Each call starts another chain, and stopSeekPositionUpdates removes all of them.
   */
  public void startSeekPositionUpdates() {
    Timber.e("startChangingSeekPosition");
    handler.post(seekPositionUpdater);
  }

  /**
   * Selects the track without loading it; a later play() sees a different track and reloads.
   */
  public void playTrackAt(int index) {
    pause();
    trackList.setCurrentIndex(index);
  }

  /**
   * The queue is persisted before it is cleared, so the saved copy still holds its tracks.
   */
  public void stop() {
    trackList.persistPlayQueue();
    pause();
    trackList.clearQueue();
  }

  public void stopSeekPositionUpdates() {
    Timber.e("stopChangingSeekPosition");
    handler.removeCallbacks(seekPositionUpdater);
  }

  /**
   * Only state 4 counts as playing; any other state calls play(), which resumes a paused same
   * track or loads the current one.
   */
  public boolean togglePlayPause() {
    if (playbackState == 4) {
      return pause();
    }
    return play();
  }

  public int getCurrentIndex() {
    return trackList.getQueueIndex();
  }

  public void markTracksListened(List<Track> tracks) {
    trackList.markTracksListened(tracks);
  }

  public QueuedTrack getCurrentTrack() {
    return trackList.getCurrentTrack();
  }

  public void markIdsListened(List<String>trackIds)
  {
    trackList.markIdsListened(trackIds);
  }

  /**
   * The saved position is reset to 0 so the finished track starts from the beginning if it plays
   * again; the advance is not counted as a user action.
   */
  @Override public void onCompletion(MediaPlayer mediaPlayer) {
    setState(6);
    QueuedTrack track = getCurrentTrack();
    if (track != null) {
      track.setAddedAt(0);
    }
    if (!repeatTrack) {
      playNext(false);
    }
  }

  public void markTracksUnlistened(List<Track> tracks) {
    trackList.markTracksUnlistened(tracks);
  }

  public int getPlaybackState() {
    return playbackState;
  }

  /**
   * Every 1000 ms it stores the player position on the current track and notifies the buffering
   * listeners.
   */
  private final Runnable seekPositionUpdater = new Runnable() {
    @Override public void run() {
      if (playbackState == 4) {
        updateSeekPosition(getCurrentPosition());
        int i = 1000;
        handler.postDelayed(this, i);
      }
    }
  };

  public void setQueueMode(int mode, boolean enabled) {
    trackList.setTrackAtIndex(mode, enabled);
  }

  /**
   * @return the current playback position of the media player, or 1 if there is no media player
   */
  public int getCurrentPosition() {
    return mediaPlayer != null
        ?  mediaPlayer.getCurrentPosition():1;
  }

  /**
   * The value stored through setAddedAt is the position that onPrepared resumes from and that
   * playPrevious tests against 5000 ms.
   */
  public void updateSeekPosition(int position) {
    QueuedTrack currentTrack = getCurrentTrack();
    if (currentTrack != null) {
      Timber.d("updateSeekPosition called : track %s seekPosition %d", currentTrack.getName(),
          position);
      currentTrack.setAddedAt(position);
      notifyBufferUpdated(currentTrack);
    }
  }

  public List<QueuedTrack> getTracks() {
    return trackList.getTracks();
  }

  public boolean isTrackAvailable(int index) {
    return trackList.isPlayableAt(index);
  }

  /**
   * isPlaying throws IllegalStateException in the error state, and that case is reported as not
   * playing.
   */
  public boolean isPlaying() {
    try {
      return mediaPlayer != null && mediaPlayer.isPlaying();
    } catch (IllegalStateException ex) {
      Timber.e(ex);
      return false;
    }
  }

}
