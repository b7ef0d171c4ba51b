/*
 * Keeps a queue of pending downloads and a list of finished ones for the current user, starts
 * queued entries through the API's file download stream, and reports changes to registered
 * callbacks. Both lists are loaded from the database at construction and again when the bus
 * reports a user with login data. startDownload subscribes to a stream; progress and status flow
 * back through onProgress and updateStatus; finishDownload or handleError ends the entry, and
 * startNext picks the following one. Status changes are saved and sent to callbacks only when the
 * value differs from the old one.
 */
package com.talleria.brahmavidya.profile.download;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import com.talleria.brahmavidya.db.repository.DatabaseManager;
import com.talleria.brahmavidya.model.DownloadableTrack;
import com.library.General;
import com.library.api.ApiManager;
import com.library.api.ProgressListener;
import com.library.helper.analytics_helper.AnalyticsHelper;
import com.library.interfaces.Downloadable;
import com.library.interfaces.Playable;
import com.library.util.network.NetworkUtils;
import com.library.util.storage.AudioStore;
import com.library.util.storage.PreferenceStore;
import com.library.util.storage.UserChangedEvent;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.net.ssl.SSLException;

import timber.log.Timber;

// Download status codes: -1 queued, 1 downloading, 2 downloaded, 3 failed,
// 4 waiting for network, 5 cancelled, 6 about to start.
public class DownloadManager {

  private final NetworkUtils networkUtils;
  private final ApiManager apiManager;
  private final AnalyticsHelper analyticsHelper;
  private final DatabaseManager trackDb;
  private final CompositeDisposable disposables;
  /**
   * Pending, running, waiting, failed and cancelled entries in run order; as a UniqueList it never
   * holds two equal entries.
   */
  private final List<Downloadable> downloadList;
  /**
   * Finished entries; loadDownloaded keeps only those whose file is still on disk.
   */
  private final List<Downloadable> downloadedList;
  /**
   * A CopyOnWriteArraySet, so a callback can add or remove itself while a notify loop iterates,
   * and the same callback is held once.
   */
  private final Set<DownloadCallback> callbacks;
  /**
   * Subscriber per started entry, used by cancel and removeTrack to end that one stream;
   * disposables.remove on the CompositeDisposable also disposes it.
   */
  private final Map<Downloadable, Disposable> disposableMap;
  private final Bus bus;
  /**
   * The entry startDownload last took on, kept through the waiting state (4) so retry can find it;
   * set to null by finishDownload, stopDownloading and, when its stream was live, removeTrack.
   */
  private Downloadable currentDownload;
  /**
   * volatile so the double-checked locking in getInstance never hands out a partly built manager.
   */
  private static volatile DownloadManager instance;

  @Keep
  @Subscribe
  public void onUserChanged(UserChangedEvent userChangedEvent) {
    Timber.d("onUserChanged() called with: userChangedEvent = [" + userChangedEvent + "]");
    // A logout event carries no login data and leaves both lists as they are.
    if (userChangedEvent.getLoginData() == null) {
      return;
    }
    reloadLists();
  }

  /**
   * Reached only through getInstance; dependencies come from the app component, the lists are
   * filled from the database, and then the manager subscribes to the bus for user changes.
   */
  private DownloadManager() {
    networkUtils = General.getInstance().getAppComponent().provideNetworkUtils();
    apiManager = General.getInstance().getAppComponent().provideApiManager();
    analyticsHelper = General.getInstance().getAppComponent().provideAnalyticsHelper();
    trackDb = new DatabaseManager();
    disposables = new CompositeDisposable();
    downloadList = new UniqueList<>();
    downloadedList = new UniqueList<>();
    callbacks = new CopyOnWriteArraySet<>();
    disposableMap = new ConcurrentHashMap<>();
    bus = General.getInstance().getAppComponent().provideBus();
    reloadLists();
    bus.register(this);
  }

  /**
   * Replaces both lists with the current user's database rows and sends one list change at the end
   * rather than one per list.
   */
  private void reloadLists() {
    downloadList.clear();
    List<DownloadableTrack> downloads = loadQueued();
    downloadList.addAll(downloads);
    downloadedList.clear();
    List<DownloadableTrack> downloaded = loadDownloaded();
    downloadedList.addAll(downloaded);
    notifyCallbacks();
  }

