/*
 * Shows an ordered list of PanelData as numbered rows that the user reorders by dragging a handle.
 * A press on the handle asks DragStartListener to start a drag. The PanelReorderListener callbacks
 * then change the caller's list in place: onItemMove for each step, onItemDismiss for removal, and
 * onItemClear at the end. Moves only send move notifications, so the shown numbers are refreshed
 * by full rebinds when the handle is released or the item is cleared. getPanels returns the
 * reordered list itself.
 */
package com.talleria.brahmavidya.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.util.dragdrop.DragStartListener;
import com.talleria.brahmavidya.util.dragdrop.PanelReorderListener;
import com.library.api.response.home.PanelData;

import java.util.Collections;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class PanelSequenceAdapter extends RecyclerView.Adapter<PanelSequenceAdapter.ViewHolder> implements PanelReorderListener {

    private List<PanelData> panels;
    private Context context;
    /**
     * This is set to null on detach, which is why every use is null-checked.
     */
    private DragStartListener dragListener;

    public PanelSequenceAdapter(Context context, List<PanelData> panels, DragStartListener dragListener) {
        this.panels = panels;
        this.context = context;
        this.dragListener = dragListener;
    }

    @Override
    public int getItemCount() {
        return panels.size();
    }

    public List<PanelData> getPanels() {
        return panels;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PanelData panels = this.panels.get(position);
        // Row numbers are one-based; position 0 shows 1, followed by the panel name in the
        // formatted string.
        holder.tvPanelSequence.setText(context.getString(R.string.formatted_text_with_number, holder.getAdapterPosition() + 1, panels.getName()));

        // Pressing the handle starts a drag; releasing it refreshes the numbering.
        holder.ivDragPanelSequence.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (dragListener != null) {
                    dragListener.onStartDrag(holder);
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // onItemMove reports only a move, so rows keep their old numbers until this full
                // rebind.
                notifyDataSetChanged();
            }
            // Returning false leaves the touch unconsumed, so the view's default handling still
            // runs.
            return false;
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_panel_sequence, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onItemClear() {
        // This rebinds every row so the numbers match the final order after a drag.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDismiss(int position) {
        panels.remove(position);
        // Only the removal is signalled, so later rows keep their old numbers until the next full
        // rebind.
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // If either index is at or past the end, the list is not touched, but the method still
        // returns true.
        if (fromPosition < panels.size() && toPosition < panels.size()) {

            if (fromPosition < toPosition) {
                // This moves the item down by adjacent swaps. For example, [A,B,C,D] from 1 to 3
                // becomes [A,C,B,D] and then [A,C,D,B], so B lands at 3 and C and D shift up by
                // one.
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(panels, i, i + 1);
                }
            } else {
                // Moving up mirrors this: [A,B,C,D] from 3 to 1 gives [A,B,D,C] and then
                // [A,D,B,C].
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(panels, i, i - 1);
                }
            }

            // One move notification matches the swap result, since the swaps only slide the items
            // in between by one place.
            notifyItemMoved(fromPosition, toPosition);
        }

        return true;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detach, touches on the handle no longer start a drag, and the adapter stops
        // referring to the listener.
        dragListener = null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_panel_sequence)
        AppCompatTextView tvPanelSequence;

        @BindView(R.id.iv_drag_panel_sequence)
        AppCompatImageView ivDragPanelSequence;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A TextView only runs marquee scrolling while it is selected, so the state is set
            // once when the holder is created.
            tvPanelSequence.setSelected(true);
        }
    }

}
