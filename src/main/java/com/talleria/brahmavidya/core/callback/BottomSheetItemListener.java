/*
 * Reports an action on a bottom sheet item, with its position and type.
 */
package com.talleria.brahmavidya.core.callback;

import com.talleria.brahmavidya.model.BottomSheetModel;

public interface BottomSheetItemListener {
    void onItemAction(BottomSheetModel model, int position, int type);
}
