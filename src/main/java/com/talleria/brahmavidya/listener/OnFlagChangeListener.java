/*
 * Reports that the item at a position was flagged or unflagged.
 */
package com.talleria.brahmavidya.listener;

public interface OnFlagChangeListener {

    void onFlagChanged(int position, boolean isFlagged);
}
