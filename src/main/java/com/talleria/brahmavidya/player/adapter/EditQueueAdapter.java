/*
 * Shows the playback queue for editing. Each row gets item binding from PlayableListAdapter, a
 * name colored by the track's content type, a progress value, and delete, more and row handlers
 * that report to QueueActionListener. Content-type colors are looked up once at construction from
 * the stored metadata and kept in a map. Drag moves reorder the inherited items list in place and
 * copy the new order into trackSnapshot, which callers read through getTrackSnapshot. Partial
 * binds carrying a Bundle can update just the progress indicator. Both listeners are released when
 * the adapter is detached.
 */
package com.talleria.brahmavidya.player.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.util.dragdrop.DragStartListener;
import com.talleria.brahmavidya.util.dragdrop.PanelReorderListener;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.listener.QueueActionListener;
import com.library.api.response.metadata.ContentType;
import com.library.api.response.metadata.MetaDataData;
import com.library.ui.widget.SeekIndicatorView;
import com.library.util.common.CommonUtils;
import com.library.util.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.baps.akshar_amrutam.R;

import timber.log.Timber;

public class EditQueueAdapter extends PlayableListAdapter<QueuedTrack, //
        EditQueueAdapter.ViewHolder> implements PanelReorderListener {

    /**
     * Holds tracks whose content type id matched a known type. Tracks with no match are absent and
     * use the default name color.
     */
    private final HashMap<QueuedTrack, ContentType> contentTypeByTrack;
    /**
     * A separate list mirroring items. It is filled at construction and after each onItemMove
     * only, so any other change to items is not reflected here.
     */
    private List<QueuedTrack> trackSnapshot;
    private QueueActionListener queueListener;
    private DragStartListener dragListener;

    public EditQueueAdapter(Context context, List<QueuedTrack> tracks, //
            QueueActionListener queueListener, DragStartListener dragListener) {
        super(context, tracks);
        contentTypeByTrack = new HashMap<>();
        // The snapshot is a new ArrayList, so swaps on items do not touch it until onItemMove
        // refreshes it.
        trackSnapshot = new ArrayList<>(items);
        this.queueListener = queueListener;
        this.dragListener = dragListener;
        // Must run after contentTypeByTrack is created. It reads the tracks argument, not items.
        mapContentTypes(tracks);
    }

    private void mapContentTypes(List<QueuedTrack> tracks) {
        contentTypeByTrack.clear();
        MetaDataData metaData = PreferenceStore.getInstance().getMetaData();
        // With no stored metadata, or no content type list, the map stays empty and every name
        // gets the default color.
        if (metaData == null) {
            return;
        }
        List<ContentType> contentTypes = metaData.getContentTypes();
        if (contentTypes == null) {
            return;
        }
        // For each track, the first type with an equal id wins and the inner loop stops. A track
        // whose content type id is null is never mapped. For example, if types Y and Z both have
        // the track's id and Y comes first, the track maps to Y.
        for (QueuedTrack queuedTrack : tracks) {
            for (ContentType type : contentTypes) {
                if (queuedTrack.getTrack().getTracksDetails().getContentTypeId() != null && //
                        queuedTrack.getTrack() //
                                .getTracksDetails() //
                                .getContentTypeId().equals(type.getId())) {
                    contentTypeByTrack.put(queuedTrack, type);
                    break;
                }
            }
        }

    }

    /* Called when delete icon is clicked */
    private void onDeleteClick(QueuedTrack track, ViewHolder holder, View v) {
        // Passes the position at click time. Moved rows are not rebound, so the bind-time position
        // could be stale; it is RecyclerView.NO_POSITION for a row that is being removed.
        if (queueListener != null) {
            queueListener.onTrackDeleteClicked(track, holder.getAdapterPosition());
        }
    }

    /* Called when more icon is clicked*/
    private void onMoreClick(QueuedTrack track, ViewHolder holder, View v) {
        // Reports the track and its current position. The adapter does not change the list itself.
        if (queueListener != null) {
            queueListener.onTrackMoreClicked(track, holder.getAdapterPosition());
        }
    }

    /* Called when drag icon is touched*/
    private boolean onDragTouch(ViewHolder holder, View v, MotionEvent event) {
        // Begins the drag on finger-down and returns false, so the view still receives the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN && dragListener != null) {
            dragListener.onStartDrag(holder);
        }
        return false;
    }

    /* Called when whole row of track is clicked*/
    private void onTrackClick(QueuedTrack track, ViewHolder holder, View v) {
        // Reports the tapped track with its current adapter position.
        if (queueListener != null) {
            queueListener.onTrackClicked(track, holder.getAdapterPosition());
        }
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // Base binding runs first, so the settings below override any the base makes on the same
        // views.
        super.bindItem(holder, position);

        final QueuedTrack track = items.get(position);

        // Visibilities are set on every bind because a recycled holder keeps whatever the previous
        // row left.
        holder.ivDrag.setVisibility(View.GONE);
        holder.ivTrackDelete.setVisibility(View.VISIBLE);
        holder.ivMore.setVisibility(View.GONE);
        holder.viewMarkAsListen.setVisibility(View.GONE);

        // The content type's color code goes through Color.parseColor, which accepts forms such as
        // #RRGGBB and throws IllegalArgumentException on text it cannot parse.
        if (contentTypeByTrack.containsKey(track)) {
            holder.tvTrackName.setTextColor(Color.parseColor( //
                    contentTypeByTrack.get(track). //
                            getColorCode()));
        } else {
            // Tracks without a mapped type fall back to the trackNameColor resource, which also
            // resets any color a recycled holder kept.
            holder.tvTrackName.setTextColor(ContextCompat.getColor(context, R.color.trackNameColor));
        }

        long progress = track.getAddedAt() * 100L //
                / CommonUtils.getSafeDivisor(track.getPlayedPosition());
        holder.progressIndicator.setIndicatorProgress((int) progress);

        // Handlers are reassigned on each bind and capture this bind's track, so a recycled row
        // reports the right one.
        holder.ivTrackDelete.setOnClickListener(v -> onDeleteClick(track, holder, v));
        holder.ivMore.setOnClickListener(v -> onMoreClick(track, holder, v));
        holder.ivDrag.setOnTouchListener((v, event) -> onDragTouch(holder, v, event));
        holder.llTrack.setOnClickListener(v -> onTrackClick(track, holder, v));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base handling runs first, so the payload progress below is the last value written.
        super.onBindViewHolder(holder, position, payloads);
        if (!payloads.isEmpty()) {
            // Only the first payload is read, and it must be a Bundle or the cast throws
            // ClassCastException. A Bundle without the progress key leaves the indicator as the
            // base handling left it.
            Bundle data = (Bundle) payloads.get(0);
            if (data.containsKey("progress_update_payload")) {
                int progress = data.getInt("progress_update_payload");
                Timber.e("onBindViewHolder progress %d", progress);
                holder.progressIndicator.setIndicatorProgress(progress);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_queue, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onItemDismiss(int position) {
        // A swipe goes through the same delete callback as the delete icon, with the swiped
        // position. Changing the list is left to the listener.
        if (queueListener != null) {
            queueListener.onTrackDeleteClicked(items.get(position), position);
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Out-of-range positions skip the move, but the method still returns true and still
        // refreshes the snapshot.
        if (fromPosition < items.size() && toPosition < items.size()) {
            // Adjacent swaps move the dragged item one slot at a time. Going from 0 to 2 turns
            // [A,B,C] into [B,C,A]; going from 2 to 0 turns it into [C,A,B].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            // Animates the move without rebinding, which is why the handlers read the adapter
            // position when clicked.
            notifyItemMoved(fromPosition, toPosition);
        }
        // The snapshot is rewritten on every move so it holds the latest order once the drag ends.
        trackSnapshot.clear();
        trackSnapshot.addAll(items);
        return true;
    }

    @Override
    public void onItemClear() {
        // nothing to do once a drag or swipe has ended
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The handlers check these for null, so events after detach go nowhere.
        queueListener = null;
        dragListener = null;
    }

    /**
     * Returns the snapshot list itself, not a copy, so callers see later moves and any change they
     * make affects it.
     */
    public List<QueuedTrack> getTrackSnapshot() {
        return trackSnapshot;
    }

    /**
     * Queue row holder that binds its views with ButterKnife and hands them to PlayableViewHolder2
     * through the overridden getters below.
     */
    static class ViewHolder extends PlayableListAdapter.PlayableViewHolder2 {
        @BindView(R.id.iv_playlist_track)
        AppCompatImageView ivPlaylistTrack;
        @BindView(R.id.tv_track_name)
        AppCompatTextView tvTrackName;
        @BindView(R.id.tv_artist_name)
        AppCompatTextView tvArtistName;
        @BindView(R.id.tv_track_duration)
        AppCompatTextView tvTrackDuration;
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
        @BindView(R.id.indicator_playing)
        View indicatorPlaying;
        @BindView(R.id.view_color_layer)
        View viewColorLayer;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Selected is the state a TextView needs for marquee ellipsizing to scroll long text.
            tvTrackName.setSelected(true);
            tvArtistName.setSelected(true);
        }

        /**
         * The getters return the bound fields, so they return null once the binding has been
         * unbound.
         */
        @Override
        protected View getColorLayerView() {
            return viewColorLayer;
        }

        @Override
        protected ImageView getArtworkView() {
            return ivPlaylistTrack;
        }

        @Override
        protected TextView getArtistNameView() {
            return tvArtistName;
        }

        @Override
        protected View getMarkAsListenView() {
            return viewMarkAsListen;
        }

        @Override
        protected TextView getTrackNameView() {
            return tvTrackName;
        }

        @Override
        protected View getPlayingIndicatorView() {
            return indicatorPlaying;
        }

        @Override
        protected TextView getDurationView() {
            return tvTrackDuration;
        }
    }
}