  /**
   * Same query as loadDownloaded but with false as its first argument; the result fills
   * downloadList.
   */
  private List<DownloadableTrack> loadQueued() {
    return trackDb.getDownloads(false, PreferenceStore.getInstance().getUserId());
  }

  private List<DownloadableTrack> loadDownloaded() {
    List<DownloadableTrack> downloads =
        trackDb.getDownloads(true, PreferenceStore.getInstance().getUserId());
    Timber.i("downloads : %s", downloads.toString());

    // Drop the records whose file is no longer on disk
    Iterator<DownloadableTrack> iterator = downloads.iterator();

    while (iterator.hasNext()) {
      DownloadableTrack track = iterator.next();
      AudioStore audioStore = AudioStore.getInstance();
      String fileName = audioStore.getFileName(track.getUrl());
      if (!audioStore.isFileExists(fileName)) {
        Timber.e("file does not exists %s", track.getName());
        // Removes the database row as well, so a missing file is dropped for good and not only
        // from this returned list.
        deleteTrackRecord(track);
        iterator.remove();
      }
    }

    Timber.i("downloads : %s", downloads.toString());
    return downloads;
  }

  /**
   * Only DownloadableTrack entries are stored; any other Downloadable lives in memory only.
   */
  private void persistTrack(Downloadable downloadable) {
    if (downloadable instanceof DownloadableTrack)
      trackDb.saveDownload((DownloadableTrack) downloadable);
  }

  /**
   * Compares by URL, not equals; both callers in prioritize reach it only when currentDownload is
   * not null.
   */
  private boolean isCurrentDownload(Downloadable downloadable) {
    return downloadable.getUrl().equals(currentDownload.getUrl());
  }

  /**
   * Receives every chunk report from the stream's ProgressListener. On done the full length is
   * stored as read, so progress ends at 100; for example, contentLength 2000 stores 2000 of 2000.
   */
  private void onProgress(
      Downloadable downloadable, long bytesRead, long contentLength, boolean done) {
    if (done) {
      updateProgress(downloadable, contentLength, contentLength);
    } else {
      // The first chunk with bytes moves the entry from 6 (about to start) to 1; later chunks skip
      // updateStatus, so the status is saved once.
      if (bytesRead > 0 && downloadable.getDownloadStatus() != 1) {
        updateStatus(downloadable, 1);
      }
      updateProgress(downloadable, bytesRead, contentLength);
    }
  }

  /**
   * Stores the sizes on the entry and lets it compute the percent, which the service also reads
   * for its notification.
   */
  private void updateProgress(Downloadable downloadable, long bytesRead, long contentLength) {
    downloadable.setDownloadedSize(bytesRead);
    downloadable.setTotalSize(contentLength);
    int progress = downloadable.calculateProgressInPercentage();
    Timber.d(
        "updateDownloadProgress for downloadable : %s and progress %d ",
        downloadable.getName(), progress);
    // Only every 5 percent is reported
    if (progress % 5 != 0) {
      // For example 42 percent returns here and 45 is sent; a percent that stays at 45 over
      // several chunks is sent each time.
      return;
    }
    Timber.e("progress : %d", progress);
    notifyProgress(downloadable, progress);
  }

  /**
   * The new status is set even when equal to the old one, but only a real change is saved and sent
   * to callbacks.
   */
  private void updateStatus(Downloadable downloadable, int status) {
    Timber.e(
        "updateDownloadStatus for downloadable : %s and status %d ", downloadable.getName(), status);
    int oldStatus = downloadable.getDownloadStatus();
    downloadable.setDownloadStatus(status);
    if (oldStatus == status) return;
    saveStatus(downloadable);
    notifyStatusChanged(downloadable, status, oldStatus);
  }

  private void saveStatus(Downloadable downloadable) {
    if (downloadable instanceof DownloadableTrack) {
      String userId = PreferenceStore.getInstance().getUserId();
      Timber.e("userId %s", userId);
      trackDb.updateDownloadStatus((DownloadableTrack) downloadable, userId);
    }
  }

  /**
   * Order matters: the status is saved first, currentDownload is cleared so isDownloading cannot
   * block the next start, and startNext runs while the entry is still in downloadList so its index
   * can be found. Only on 2 does the entry move to downloadedList; a failed entry (3) stays
   * queued.
   */
  private void finishDownload(Downloadable downloadable, int downloadStatus, boolean noNext) {
    updateStatus(downloadable, downloadStatus);
    currentDownload = null;
    startNext(downloadable, noNext);
    if (downloadStatus == 2) {
      downloadList.remove(downloadable);
      downloadedList.add(downloadable);
      notifyCallbacks();
    }
  }

