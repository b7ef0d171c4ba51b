/*
 * Callback receiving the adapter position and the item of a clicked row.
 */
package com.library.ui.listener;

public interface ItemClickListener<T> {

    void onItemClicked(int position, T item);
}
