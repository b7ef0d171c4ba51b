/*
 * Reports that the item at a position was switched on or off.
 */
package com.talleria.brahmavidya.listener;

public interface OnToggleListener {
    void onToggle(int position, boolean isActive);
}
