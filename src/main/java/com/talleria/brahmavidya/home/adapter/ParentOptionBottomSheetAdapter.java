/*
 * Lists bottom-sheet options, each row showing an icon and a title taken from a BottomSheetModel.
 * A tap on a row's container goes through handleItemClick to the OnBottomSheetItemListener given
 * at construction, with the model and the holder's current adapter position. The listener is
 * dropped when the adapter leaves its RecyclerView, and later taps are ignored.
 */
package com.talleria.brahmavidya.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.listener.OnBottomSheetItemListener;
import com.talleria.brahmavidya.model.BottomSheetModel;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class ParentOptionBottomSheetAdapter extends RecyclerView.Adapter<ParentOptionBottomSheetAdapter.ViewHolder> {

    private List<BottomSheetModel> items;
    private Context context;

    private OnBottomSheetItemListener listener;

    public ParentOptionBottomSheetAdapter(Context context, List<BottomSheetModel> items, OnBottomSheetItemListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * The field is copied to a local so the null check and the call see the same reference. The
     * position is read from the holder at tap time, so it reflects moves since binding and is
     * RecyclerView.NO_POSITION (-1) when the row is no longer bound.
     */
    private void handleItemClick(BottomSheetModel item, ViewHolder holder, View v) {
        OnBottomSheetItemListener listener = this.listener;
        if (listener != null) {
            listener.onItemSelected(item, holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BottomSheetModel item = items.get(position);

        // getType is passed straight to setImageResource, so it must hold a valid drawable
        // resource id.
        holder.ivPlaylistTrackIcon.setImageResource(item.getType());
        holder.tvPlaylistTrackName.setText(item.getTitle());

        // Rebinding a recycled holder replaces this lambda, so a tap always reports the item bound
        // most recently.
        holder.llPlaylistTrackBottomSheet.setOnClickListener(v -> handleItemClick(item, holder, v));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_bottom_sheet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // Clearing the listener lets whatever it references be collected once the list is gone.
        // handleItemClick's null check turns later taps into no-ops.
        listener = null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_playlist_track_icon)
        AppCompatImageView ivPlaylistTrackIcon;
        @BindView(R.id.tv_playlist_track_name)
        AppCompatTextView tvPlaylistTrackName;
        @BindView(R.id.ll_playlist_track_bottom_sheet)
        LinearLayout llPlaylistTrackBottomSheet;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Selection is what lets a marquee run on long option names.
            tvPlaylistTrackName.setSelected(true);
        }
    }
}
