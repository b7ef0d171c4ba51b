package com.talleria.brahmavidya.util.dragdrop;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asked by a row's drag handle to start dragging that row.
 */
public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
