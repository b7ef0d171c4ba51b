/*
 * RecyclerView adapter base that keeps the Context and the backing List by reference. It binds
 * each row through the subclass's bind. When a listener is set, it reports row clicks with the
 * row's current position and item.
 */
package com.library.ui.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.library.ui.listener.ItemClickListener;

import java.util.List;

/**
 * Adapter over a list: subclasses bind one item to a holder; a set ItemClickListener gets clicks
 * on a row with its position and item.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private final List<T> list;
    private ItemClickListener<T> itemClickListener;

    public BaseRecyclerViewAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Subclasses fill the holder from the item; this runs on every bind, including rebinds of
     * recycled holders.
     */
    protected abstract void bind(VH holder, T item);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bind(holder, list.get(position));
        // A click handler is attached only if a listener exists at bind time. Rows bound before
        // setItemClickListener stay unclickable until they are rebound.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(view -> onItemClick(holder));
        }
    }

    private void onItemClick(VH holder) {
        // Reads the position at click time rather than the one captured at bind. After inserts or
        // moves, the item reported is the one now shown in that row.
        int position = holder.getAdapterPosition();
        // NO_POSITION occurs while the row is being removed or awaiting layout; such clicks are
        // ignored.
        if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
            itemClickListener.onItemClicked(position, list.get(position));
        }
    }

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        // Returns the same list the adapter reads from. Changes made through it show up only after
        // the adapter is notified.
        return list;
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
