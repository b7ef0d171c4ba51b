/*
 * Shows the tracks of a playlist being edited as rows with artwork, name, info text, a delete icon
 * and a drag handle, and reorders the backing list while a drag proceeds. The drag helper calls
 * onItemMove and onItemDismiss through PanelReorderListener. Touching the handle asks the
 * DragStartListener to begin that drag. Delete and row taps go out to the FavouriteTrackListener.
 * The adapter never removes a track itself, so the listener must change the list and notify. Both
 * listeners are dropped once the adapter leaves its RecyclerView.
 */
package com.talleria.brahmavidya.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.util.dragdrop.DragStartListener;
import com.talleria.brahmavidya.util.dragdrop.PanelReorderListener;
import com.talleria.brahmavidya.player.listener.FavouriteTrackListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.library.api.response.favourite.Track;
import com.library.ui.widget.SeekIndicatorView;

import java.util.Collections;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class EditPlaylistAdapter extends RecyclerView.Adapter<EditPlaylistAdapter.ViewHolder> //
        implements PanelReorderListener {

    /**
     * The list is kept by reference, not copied, so moves reorder the caller's list in place.
     */
    private List<Track> tracks;
    private Context context;
    private FavouriteTrackListener playerListener;
    private DragStartListener dragListener;
    /**
     * Artwork corner radius in pixels, read once from default_radius. The image is center-cropped
     * before rounding so the corners fall on the cropped bitmap.
     */
    private int cornerRadius;

    public EditPlaylistAdapter(Context context, List<Track> tracks, //
            FavouriteTrackListener playerListener, DragStartListener dragListener) {
        this.tracks = tracks;
        this.context = context;
        this.playerListener = playerListener;
        this.dragListener = dragListener;
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.default_radius);
    }

    /* Called when delete icon is clicked */
    private void onDeleteClick(Track track, View v) {
        // Only reports the track. The row stays until the listener updates the list and notifies
        // the adapter.
        if (playerListener != null) {
            playerListener.onFavouriteTrackChanged(track);
        }
    }

    /* Called when drag icon is touched*/
    private boolean onDragTouch(ViewHolder holder, View v, MotionEvent event) {
        // Starts the drag on the first finger-down. Returning false leaves the event unconsumed,
        // so the view still receives the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN && dragListener != null) {
            dragListener.onStartDrag(holder);
        }
        return false;
    }

    /* Called when whole row of track is clicked*/
    private void onTrackClick(Track track, ViewHolder holder, View v) {
        if (playerListener != null) {
            // The position is read at click time because moved rows are not rebound, so the
            // bind-time position can be stale. It is RecyclerView.NO_POSITION for a row that is
            // being removed.
            playerListener.onFavouriteTrackAt(track, holder.getAdapterPosition());
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // A swipe is treated like a delete tap: the listener is told and decides the removal.
        playerListener.onFavouriteTrackChanged(tracks.get(position));
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Positions at or past the end are ignored, but the method still returns true as if the
        // move was handled.
        if (fromPosition < tracks.size() && toPosition < tracks.size()) {
            // Adjacent swaps carry the item one slot at a time and shift the items in between by
            // one. For example, moving from 1 to 3 swaps 1 with 2, then 2 with 3, so [A,B,C,D]
            // becomes [A,C,D,B].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(tracks, i, i + 1);
                }
            } else {
                // Moving upward mirrors this: going from 3 to 1 turns [A,B,C,D] into [A,D,B,C].
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(tracks, i, i - 1);
                }
            }
            // Animates the move without rebinding the rows, which is why the click handlers look
            // up the position when clicked.
            notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public void onItemClear() {
        // nothing to do once a drag or swipe has ended
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final Track track = tracks.get(position);

        // The row layout row_queue is also inflated by the queue adapter, and holders are
        // recycled. So each view whose visibility differs between screens is set on every bind.
        holder.ivDrag.setVisibility(View.VISIBLE);
        holder.ivTrackDelete.setVisibility(View.VISIBLE);
        holder.ivMore.setVisibility(View.GONE);
        holder.viewMarkAsListen.setVisibility(View.GONE);
        holder.progressIndicator.setVisibility(View.GONE);

        ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                .load(track.getImage())
                .placeholder(R.drawable.ic_placeholder))
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius)))
                .into(holder.ivPlaylistTrack);

        holder.tvTrackName.setText(track.getName());
        holder.tvArtistName.setText(track.getInfo());

        // Listeners are replaced on every bind and capture this bind's track, so a recycled holder
        // never reports the track it showed before.
        holder.ivTrackDelete.setOnClickListener(v -> onDeleteClick(track, v));
        holder.ivDrag.setOnTouchListener((v, event) -> onDragTouch(holder, v, event));
        holder.llTrack.setOnClickListener(v -> onTrackClick(track, holder, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_queue, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The click and touch handlers check these for null, so events arriving after detach are
        // dropped.
        playerListener = null;
        dragListener = null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_playlist_track)
        AppCompatImageView ivPlaylistTrack;
        @BindView(R.id.tv_track_name)
        AppCompatTextView tvTrackName;
        @BindView(R.id.tv_artist_name)
        AppCompatTextView tvArtistName;
        @BindView(R.id.iv_track_delete)
        AppCompatImageView ivTrackDelete;
        @BindView(R.id.iv_drag)
        AppCompatImageView ivDrag;
        @BindView(R.id.iv_more)
        AppCompatImageView ivMore;
        @BindView(R.id.ll_track)
        LinearLayout llTrack;
        @BindView(R.id.progress_indicator)
        SeekIndicatorView progressIndicator;
        @BindView(R.id.view_mark_as_listen)
        View viewMarkAsListen;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Selected is the state a TextView needs for marquee ellipsizing to scroll long text.
            tvTrackName.setSelected(true);
            tvArtistName.setSelected(true);
        }
    }
}
