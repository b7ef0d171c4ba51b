/*
 * Lists content types as selectable chips inflated from row_chip. A chip's selected look comes
 * only from its ContentType's isSelected flag during bind. A tap does not change that look; it
 * reports the position and the opposite of the chip's current state to the OnToggleListener. The
 * chip changes on screen only after the model is updated and the row is bound again.
 */
package com.talleria.brahmavidya.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.listener.OnToggleListener;
import com.library.api.response.metadata.ContentType;
import com.library.ui.base.BaseRecyclerViewAdapter;
import com.library.ui.widget.CustomTextView;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class
ChipAdapter extends BaseRecyclerViewAdapter<ContentType, ChipAdapter.MyViewHolder> {

    /**
     * The same list handed to the base class; getItemCount reads its size.
     */
    private List<ContentType> items;
    private Context context;
    private OnToggleListener listener;

    public
    ChipAdapter(Context context, List<ContentType> objects, OnToggleListener listener) {
        super(context, objects);
        this.items = objects;
        this.context = context;
        this.listener = listener;
    }

    private void
    onChipClicked(MyViewHolder holder, View view) {
        if (listener != null) {
            // Example: tapping an unselected chip at position 2 sends onToggle(2, true).
            listener.onToggle(holder.getAdapterPosition(), !holder.tvChip.isSelected());
        }
    }

    @Override
    public int
    getItemCount() {
        return items.size();
    }

    @Override
    protected void
    bind(MyViewHolder holder, ContentType o) {
        holder.tvChip.setText(o.getName());
        holder.tvChip.setSelected(o.isSelected());
        holder.tvChip.setOnClickListener(view -> onChipClicked(holder, view));
    }

    @Override
    public MyViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_chip, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void
    onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detachment, onChipClicked sees a null listener and ignores taps.
        listener = null;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class
    MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_chip)
        CustomTextView tvChip;

        public
        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
