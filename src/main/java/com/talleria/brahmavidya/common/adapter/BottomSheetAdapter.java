/*
 * Shows BottomSheetModel rows, each an icon and a title, in a RecyclerView and passes taps on a
 * row to a BottomSheetItemListener. The tap carries the model, the row's current position and the
 * sourceId given at construction. Rows are inflated from row_bottom_sheet, and their views are
 * bound through ButterKnife in the ViewHolder. onBindViewHolder fills the views and attaches the
 * click handler. Detaching the adapter from its RecyclerView drops the listener, after which taps
 * do nothing.
 */
package com.talleria.brahmavidya.common.adapter;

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

import com.talleria.brahmavidya.core.callback.BottomSheetItemListener;
import com.talleria.brahmavidya.model.BottomSheetModel;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.ViewHolder> {

    private List<BottomSheetModel> models;
    private Context context;
    /**
     * Passed back unchanged with every tap, so one listener can tell apart adapters built with
     * different ids.
     */
    private int sourceId;
    private BottomSheetItemListener listener;

    public BottomSheetAdapter(Context context, List<BottomSheetModel> models, int sourceId, BottomSheetItemListener listener) {
        this.models = models;
        this.context = context;
        this.sourceId = sourceId;
        this.listener = listener;
    }

    private void onItemClicked(BottomSheetModel playlistModel, ViewHolder holder, View v) {
        // getAdapterPosition() is read at tap time, so it reflects moves since binding. It returns
        // RecyclerView.NO_POSITION (-1) while the row's position is not yet known after a data
        // change.
        if (listener != null) listener.onItemAction(playlistModel, holder.getAdapterPosition(), sourceId);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BottomSheetModel model = models.get(position);
        // The model's type is used directly as a drawable resource id.
        holder.ivPlaylistTrackIcon.setImageResource(model.getType());
        holder.tvPlaylistTrackName.setText(model.getTitle());
        // The lambda captures this model, so a tap reports the model bound here even if the list
        // changed since.
        holder.llPlaylistTrackBottomSheet.setOnClickListener(v -> {
            onItemClicked(model, holder, v);
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_bottom_sheet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        listener = null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_playlist_track_icon)
        AppCompatImageView ivPlaylistTrackIcon;
        @BindView(R.id.tv_playlist_track_name)
        AppCompatTextView tvPlaylistTrackName;
        @BindView(R.id.ll_playlist_track_bottom_sheet)
        LinearLayout llPlaylistTrackBottomSheet;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A selected TextView is what runs marquee scrolling when its layout asks for marquee
            // ellipsizing, so long titles can scroll.
            tvPlaylistTrackName.setSelected(true);
        }
    }
}
