package com.talleria.brahmavidya.item.listener;

import com.library.interfaces.Downloadable;

/**
 * Download entity item click listener
 */
public interface DownloadableClickListener<T extends Downloadable> {

    /**
     * Open and delete taps both pass the item and its list position.
     */
    void onDownloadableClick(T model, int position);

    void onDownloadableDelete(T model, int position);
}
