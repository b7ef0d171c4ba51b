package com.talleria.brahmavidya.listener.adapter;

/**
 * Row actions of the downloading-tracks list: the row's pause/resume, retry and cancel.
 */
public interface DownloadingAdapterListener<T> {
    void onItemClicked(T item, int position);

    void onRetryClicked(T item, int position);

    void onCancelClicked(T item, int position);
}
