package com.talleria.brahmavidya.listener.adapter;

/**
 * Row actions of the downloaded-tracks list.
 */
public interface DownloadedAdapterListener<T> {
    void onRemoveClicked(T item, int position);
}
