/*
 * Watches the audio storage folder for deletions and passes each reported path to the download
 * manager, which drops the finished record for that file.
 */
package com.talleria.brahmavidya.profile.download;

import android.os.FileObserver;

import com.library.util.storage.AudioStore;

import timber.log.Timber;

public class DownloadFileObserver extends FileObserver {

  DownloadFileObserver() {
    super(
        AudioStore.getInstance().getAudioStorageFolder(true).getAbsolutePath(),
        FileObserver.DELETE | FileObserver.DELETE_SELF);
  }

  @Override
  public void onEvent(int event, String path) {
    Timber.e("got event %d for path %s", event, path);
    // Only the two deletion events registered in the constructor are forwarded; any other event
    // code only reaches the log above.
    switch (event) {
      case FileObserver.DELETE:
      case FileObserver.DELETE_SELF:
        DownloadManager.getInstance().onFileDeleted(path);
        break;
    }
  }
}
