/*
 * Lists PlayListDetails items in the shared row layout with the color layer hidden. A row tap is
 * reported as onPlayListAdd and an option-icon tap as onPlayListRemove, each with the playlist
 * bound to the row and the holder's position at tap time.
 */
package com.talleria.brahmavidya.favorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talleria.brahmavidya.item.listener.PlayListOptionListener;
import com.talleria.brahmavidya.player.adapter.PlayableListAdapter;
import com.talleria.brahmavidya.player.adapter.PlayableViewHolder;
import com.library.api.response.home.PlayListDetails;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class PlaylistAdapter extends PlayableListAdapter<PlayListDetails, PlayableViewHolder> {


    private PlayListOptionListener listener;


    public PlaylistAdapter(Context context, List<PlayListDetails> items, PlayListOptionListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detach both click handlers find listener null and do nothing.
        this.listener = null;
    }


    @Override
    public PlayableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_playlist_track_album_downloads_artist, parent, false);
        return new PlayableViewHolder(view);
    }

    private void onItemClick(PlayListDetails track, PlayableViewHolder holder, View view) {
        // The position can be RecyclerView.NO_POSITION (-1) while the row is being removed, and it
        // is passed through as is.
        if (null != listener) listener.onPlayListAdd(track, holder.getAdapterPosition());
    }

    private void onOptionClick(PlayListDetails track, PlayableViewHolder holder, View view) {
        if (null != listener) listener.onPlayListRemove(track, holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(PlayableViewHolder holder, int position) {
        super.bindItem(holder, position);
        // The item is fixed at bind time, while the position is read on each tap.
        final PlayListDetails content = items.get(position);
        // Runs after bindItem, so this adapter's choice wins on every bind, including recycled
        // holders.
        holder.viewColorLayer.setVisibility(View.GONE);
        holder.llTrack.setOnClickListener((v) -> onItemClick(content, holder, v));
        holder.ivTrackOption.setOnClickListener((v) -> onOptionClick(content, holder, v));
    }

    /**
     * Replaces the listener, including after a detach cleared it.
     */
    public void setListener(PlayListOptionListener listener) {
        this.listener = listener;
    }

}
