/*
 * Runs one Runnable after every whole-list change, insertion, move or removal reported by the
 * RecyclerView.Adapter it is registered on.
 */
package com.talleria.brahmavidya.observer;

import androidx.recyclerview.widget.RecyclerView;

/**
 * onItemRangeChanged is not overridden, so notifyItemChanged and other range-change calls do not
 * run the callback.
 */
public class RunnableDataObserver extends RecyclerView.AdapterDataObserver {

    /**
     * Must not be null, since each override calls it without a check.
     */
    private final Runnable callback;

    public RunnableDataObserver(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        callback.run();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        callback.run();
    }

    @Override
    public void onItemRangeMoved(int positionStart, int itemCount, int payload) {
        super.onItemRangeMoved(positionStart, itemCount, payload);
        callback.run();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        callback.run();
    }

}
