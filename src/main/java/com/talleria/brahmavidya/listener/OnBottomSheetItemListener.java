/*
 * Callbacks for picking a bottom-sheet item or its option, with positions, options adding a parent
 * position.
 */
package com.talleria.brahmavidya.listener;

import com.talleria.brahmavidya.model.BottomSheetModel;

public interface OnBottomSheetItemListener {
    void onItemSelected(BottomSheetModel model, int position);
    void onItemOption(BottomSheetModel model, int position, int parentPosition);
}
