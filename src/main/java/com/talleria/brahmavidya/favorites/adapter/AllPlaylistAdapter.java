/*
 * Shows a list of playlists as rows inflated from row_add_to_playlist, each showing the playlist
 * name, and reports a tap on a row to OnPositionSelectedListener as that row's current adapter
 * position. The list given to the constructor is kept by reference, so the caller's later changes
 * show up once the adapter is notified. The listener stays until the adapter is detached from its
 * RecyclerView.
 */
package com.talleria.brahmavidya.favorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.listener.OnPositionSelectedListener;
import com.library.api.response.home.PlayListDetails;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class AllPlaylistAdapter extends RecyclerView.Adapter<AllPlaylistAdapter.ViewHolder> {

    private Context context;
    private List<PlayListDetails> playlists;
    private OnPositionSelectedListener listener;


    public AllPlaylistAdapter(Context context, List<PlayListDetails> items, OnPositionSelectedListener listener) {
        this.playlists = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_add_to_playlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After this, onAddClick finds listener null, so taps report nothing.
        this.listener = null;
    }

    /**
     * holder.getAdapterPosition() is evaluated at tap time, not when the row was bound.
     */
    private void onAddClick(ViewHolder holder, View view) {
        if (null != listener) {
            // While a row is being removed the position can be RecyclerView.NO_POSITION (-1), and
            // that value is passed on unchanged.
            listener.onPositionSelected(holder.getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(AllPlaylistAdapter.ViewHolder holder, int position) {
        holder.tvAddToPlayListName.setText(playlists.get(holder.getAdapterPosition()).getName());

        holder.llAddToPlaylist.setOnClickListener((v) -> onAddClick(holder, v));

        // With three playlists, only the row at index 2 (size - 1) hides viewAddToPlaylist; the
        // else branch is needed because a recycled holder may still carry GONE from an earlier
        // last row.
        if (holder.getAdapterPosition() == playlists.size() - 1) {
            holder.viewAddToPlaylist.setVisibility(View.GONE);
        } else {
            holder.viewAddToPlaylist.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        return playlists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_add_to_playlist)
        LinearLayout llAddToPlaylist;
        @BindView(R.id.tv_add_to_play_list_name)
        AppCompatTextView tvAddToPlayListName;
        @BindView(R.id.view_add_to_playlist)
        View viewAddToPlaylist;


        ViewHolder(View view) {
            super(view);
            // Fills the three @BindView fields through AllPlaylistAdapter$ViewHolder_ViewBinding,
            // so every field is set before onBindViewHolder runs.
            ButterKnife.bind(this, view);
        }

    }
}
