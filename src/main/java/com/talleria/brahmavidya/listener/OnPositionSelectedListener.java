/*
 * Reports a selected adapter position to the registered listener.
 */
package com.talleria.brahmavidya.listener;

public interface OnPositionSelectedListener {
    void onPositionSelected(int adapterPosition);
}
