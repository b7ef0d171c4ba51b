/*
 * Lists any Downloadable type in the shared row layout and sends two kinds of tap to one
 * DownloadableClickListener: a tap on the option icon and a tap on the row itself. Each callback
 * gets the item bound to the row and the row's position read at tap time. showDownloadOption is
 * handed to PlayableListAdapter unchanged.
 */
package com.talleria.brahmavidya.favorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talleria.brahmavidya.item.listener.DownloadableClickListener;
import com.talleria.brahmavidya.player.adapter.PlayableListAdapter;
import com.talleria.brahmavidya.player.adapter.PlayableViewHolder;
import com.library.interfaces.Downloadable;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class DownloadableAdapter<T extends Downloadable> extends PlayableListAdapter<T, PlayableViewHolder> {


    private DownloadableClickListener listener;


    public DownloadableAdapter(Context context, List<T> items, DownloadableClickListener listener, boolean showDownloadOption) {
        super(context, items, showDownloadOption);
        this.listener = listener;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Once detached, both handlers ignore taps until setListener supplies a new listener.
        this.listener = null;
    }


    @Override
    public PlayableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_playlist_track_album_downloads_artist, parent, false);
        return new PlayableViewHolder(view);
    }


    /**
     * The option icon goes to onDownloadableOptions.
     */
    private void onOptionClick(Downloadable track, PlayableViewHolder holder, View view) {
        if (null != listener) {
            listener.onDownloadableOptions(track, holder.getAdapterPosition());
        }
    }

    /**
     * A row tap goes to onDownloadableSelected.
     */
    private void onItemClick(Downloadable track, PlayableViewHolder holder, View view) {
        if (null != listener) {
            listener.onDownloadableSelected(track, holder.getAdapterPosition());
        }
    }


    @Override
    public void onBindViewHolder(PlayableViewHolder holder, int position) {
        super.bindItem(holder, position);
        // Captured at bind time, so both lambdas keep the item this row showed when it was bound.
        final Downloadable content = items.get(position);
        holder.ivTrackOption.setOnClickListener((v) -> onOptionClick(content, holder, v));
        holder.llTrack.setOnClickListener((v) -> onItemClick(content, holder, v));
    }

    /**
     * Restores callbacks after onDetachedFromRecyclerView cleared them; passing null silences both
     * taps.
     */
    public void setListener(DownloadableClickListener listener) {
        this.listener = listener;
    }


}
