/*
 * Shows search-result tracks in a RecyclerView in one of two modes, fixed at construction. In
 * selection mode, each row shows a toggle instead of the option icon, and a row tap flips the
 * track's add flag and reports the new state. Otherwise, a row tap reports the track as chosen and
 * the option icon asks for its options. The listener is cleared when the adapter is detached from
 * its RecyclerView, after which taps do nothing.
 */
package com.talleria.brahmavidya.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.listener.OnPlaylistActionListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.library.api.response.favourite.Track;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.ui.widget.SeekIndicatorView;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class SearchTrackAdapter extends RecyclerView.Adapter<SearchTrackAdapter.ViewHolder> {
    private List<Track> tracks;
    private Context context;
    private OnPlaylistActionListener listener;
    /**
     * Read once from resources so that every bind reuses the same pixel radius for the rounded
     * artwork.
     */
    private final int cornerRadius;
    private boolean selectionMode;

    public SearchTrackAdapter(Context context, List<Track> tracks, OnPlaylistActionListener listener, boolean selectionMode) {
        this.tracks = tracks;
        this.context = context;
        this.listener = listener;
        this.cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.default_radius);
        this.selectionMode = selectionMode;
    }

    private void onOptionClicked(@NonNull Track track, @NonNull ViewHolder holder, View v) {
        if (listener != null) {
            listener.onTrackOptionSelected(track, holder.getAdapterPosition());
        }
    }

    private void onRowClicked(@NonNull ViewHolder holder, @NonNull Track track, View v) {
        handleTrackClick(holder, track);
    }

    /**
     * Both new values come from the toggle's state before the tap. If cbAddTrack was unselected,
     * the track's add flag becomes true, the toggle becomes selected, and the listener gets the
     * row position with true. The model is written before the view flips; swapping those two lines
     * would store the old state.
     */
    private void handleTrackClick(@NonNull ViewHolder holder, @NonNull Track track) {
        if (selectionMode) {
            track.setAddTrack(!holder.cbAddTrack.isSelected());
            holder.cbAddTrack.setSelected(!holder.cbAddTrack.isSelected());
            if (listener != null) {
                listener.onPlaylistFlagChanged(holder.getAdapterPosition(), holder.cbAddTrack.isSelected());
            }
        } else {
            if (listener != null) {
                // The position is read at click time, so it reflects moves since binding and can
                // be RecyclerView.NO_POSITION for a row being removed.
                listener.onTrackSelected(track, holder.getAdapterPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Track track = tracks.get(position);
        if (selectionMode) {
            holder.ivTrackOption.setVisibility(View.GONE);
            holder.cbAddTrack.setVisibility(View.VISIBLE);
            // The toggle is set from the track's flag on every bind so a recycled row does not
            // keep another track's selection.
            holder.cbAddTrack.setSelected(track.isAddTrack());
        } else {
            holder.ivTrackOption.setVisibility(View.VISIBLE);
            holder.cbAddTrack.setVisibility(View.GONE);
        }
        // Loading into the holder's image view replaces any request still pending for the row it
        // showed before. The placeholder covers the image until the new one arrives.
        Glide.with(context)
                .load(track.getImage())
                .placeholder(R.drawable.ic_placeholder)
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .into(holder.ivPlaylistTrack);
        holder.tvTrackName.setText(track.getName());
        holder.tvArtistName.setText(track.getInfo());

        // The handlers are rebound each time so they capture this position's track. The option
        // icon is hidden in selection mode, so its handler only fires outside that mode.
        holder.ivTrackOption.setOnClickListener(view -> onOptionClicked(track, holder, view));
        holder.llTrack.setOnClickListener(view -> onRowClicked(holder, track, view));
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_track_search, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        listener = null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_playlist_track)
        AppCompatImageView ivPlaylistTrack;
        @BindView(R.id.tv_track_name)
        CustomTextView tvTrackName;
        @BindView(R.id.tv_artist_name)
        CustomTextView tvArtistName;
        @BindView(R.id.progress_indicator)
        SeekIndicatorView progressIndicator;
        @BindView(R.id.iv_track_option)
        AppCompatImageView ivTrackOption;
        @BindView(R.id.cb_add_track)
        AppCompatImageView cbAddTrack;
        @BindView(R.id.ll_track)
        CustomLinearLayout llTrack;

        ViewHolder(View view) {
            super(view);
            // Binding must run first, since the fields stay null until ButterKnife fills them.
            ButterKnife.bind(this, view);
            tvTrackName.setSelected(true);
            tvArtistName.setSelected(true);
        }

    }
}
