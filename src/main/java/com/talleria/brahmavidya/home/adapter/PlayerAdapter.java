/*
 * Shows a queue of QueuedTrack items, each row with artwork and a play/pause button.
 * onBindViewHolder compares each row's track with the AudioPlayer singleton's current track and
 * hides the button on a match. That state is therefore only as fresh as the last bind, and the
 * adapter must be notified when the current track changes. Button taps reach the ItemClickListener
 * with the holder's position and track until the adapter is detached, which drops the listener.
 * getTracks returns the same list the adapter reads.
 */
package com.talleria.brahmavidya.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.library.ui.listener.ItemClickListener;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.ViewHolder> {

    private Context context;
    private List<QueuedTrack> tracks;
    private ItemClickListener<QueuedTrack> listener;
    /**
     * The corner radius for artwork in pixels, read once from resources.
     */
    private int imageRadius;

    public PlayerAdapter(Context context, List<QueuedTrack> tracks, ItemClickListener<QueuedTrack> listener) {
        this.tracks = tracks;
        this.context = context;
        imageRadius = context.getResources().getDimensionPixelSize(R.dimen.carousel_image_radius);
        this.listener = listener;
    }

    /**
     * The local copy keeps the null check and the call consistent after onDetachedFromRecyclerView
     * clears the field. The position is read at tap time and can be RecyclerView.NO_POSITION (-1)
     * for a row that is no longer bound.
     */
    private void onPlayPauseClick(ViewHolder holder, QueuedTrack track, View v) {
        ItemClickListener<QueuedTrack> listener = this.listener;
        if (listener != null) {
            listener.onItemClicked(holder.getAdapterPosition(), track);
        }
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public List<QueuedTrack> getTracks() {
        return tracks;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QueuedTrack track = tracks.get(position);

        // This is read again on every bind. When nothing is current it is null, and every row
        // shows its button. A match depends on how QueuedTrack defines equals.
        QueuedTrack currentTrack = AudioPlayer.getInstance().getCurrentTrack();

        // The currently playing track shows no play button
        if (currentTrack != null && currentTrack.equals(track)) {
            // Both branches set visibility explicitly, because a recycled holder that hid its
            // button for the current track would otherwise keep it hidden for another track.
            holder.ivPlayPause.setVisibility(View.GONE);
        } else {
            holder.ivPlayPause.setVisibility(View.VISIBLE);
        }

        // The placeholder shows until the image loads. Cropping comes before rounding, so the
        // rounded corners fall on the visible image.
        Glide.with(context)
                .load(track.getImage())
                .placeholder(R.drawable.ic_placeholder)
                .transform(new CenterCrop(), new RoundedCorners(imageRadius))
                .into(holder.ivPlayerTrack);

        // Rebinding replaces this lambda, so a recycled holder reports only its newest track.
        holder.ivPlayPause.setOnClickListener(v -> onPlayPauseClick(holder, track, v));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_player, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropping the listener here means taps after detach reach no one, because
        // onPlayPauseClick checks for null.
        listener = null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_player_track)
        AppCompatImageView ivPlayerTrack;
        @BindView(R.id.iv_play_pause)
        AppCompatImageView ivPlayPause;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
