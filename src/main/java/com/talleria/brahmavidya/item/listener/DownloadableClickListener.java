package com.talleria.brahmavidya.item.listener;

import com.library.interfaces.Downloadable;

/**
 * Download entity item click listener
 */
public interface DownloadableClickListener<T extends Downloadable> {

    /**
     * The options tap and the row tap both pass the item and its list position.
     */
    void onDownloadableOptions(T model, int position);

    void onDownloadableSelected(T model, int position);
}
