/*
 * Binds Track items into list rows through the PlayableListAdapter base and highlights rows whose
 * track came from a deep link. A tap on the row or on its option icon becomes a call on an
 * OnTrackActionListener. The listener is dropped when the adapter leaves its RecyclerView and can
 * be given again through setListener. Until then, taps do nothing.
 */
package com.talleria.brahmavidya.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talleria.brahmavidya.listener.OnTrackActionListener;
import com.talleria.brahmavidya.player.adapter.PlayableListAdapter;
import com.talleria.brahmavidya.player.adapter.PlayableViewHolder;
import com.library.api.response.favourite.Track;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class PlayableTrackAdapter extends PlayableListAdapter<Track, PlayableViewHolder> {
    private OnTrackActionListener listener;

    public PlayableTrackAdapter(Context context, List<Track> tracks, OnTrackActionListener listener) {
        super(context, tracks);
        this.listener = listener;
    }

    /**
     * Uses the holder's adapter position at the moment of the click rather than the bound
     * position, so it stays correct after items move. It can be RecyclerView.NO_POSITION for a row
     * that is being removed.
     */
    private void onOptionClicked(@NonNull Track track, @NonNull PlayableViewHolder holder, View view) {
        if (listener != null) {
            listener.onTrackOption(track, holder.getAdapterPosition());
        }
    }

    private void onRowClicked(@NonNull Track track, @NonNull PlayableViewHolder holder, View view) {
        if (listener != null) {
            listener.onTrackPlay(track, holder.getAdapterPosition());
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        listener = null;
    }

    @Override
    public void onBindViewHolder(@NonNull PlayableViewHolder holder, int position) {
        super.bindItem(holder, position);
        Track track = items.get(position);
        // Both branches set a color because holders are recycled. Without the white branch, a
        // reused row would keep the deep-link highlight of the track it showed before.
        if (track.isFromDeepLink()) {
            holder.llTrack.setBackgroundColor(ContextCompat.getColor(context, R.color.selectedTrackBackgroundColor));
        } else {
            holder.llTrack.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // The listeners are set again on every bind so they capture this position's track, not the
        // track a recycled holder showed before.
        holder.ivTrackOption.setOnClickListener(view -> onOptionClicked(track, holder, view));
        holder.llTrack.setOnClickListener(view -> onRowClicked(track, holder, view));
    }

    @Override
    public PlayableViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_playlist_track_album_downloads_artist, viewGroup, false);
        return new PlayableViewHolder(view);
    }

    public void setListener(OnTrackActionListener listener) {
        this.listener = listener;
    }
}
