/*
 * Lists favourite Track items in the shared row layout and forwards a row tap to onTrackPlay and
 * an option-icon tap to onTrackOptions on a TrackClickListener. The two constructors differ only
 * in whether a showDownloadOption value is handed to PlayableListAdapter; the shorter one uses the
 * superclass's two-argument constructor instead.
 */
package com.talleria.brahmavidya.favorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talleria.brahmavidya.item.listener.TrackClickListener;
import com.talleria.brahmavidya.player.adapter.PlayableListAdapter;
import com.talleria.brahmavidya.player.adapter.PlayableViewHolder;
import com.library.api.response.favourite.Track;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class TrackAdapter extends PlayableListAdapter<Track, PlayableViewHolder> {


    /**
     * Read on every tap, not captured at bind time, so setListener takes effect for rows already
     * on screen.
     */
    private TrackClickListener listener;


    public TrackAdapter(Context context, List<Track> items, TrackClickListener listener, boolean showDownloadOption) {
        super(context, items, showDownloadOption);
        this.listener = listener;
    }

    public TrackAdapter(Context context, List<Track> items, TrackClickListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detach both handlers see null and ignore taps.
        this.listener = null;
    }


    @Override
    public PlayableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_playlist_track_album_downloads_artist, parent, false);
        return new PlayableViewHolder(view);
    }


    private void onOptionClick(Track track, PlayableViewHolder holder, View view) {
        if (null != listener) {
            // The position may be RecyclerView.NO_POSITION (-1) if the row is mid-removal; it is
            // forwarded unchanged.
            listener.onTrackOptions(track, holder.getAdapterPosition());
        }
    }

    private void onItemClick(Track track, PlayableViewHolder holder, View view) {
        if (null != listener) {
            listener.onTrackPlay(track, holder.getAdapterPosition());
        }
    }


    @Override
    public void onBindViewHolder(PlayableViewHolder holder, int position) {
        super.bindItem(holder, position);
        // The track is captured at bind time, while the index sent on tap comes from holder.getAdapterPosition() at
        // tap time.
        final Track content = items.get(position);
        holder.ivTrackOption.setOnClickListener((v) -> onOptionClick(content, holder, v));
        holder.llTrack.setOnClickListener((v) -> onItemClick(content, holder, v));
    }

    /**
     * Restores callbacks for this adapter after onDetachedFromRecyclerView cleared the field.
     */
    public void setListener(TrackClickListener listener) {
        this.listener = listener;
    }


}
