/*
 * Listener contract for the download manager: status changes (old, then new status), list
 * replacements, and progress steps per download.
 */
package com.talleria.brahmavidya.profile.download;

import com.library.interfaces.Downloadable;

import java.util.List;

public interface DownloadCallback {

    void onStatusChanged(Downloadable downloadable, int oldDownloadStatus, int downloadStatus);

    void onListsChanged(List<Downloadable> downloadableList, List<Downloadable> doneList);

    void onProgress(Downloadable downloadable, int progress);
}
