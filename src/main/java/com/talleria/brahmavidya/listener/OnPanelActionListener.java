/*
 * Reports a typed action on a panel model, or a panel item click, each with its position.
 */
package com.talleria.brahmavidya.listener;

import com.library.api.response.home.PanelData;

public interface OnPanelActionListener {

    void onPanelAction(Object model, String type, int position);
    void onPanelItemClick(PanelData model, int position);
}
