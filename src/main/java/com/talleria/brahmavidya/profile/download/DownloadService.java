/*
 * Android service that keeps the download manager attached while it runs and shows a foreground
 * notification for the current download. onStartCommand replaces the file observer and registers
 * the service as a callback; each status or progress callback rebuilds the notification from the
 * manager's current entry. A list change leaves the foreground when the queue is empty, nothing is
 * current, or every entry has failed. Removing the task or destroying the service stops all
 * downloads, stops the observer and disposes the manager singleton.
 */
package com.talleria.brahmavidya.profile.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.FileObserver;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.talleria.brahmavidya.home.activity.MainActivity;
import com.library.interfaces.Downloadable;

import timber.log.Timber;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class DownloadService extends Service implements DownloadCallback {

  /**
   * Replaced on each start command; the old one is stopped first, so a single observer watches the
   * folder.
   */
  private FileObserver fileObserver;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Timber.e("onCreate");
  }

  @Override
  public void onDestroy() {
    Timber.e("onDestroy");
    disposeManager();
    super.onDestroy();
  }

  private void disposeManager() {
    Timber.e("disposeDownloadManager");
    // getInstance here builds a manager if none exists, only to stop and dispose it.
    DownloadManager downloadManager = DownloadManager.getInstance();
    downloadManager.stopDownloading();
    if (fileObserver != null) fileObserver.stopWatching();
    downloadManager.removeCallback(this);
    // After this, the next getInstance reloads both lists from the database.
    DownloadManager.dispose();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Timber.e("onStartCommand");
    if (fileObserver != null) fileObserver.stopWatching();
    fileObserver = new DownloadFileObserver();
    fileObserver.startWatching();
    DownloadManager.getInstance().addCallback(this);
    // START_STICKY asks the system to restart the service after it is killed; the intent is not
    // read here.
    return START_STICKY;
  }

  @Override
  public void onTaskRemoved(Intent rootIntent) {
    // Swiping the app away stops downloads just as onDestroy does, and also removes the
    // notification.
    disposeManager();
    stopForeground(true);
    super.onTaskRemoved(rootIntent);
  }

  @Override
  public boolean stopService(Intent intent) {
    stopForeground(true);
    return super.stopService(intent);
  }

  @Override
  public void onListsChanged(List<Downloadable> downloadList, List<Downloadable> downloadedList) {
    // Any of three cases leaves the foreground: an empty queue, no current entry, or every queued
    // entry failed. An empty list also passes the failed check below.
    if (downloadList.isEmpty()) {
      stopForeground(true);
    }
    boolean isDownloading = DownloadManager.getInstance().getCurrentDownload() != null;
    if (!isDownloading) {
      stopForeground(true);
    }
    // Leave the foreground when every queued download has failed
    boolean noneCanDownload = true;
    for (Downloadable d : downloadList) {
      if (d.getDownloadStatus() != 3) {
        noneCanDownload = false;
        break;
      }
    }
    if (noneCanDownload) {
      stopForeground(true);
    }
  }

  @Override
  public void onProgress(Downloadable downloadable, int progress) {
    // The arguments are not used; the notification is rebuilt from the manager's current entry.
    updateNotification();
  }

  @Override
  public void onStatusChanged(Downloadable downloadable, int oldDownloadStatus, int downloadStatus) {
    updateNotification();
  }

  /**
   * Reads the manager's current entry rather than the callback's entry, so the notification always
   * shows the download being held; with none, it leaves the foreground and removes the
   * notification.
   */
  private void updateNotification() {
    Downloadable downloadable = DownloadManager.getInstance().getCurrentDownload();
    if (downloadable == null) {
      stopForeground(true);
      return;
    }
    String channelId = getString(R.string.download_channel);
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
    PendingIntent resultPendingIntent = createContentIntent();
    notificationBuilder.setContentIntent(resultPendingIntent);
    notificationBuilder.setSmallIcon(R.mipmap.ic_push_notification);
    notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
    notificationBuilder.setWhen(System.currentTimeMillis());
    notificationBuilder.setAutoCancel(false);
    notificationBuilder.setOnlyAlertOnce(true);
    notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
    notificationBuilder.setContentTitle(getString(R.string.downloading_track, downloadable.getName()));
    notificationBuilder.setContentText(downloadable.getInfo());
    notificationBuilder.setSubText(
        getString(com.library.R.string.percentage_format, downloadable.calculateProgressInPercentage()));
    notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
    notificationBuilder.setSound(null);
    notificationBuilder.setVibrate(null);
    // Ongoing, so the user cannot swipe it away, only while bytes are arriving (1).
    notificationBuilder.setOngoing(downloadable.getDownloadStatus() == 1);
    // Channels exist from Android 8 (API 26); the channel is created on every update with sound
    // off, and its name is the same string as its id.
    if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
      String name = channelId;
      NotificationChannel mChannel =
          new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
      mChannel.setSound(null, null);
      ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);
    }
    // The same id each time makes each call replace the one notification rather than add another.
    startForeground(12, notificationBuilder.build());
  }

  /**
   * The current time as request code gives each PendingIntent its own code. CLEAR_TOP with
   * SINGLE_TOP brings back an existing MainActivity, and the "from" extra carries this class's
   * simple name.
   */
  private PendingIntent createContentIntent() {
    Intent intent = new Intent(this, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("from", getClass().getSimpleName());
    return PendingIntent.getActivity(
        this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }
}