  /**
   * Returns false, adding nothing, for an entry already at status 2 or whose URL is already in
   * either list; otherwise appends it, saves it and notifies. Duplicates are found by URL, and
   * list entries with an empty URL never match.
   */
  private boolean addDownload(Downloadable downloadable) {
    Timber.e("adding download %s ", downloadable.getName());
    if (downloadable.getDownloadStatus() == 2) return false;
    // With both lists empty there is nothing to compare against, so the entry is added at once.
    if (downloadList.isEmpty() && downloadedList.isEmpty()) {
      downloadList.add(downloadable);
      persistTrack(downloadable);
      notifyCallbacks();
      return true;
    } else {
      List<Downloadable> combined = new ArrayList<>();
      combined.addAll(downloadList);
      combined.addAll(downloadedList);
      boolean add = true;
      for (Downloadable track : combined) {
        if (!TextUtils.isEmpty(track.getUrl()) && track.getUrl().equals(downloadable.getUrl())) {
          add = false;
          break;
        }
      }
      if (add) {
        downloadList.add(downloadable);
        persistTrack(downloadable);
        notifyCallbacks();
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Tries to run one entry. noNext marks a start that must not chain to the entry right after it:
   * it changes the busy path below, the third argument to downloadFile, and how startNext proceeds
   * after this one ends.
   */
  private void startDownload(Downloadable downloadable, boolean noNext) {
    // An empty queue starts nothing, even for an entry passed in.
    if (downloadList.isEmpty()) return;
    // don't need to download if already downloaded
    if (downloadedList.contains(downloadable)) return;
    // wait! download is already running
    if (isDownloading()) {
      // While another entry runs, a noNext entry is set to queued (-1) and moved to the end;
      // remove before add keeps one copy and re-adds it only if it was in the list. Without noNext
      // the entry is left as it is.
      if (noNext) {
        updateStatus(downloadable, -1);
        if (downloadList.remove(downloadable)) {
          downloadList.add(downloadable);
        }
        notifyCallbacks();
      }
      return;
    }
    // Low storage stops everything: every unfinished entry is failed (3), not only this one.
    if (AudioStore.getInstance().isLowOnStorage()) {
      Timber.e("Device is low on storage");
      stopDownloading();
      return;
    }
    // Set before the file and network checks, so an entry left waiting (4) stays current and retry
    // can restart it.
    this.currentDownload = downloadable;
    // If the file is already on disk, treat it as downloaded
    AudioStore audioStore = AudioStore.getInstance();
    String fileName = audioStore.getFileName(downloadable.getUrl());
    if (audioStore.isFileExists(fileName)) {
      // no need to download again
      finishDownload(downloadable, 2, noNext);
      Timber.e("File already exists : %s", fileName);
      return;
    }
    // No stream is made here; with status 4, isDownloading stays false, so another start can still
    // take over currentDownload.
    if (!networkUtils.isConnected()) {
      // network is not there
      Timber.e("Device is not connected");
      updateStatus(downloadable, 4);
      return;
    }
    // The wifi-only preference uses the same waiting status (4) as having no network at all.
    if (PreferenceStore.getInstance().isDownloadOnlyOverWifi() && !networkUtils.isConnectedOnWifi()) {
      Timber.e("Device is not connected on wifi");
      updateStatus(downloadable, 4);
      return;
    }

    ProgressListener progressListener =
        (bytesRead, contentLength, done) ->
            onProgress(downloadable, bytesRead, contentLength, done);

    // Status 6 makes isDownloading true before the stream exists, so a second start returns early
    // until this one ends.
    updateStatus(downloadable, 6);
    logEvent("event_download_started", downloadable);
    // The third argument is true only for a start without noNext of an entry the model reports as
    // paused or waiting.
    Flowable<File> observable =
        apiManager
            .downloadFile(
                downloadable.getUrl(),
                fileName,
                (!noNext) && downloadable.isPausedOrWaiting(),
                progressListener)
            .compose(apiManager.applySchedulers());

    // The first emitted file counts as success and finishes the entry as downloaded (2); an error
    // goes to handleError; completion only drops the map entry.
    DisposableSubscriber<File> observer =
        new DisposableSubscriber<File>() {
          @Override
          public void onNext(File file) {
            Timber.e("File downloaded %s for %s ", file.getAbsolutePath(), downloadable.getName());
            logEvent("event_download_completed", downloadable);
            finishDownload(downloadable, 2, noNext);
          }

          @Override
          public void onError(Throwable e) {
            handleError(e, downloadable, noNext);
          }

          @Override
          public void onComplete() {
            disposableMap.remove(downloadable);
          }
        };
    // The subscriber goes into both containers: disposables so stopDownloading and dispose can end
    // every stream at once, and disposableMap for per-entry cancel.
    observable.subscribeWith(observer);
    disposables.add(observer);
    disposableMap.put(downloadable, observer);
  }

  /**
   * First index with status -1, 6 or 4; running (1), failed (3) and cancelled (5) entries are
   * skipped. Example: statuses [3, 5, 4, -1] give 2, and [3, 5] give -1.
   */
  private int indexOfNextRunnable() {
    for (int i = 0; i < downloadList.size(); i++) {
      int curIndex = downloadList.get(i).getDownloadStatus();
      if (curIndex == -1
          || curIndex == 6
          || curIndex == 4) return i;
    }
    return -1;
  }

  /**
   * Like indexOfNextRunnable but without queued (-1); for example, statuses [-1, 4, 6] give 1.
   */
  private int indexOfActive() {
    for (int i = 0; i < downloadList.size(); i++) {
      int curIndex = downloadList.get(i).getDownloadStatus();
      if (curIndex == 6 || curIndex == 4) return i;
    }
    return -1;
  }

  /**
   * First entry waiting for network or wifi (4), or null when none waits.
   */
  private Downloadable findErrored() {
    for (Downloadable d : downloadList) {
      if (d.getDownloadStatus() == 4) return d;
    }
    return null;
  }

  /**
   * After an entry that is not last, and with noNext false, only the entry right after it is
   * tried, and nothing starts if that one has failed (3). Otherwise the queue is scanned from the
   * top. Example: [A, B, C] with A done starts B; with C done, the scan decides.
   */
  private void startNext(Downloadable curDownload, boolean noNext) {
    if (downloadList.isEmpty()) return;
    // An entry no longer in the list gives -1, which is never size - 1 here, so get(0) is tried.
    int indexOfCurrent = downloadList.indexOf(curDownload);
    if (curDownload != null && indexOfCurrent != downloadList.size() - 1 && !noNext) {
      Downloadable next = downloadList.get(indexOfCurrent + 1);
      if (next.getDownloadStatus() != 3) {
        startDownload(next, false);
      }
    } else {
      // Check the first that can be downloaded
      int i = indexOfNextRunnable();
      // With nothing runnable and nothing cancelled, stopDownloading fails the rest; with a
      // cancelled entry, startAt(-1) only logs its range check and starts nothing.
      if (i == -1 && !hasCancelled()) {
        stopDownloading();
      } else {
        startAt(i);
      }
    }
  }

  /**
   * dispose sets instance to null, so the next call here builds a fresh manager that reloads from
   * the database.
   */
  public static DownloadManager getInstance() {
    if (instance == null) {
      synchronized (DownloadManager.class) {
        if (instance == null) {
          instance = new DownloadManager();
        }
      }
    }
    return instance;
  }

  /**
   * Unwraps one level of RuntimeException so a wrapped network error is matched by its cause; a
   * RuntimeException without a cause becomes null, fails every instanceof and takes the failure
   * branch. Connect, unknown host and SSL errors leave the entry waiting (4) and current, so retry
   * can restart it. Any other error deletes its files, removes it from downloadedList and fails it
   * (3), which moves on to the next entry.
   */
  private void handleError(Throwable t, Downloadable downloadable, boolean noNext) {
    Timber.e(t);
    if (t instanceof RuntimeException) t = t.getCause();
    boolean updateState =
        (t instanceof ConnectException) || t instanceof UnknownHostException | t instanceof SSLException;
    if (updateState) {
      updateStatus(downloadable, 4);
    } else {
      deleteCompleted(downloadable, false);
      finishDownload(downloadable, 3, noNext);
    }
  }

  /**
   * True when any queued entry is about to start (6); prioritize also sets 6 without starting a
   * stream.
   */
  public boolean hasActive() {
    for (Downloadable track : downloadList) {
      if (track.getDownloadStatus() == 6) return true;
    }
    return false;
  }

  public boolean hasCancelled() {
    for (Downloadable track : downloadList) {
      if (track.getDownloadStatus() == 5) return true;
    }
    return false;
  }

  /**
   * True once the current download has started (status 6) or bytes have arrived (status 1).
   * Waiting (4) does not count.
   */
  public boolean isDownloading() {
    return currentDownload != null
        && (currentDownload.getDownloadStatus() == 1 || currentDownload.getDownloadStatus() == 6);
  }

  /**
   * Acts only on an entry whose stream is still live; removing it from disposables ends the
   * stream. currentDownload stays set, but status 5 makes isDownloading false, so startNext can
   * begin the entry after it.
   */
  public synchronized void cancel(DownloadableTrack downloadableTrack) {
    Disposable disposable = disposableMap.get(downloadableTrack);
    if (disposable == null || disposable.isDisposed()) return;
    disposables.remove(disposable);
    disposableMap.remove(downloadableTrack);
    updateStatus(downloadableTrack, 5);
    startNext(downloadableTrack, false);
  }

  /**
   * FileObserver reports names relative to the watched folder, so the name is compared with
   * AudioStore's file name for each finished entry. The first match loses its database row and
   * list place, and the loop stops.
   */
  public void onFileDeleted(String fileName) {
    Iterator<Downloadable> iterator = downloadedList.iterator();
    while (iterator.hasNext()) {
      Downloadable d = iterator.next();
      if (AudioStore.getInstance().getFileName(d.getUrl()).equals(fileName)) {
        deleteTrackRecord(d);
        iterator.remove();
        notifyCallbacks();
        break;
      }
    }
  }

  public void removeCallback(DownloadCallback downloadCallback) {
    Timber.e("removeDownloadCallback %s", downloadCallback);
    callbacks.remove(downloadCallback);
  }

  /**
   * A current entry waiting for network (4) is restarted in place, since isDownloading is false
   * for 4; otherwise the first waiting entry in the queue goes through prioritize.
   */
  public synchronized void retry() {
    boolean isErrored = currentDownload != null && currentDownload.getDownloadStatus() == 4;
    if (isErrored) {
      startDownload(currentDownload, false);
    } else {
      Downloadable d = findErrored();
      if (d != null) {
        prioritize(d, false);
      }
    }
  }

  /**
   * While another entry is running or about to start, the chosen one is moved to that entry's
   * index and marked 6 without a stream; otherwise it is started directly. Example: [A, B running,
   * C], prioritize C gives position 1 and [A, C, B]. The remove is needed because UniqueList.add
   * at an index skips an element already present.
   */
  public synchronized void prioritize(Downloadable downloadable, boolean noNext) {
    int position = -1;
    if (isDownloading() && !isCurrentDownload(downloadable)) {
      position = downloadList.indexOf(currentDownload);
    } else if (hasActive() && currentDownload != null && !isCurrentDownload(downloadable)) {
      position = indexOfActive();
    }
    if (position != -1) {
      downloadList.remove(downloadable);
      downloadList.add(position, downloadable);
      notifyCallbacks();
      updateStatus(downloadable, 6);
    } else {
      startDownload(downloadable, noNext);
    }
  }

  /**
   * Only failed entries (3) are accepted; noNext true means their finish scans the queue from the
   * top instead of taking the entry right after them.
   */
  public synchronized void retryFailed(Downloadable downloadable) {
    if (downloadable == null || downloadable.getDownloadStatus() != 3) return;
    prioritize(downloadable, true);
  }

  /**
   * Either list is reloaded from the database only when it is empty; an index out of range,
   * including -1 from startNext, only logs.
   */
  public synchronized void startAt(int index) {
    if (downloadList.isEmpty()) {
      List<DownloadableTrack> downloads = loadQueued();
      downloadList.addAll(downloads);
      notifyCallbacks();
    }
    if (downloadedList.isEmpty()) {
      List<DownloadableTrack> loadDownloaded = loadDownloaded();
      downloadedList.addAll(loadDownloaded);
      notifyCallbacks();
    }
    if ((downloadList.isEmpty() || index < 0 || index >= downloadList.size())) {
      Timber.e("downloadableList is empty or not in index");
      return;
    }
    Downloadable downloadable = downloadList.get(index);
    startDownload(downloadable, false);
  }

  /**
   * Ends every stream, clears the current entry and fails each unfinished entry after deleting its
   * files; database rows and queue places stay, so addDownloads can queue them again. Waiting (4)
   * and cancelled (5) entries become failed too.
   */
  public synchronized void stopDownloading() {
    Timber.e("stopDownloading called");
    disposables.clear();
    disposableMap.clear();
    currentDownload = null;
    for (Downloadable d : downloadList) {
      // Status 2 is skipped because finishDownload calls startNext, which can call this, while the
      // finished entry is still in downloadList.
      if (d.getDownloadStatus() != 2) {
        deleteCompleted(d, false);
        updateStatus(d, 3);
      }
    }
    Timber.e(
        "tempDownloadFolderDeleted %s", AudioStore.getInstance().deleteTempDownloadFolder());
  }

  /**
   * Unregisters from the bus, ends running subscriptions and drops the static reference. The next
   * getInstance builds a fresh manager and reloads from the database.
   */
  public static synchronized void dispose() {
    Timber.e("dispose() called");
    DownloadManager old = instance;
    if (old != null) {
      old.bus.unregister(old);
      old.disposables.clear();
      old.disposableMap.clear();
    }
    instance = null;
  }

  /**
   * The set keeps a callback once even when the service adds itself on every start command.
   */
  public void addCallback(DownloadCallback downloadCallback) {
    Timber.e("addDownloadCallback %s", downloadCallback);
    callbacks.add(downloadCallback);
  }

  /**
   * Callbacks get the manager's own list objects, not copies, so later changes show through them.
   */
  private void notifyCallbacks() {
    for (DownloadCallback callback : callbacks) {
      if (callback == null) continue;
      callback.onListsChanged(downloadList, downloadedList);
    }
  }

  private void notifyProgress(Downloadable downloadable, int progress) {
    for (DownloadCallback callback : callbacks) {
      if (callback == null) continue;
      callback.onProgress(downloadable, progress);
    }
  }

  /**
   * Takes (status, oldStatus) and passes them on in the callback's (old, new) order.
   */
  private void notifyStatusChanged(Downloadable downloadable, int status, int oldStatus) {
    for (DownloadCallback callback : callbacks) {
      if (callback == null) continue;
      callback.onStatusChanged(downloadable, oldStatus, status);
    }
  }

  @Override
  protected void finalize() throws Throwable {
    bus.unregister(this);
    super.finalize();
  }

  /**
   * Adds each entry and returns false if any was rejected. A rejected entry whose URL matches a
   * failed (3) queued entry requeues that entry: it moves to the end at -1 and is saved. Example:
   * queue [A failed, B] and input [A, C] give [B, C, A], with A at -1, and false.
   */
  public synchronized boolean addDownloads(Collection<Downloadable> downloadables) {
    Timber.e("adding downloads %d", downloadables.size());
    List<Downloadable> undownloadedTracks = new ArrayList<>();
    boolean result = true;
    for (Downloadable d : downloadables) {
      boolean added = addDownload(d);
      if (!added) {
        Timber.e("Download not added : %s ", d.getUrl());
        undownloadedTracks.add(d);
        result = false;
      }
    }
    List<Downloadable> countable = new ArrayList<>();
    for (Downloadable undownloaded : undownloadedTracks) {
      for (Downloadable download : downloadList) {
        if (!download.getUrl().equals(undownloaded.getUrl())) continue;
        if (download.getDownloadStatus() == 3) {
          countable.add(download);
          break;
        }
      }
    }
    if (!countable.isEmpty()) {
      // UniqueList.addAll skips items still present, so removing first is what moves them to the
      // end.
      downloadList.removeAll(countable);
      downloadList.addAll(countable);
      for (Downloadable c : countable) {
        // Set directly rather than through updateStatus, so no status callback is sent; only the
        // list change below is.
        c.setDownloadStatus(-1);
        persistTrack(c);
      }
      notifyCallbacks();
    }
    return result;
  }

  /**
   * Counts URL matches for each given entry in both lists; a failed match counts in both failed
   * and queued, so queued includes failures. Example: A finished and B failed gives queued 1,
   * downloaded 1, failed 1. List entries with an empty URL never match, and a repeated input entry
   * counts twice.
   */
  public DownloadCounts countStates(Collection<Downloadable> downloadables) {
    int queued = 0;
    int downloaded = 0;
    int failed = 0;
    for (Downloadable d : downloadables) {
      for (Downloadable inDownloaded : downloadedList) {
        boolean matches =
            !(TextUtils.isEmpty(inDownloaded.getUrl()) || !inDownloaded.getUrl().equals(d.getUrl()));
        if (!matches) continue;
        downloaded++;
      }
      for (Downloadable inDownload : downloadList) {
        boolean matches =
            !(TextUtils.isEmpty(inDownload.getUrl()) || !inDownload.getUrl().equals(d.getUrl()));
        if (!matches) continue;
        if (inDownload.getDownloadStatus() == 3) {
          failed++;
        }
        queued++;
      }
    }
    return new DownloadCounts(queued, downloaded, failed);
  }

  /**
   * currentDownload is cleared only when this entry's stream was live. Files and the database row
   * are deleted, the entry leaves both lists, and when nothing runs, startNext(null, false) scans
   * the queue from the top.
   */
  public synchronized void removeTrack(DownloadableTrack track) {
    Disposable disposable = disposableMap.get(track);
    if (disposable != null && !disposable.isDisposed()) {
      disposables.remove(disposable);
      disposableMap.remove(track);
      currentDownload = null;
    }
    deleteCompleted(track, true);
    downloadList.remove(track);
    notifyCallbacks();
    if (!isDownloading()) startNext(null, false);
  }

  /**
   * removeObj also deletes the database row; the entry leaves downloadedList but keeps any place
   * in downloadList.
   */
  public void deleteCompleted(Downloadable downloadable, boolean removeObj) {
    deleteDownloadFiles(downloadable, removeObj);
    downloadedList.remove(downloadable);
    notifyCallbacks();
  }

  /**
   * Deletes every file first and sends one list change for the whole batch, where deleteCompleted
   * would send one per entry.
   */
  public void deleteAll(List<Downloadable> tracks, boolean removeObj) {
    List<Downloadable> deleting = new ArrayList<>(tracks);
    for (Downloadable d : deleting) deleteDownloadFiles(d, removeObj);
    downloadedList.removeAll(tracks);
    notifyCallbacks();
  }

  /**
   * Returns the live list, so a caller's changes alter the manager's state.
   */
  public List<Downloadable> getDownloadedList() {
    return downloadedList;
  }

  public Downloadable getCurrentDownload() {
    return currentDownload;
  }

  public List<Downloadable> getDownloadList() {
    return downloadList;
  }

  /**
   * Deletes the stored file and the temp download file for the URL's file name; removeObj also
   * removes the database row.
   */
  private void deleteDownloadFiles(Downloadable downloadable, boolean removeObj) {
    AudioStore audioStore = AudioStore.getInstance();
    String fileName = audioStore.getFileName(downloadable.getUrl());
    audioStore.deleteFile(fileName);
    if (removeObj) deleteTrackRecord(downloadable);

    AudioStore audioStore1 = AudioStore.getInstance();
    File tempDownloadFile = audioStore1.getTempDownloadFile(fileName);
    tempDownloadFile.delete();

    AudioStore audioStore2 = AudioStore.getInstance();
    File tempDownloadFile2 = audioStore2.getTempDownloadFile(fileName);
    tempDownloadFile2.delete();
  }

  /**
   * Rows are keyed by the current user id, as in saveStatus.
   */
  private void deleteTrackRecord(Downloadable downloadable) {
    if (downloadable instanceof DownloadableTrack) {
      trackDb.removeDownload(
          (DownloadableTrack) downloadable, PreferenceStore.getInstance().getUserId());
    }
  }

  /**
   * A null entry sends nothing; otherwise its id and name go out under the given event name.
   */
  private void logEvent(String name, Playable playable) {
    if (playable == null) return;
    Map<String, String> map = new HashMap<>();
    map.put("track_id", playable.getId());
    map.put("track_name", playable.getName());
    analyticsHelper.logAnalyticsEvent(name, map);
  }

  /**
   * Result of countStates; queuedCount already includes the failed entries counted in failedCount.
   */
  public static final class DownloadCounts {
    public final int queuedCount, completedCount, failedCount;

    DownloadCounts(int queuedCount, int completedCount, int failedCount) {
      this.queuedCount = queuedCount;
      this.completedCount = completedCount;
      this.failedCount = failedCount;
    }
  }
}
