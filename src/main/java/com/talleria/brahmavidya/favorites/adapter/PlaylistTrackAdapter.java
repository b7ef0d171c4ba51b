/*
 * Lists PlayListDetails items in the shared row layout with the color layer hidden, sending row
 * taps to onPlayListPlay and option-icon taps to onPlayListOptions on a PlayListClickListener.
 * Each callback gets the playlist captured at bind time and the holder's position read at tap
 * time.
 */
package com.talleria.brahmavidya.favorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talleria.brahmavidya.item.listener.PlayListClickListener;
import com.talleria.brahmavidya.player.adapter.PlayableListAdapter;
import com.talleria.brahmavidya.player.adapter.PlayableViewHolder;
import com.library.api.response.home.PlayListDetails;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class PlaylistTrackAdapter extends PlayableListAdapter<PlayListDetails, PlayableViewHolder> {


    private PlayListClickListener listener;

    public PlaylistTrackAdapter(Context context, List<PlayListDetails> items, PlayListClickListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clearing the listener here means both handlers drop taps until setListener is called
        // again.
        this.listener = null;
    }


    @Override
    public PlayableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_playlist_track_album_downloads_artist, parent, false);
        return new PlayableViewHolder(view);
    }

    private void onOptionClick(PlayListDetails track, PlayableViewHolder holder, View view) {
        if (null != listener) {
            listener.onPlayListOptions(track, holder.getAdapterPosition());
        }
    }

    private void onItemClick(PlayListDetails track, PlayableViewHolder holder, View view) {
        if (null != listener) {
            listener.onPlayListPlay(track, holder.getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(PlayableViewHolder holder, int position) {
        super.bindItem(holder, position);
        final PlayListDetails content = items.get(position);
        // Set after bindItem so this adapter's choice wins on every bind, recycled holders
        // included.
        holder.viewColorLayer.setVisibility(View.GONE);
        holder.ivTrackOption.setOnClickListener((v) -> onOptionClick(content, holder, v));
        holder.llTrack.setOnClickListener((v) -> onItemClick(content, holder, v));
    }

    /**
     * Changes the callback target without rebinding rows, since the handlers read the field on
     * each tap.
     */
    public void setListener(PlayListClickListener listener) {
        this.listener = listener;
    }
}
