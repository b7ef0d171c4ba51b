package com.talleria.brahmavidya.util.dragdrop;

/**
 * An adapter whose rows can be moved by drag and removed by swipe.
 */
public interface PanelReorderListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    void onItemClear();
}
