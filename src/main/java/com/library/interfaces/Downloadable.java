package com.library.interfaces;

/**
 * A Playable that DownloadManager can download, with its status and byte counts.
 */
public interface Downloadable extends Playable {
    String getUrl();

    String getIdentifier();

    int getDownloadStatus();

    void setDownloadStatus(int status);

    long getDownloadedSize();

    void setDownloadedSize(long size);

    long getTotalSize();

    void setTotalSize(long size);

    int calculateProgressInPercentage();

    boolean isPausedOrWaiting();
}
