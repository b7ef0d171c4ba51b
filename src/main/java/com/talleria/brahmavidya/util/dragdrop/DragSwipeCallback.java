/*
 * Passes ItemTouchHelper's drag and swipe events to an adapter implementing PanelReorderListener:
 * moves go to onItemMove, swipes to onItemDismiss, and the end of either gesture to onItemClear.
 */
package com.talleria.brahmavidya.util.dragdrop;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands vertical drags and horizontal swipes on to the adapter.
 */
public class DragSwipeCallback<T extends PanelReorderListener> extends ItemTouchHelper.Callback {

    private final T adapter;

    public DragSwipeCallback(T adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Every row can be dragged up or down and swiped toward either horizontal edge.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Uses adapter positions at the moment of the call; the returned boolean tells
        // ItemTouchHelper whether the move was accepted.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is ignored, so a swipe either way dismisses the row.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs after the base class resets the row's view, once the gesture ends.
        adapter.onItemClear();
    }
}
