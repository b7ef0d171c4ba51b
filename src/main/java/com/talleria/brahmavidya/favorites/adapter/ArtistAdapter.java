/*
 * Lists ArtistModel items in the shared track, album, downloads and artist row layout, and reports
 * a row tap to ArtistClickListener with the artist and its current position.
 * PlayableListAdapter.bindItem fills the row content; this class only wires the click and hides
 * the option icon.
 */
package com.talleria.brahmavidya.favorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talleria.brahmavidya.item.listener.ArtistClickListener;
import com.talleria.brahmavidya.model.ArtistModel;
import com.talleria.brahmavidya.player.adapter.PlayableListAdapter;
import com.talleria.brahmavidya.player.adapter.PlayableViewHolder;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class ArtistAdapter extends PlayableListAdapter<ArtistModel, PlayableViewHolder> {


    private ArtistClickListener listener;

    public ArtistAdapter(Context context, List<ArtistModel> items, ArtistClickListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clearing the listener on detach turns later row taps into no-ops through the null check
        // in onRowClick.
        this.listener = null;
    }


    @Override
    public PlayableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_playlist_track_album_downloads_artist, parent, false);
        return new PlayableViewHolder(view);
    }

    /**
     * The artist is the one bound to the row; the index comes from holder.getAdapterPosition() at tap time.
     */
    private void onRowClick(ArtistModel track, PlayableViewHolder holder, View view) {
        if (null != listener) {
            listener.onArtistClick(track, holder.getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(PlayableViewHolder holder, int position) {
        super.bindItem(holder, position);
        // The item is read with the bind-time position and captured by the lambda, so the artist
        // passed on a tap is the one this row last showed.
        final ArtistModel content = items.get(position);
        // Artist rows offer no options, so the icon is hidden on every bind, including recycled
        // holders.
        holder.ivTrackOption.setVisibility(View.GONE);
        holder.llTrack.setOnClickListener((v) -> onRowClick(content, holder, v));
    }


}
