/*
 * Shows the play queue, where each QueuedTrack row gets PlayableListAdapter's shared binding plus
 * its own name color, listened marker, progress bar and click handling. Content type colors are
 * resolved once, in the constructor, into a per-track map. Clicks on the row or the more button go
 * to a QueueActionListener together with the holder's adapter position. The progress bar can also
 * be refreshed on its own through a Bundle payload under progress_update_payload.
 */
package com.talleria.brahmavidya.player.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.listener.QueueActionListener;
import com.library.api.response.metadata.ContentType;
import com.library.api.response.metadata.MetaDataData;
import com.library.ui.widget.SeekIndicatorView;
import com.library.util.common.CommonUtils;
import com.library.util.storage.PreferenceStore;

import java.util.HashMap;
import java.util.List;

import org.baps.akshar_amrutam.R;

import timber.log.Timber;

public class QueueAdapter extends PlayableListAdapter<QueuedTrack, QueueAdapter.ViewHolder> {
    /**
     * Receives row clicks and more clicks; it is cleared on detach, and clicks after that are
     * ignored.
     */
    private QueueActionListener listener;

    /**
     * Keyed by the QueuedTrack itself, so lookups rely on its equals and hashCode.
     */
    private final HashMap<QueuedTrack, ContentType> contentTypeByTrack = new HashMap<>();

    public QueueAdapter(Context context, List<QueuedTrack> items, QueueActionListener listener) {
        super(context, items);
        this.listener = listener;
        updateContentTypes(items);
    }

    /**
     * The position is read at click time, so it can be RecyclerView.NO_POSITION (-1) while the row
     * is being removed.
     */
    private void onMoreClicked(QueuedTrack track, ViewHolder holder, View view) {
        if (this.listener != null) {
            this.listener.onTrackMoreClicked(track, holder.getAdapterPosition());
        }
    }

    private void onTrackClicked(QueuedTrack track, ViewHolder holder, View view) {
        if (this.listener != null) {
            this.listener.onTrackClicked(track, holder.getAdapterPosition());
        }
    }

    /**
     * Each track gets the first content type whose id equals its content type id. Tracks with a
     * null id or no match get no entry and bind with the default name color. This runs only from
     * the constructor, so tracks added to the list later also get no entry.
     */
    private void updateContentTypes(List<QueuedTrack> items) {
        contentTypeByTrack.clear();
        MetaDataData metaData = PreferenceStore.getInstance().getMetaData();
        if (metaData == null) return;
        List<ContentType> contentTypes = metaData.getContentTypes();
        if (contentTypes == null) return;
        for (QueuedTrack item : items) {
            for (ContentType contentType : contentTypes) {
                if (item.getTrack().getTracksDetails().getContentTypeId() != null && item.getTrack().getTracksDetails().getContentTypeId().equals(contentType.getId())) {
                    contentTypeByTrack.put(item, contentType);
                    break;
                }
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.listener = null;
    }

    /**
     * bindItem colors only Track and DownloadableTrack names, so this override sets the listened
     * marker and the name color itself. The click listeners are reattached on every bind so that
     * they capture this row's track.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.bindItem(holder, position);
        QueuedTrack track = items.get(position);
            if(track.isListen()){
                holder.viewMarkAsListen.setVisibility(View.VISIBLE);
            }else{
                holder.viewMarkAsListen.setVisibility(View.INVISIBLE);
            }
        if (contentTypeByTrack.containsKey(track)) {
            holder.tvTrackName.setTextColor(Color.parseColor(contentTypeByTrack.get(track).getColorCode()));
        } else {
            holder.tvTrackName.setTextColor(ContextCompat.getColor(context, R.color.trackNameColor));
        }
            Timber.i("Seek Position:"+track.getAddedAt()+"duration :"+track.getPlayedPosition());
            // The progress is getAddedAt times 100, divided by what getSafeDivisor returns for
            // getPlayedPosition, truncated to an int. For example, 30 and a divisor of 120 give
            // 3000 / 120 = 25, and a played position of 0 shows 0.
            if (track.getPlayedPosition()!= 0L) {
                long progress = (track.getAddedAt() * 100L) / CommonUtils.getSafeDivisor(track.getPlayedPosition());
                Timber.i("Seek Position:"+progress);
                holder.progressIndicator.setIndicatorProgress((int) progress);
            }else{
                holder.progressIndicator.setIndicatorProgress(0);
            }
            holder.ivMore.setOnClickListener(v -> onMoreClicked(track, holder, v));
        holder.llTrack.setOnClickListener(v -> onTrackClicked(track, holder, v));
    }

    /**
     * The base partial bind runs first: a full bind when payloads are empty, otherwise the player
     * state and remaining duration keys. A progress key then sets only the progress bar, and as in
     * the base class only the first payload is read.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder h, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(h, position, payloads);
        if (!payloads.isEmpty()) {
            Bundle bundle = (Bundle) payloads.get(0);
            if (bundle.containsKey("progress_update_payload")) {
                int progress = bundle.getInt("progress_update_payload");
                Timber.e("onBindViewHolder progress %d", progress);
                h.progressIndicator.setIndicatorProgress(progress);
            }
            }
        }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_queue, parent, false);
        return new ViewHolder(view);
    }

    /**
     * indicatorPlaying is returned as the playing indicator, which the base class casts to
     * MKLoader.
     */
    static class ViewHolder extends PlayableViewHolder2 {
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
        @BindView(R.id.indicator_playing)
        View indicatorPlaying;
        @BindView(R.id.view_color_layer)
        View viewColorLayer;
        @BindView(R.id.tv_track_duration)
        AppCompatTextView tvTrackDuration;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A TextView marquee runs only while the view is selected or focused, so selecting
            // these lets their text scroll if the layout sets marquee ellipsizing.
            tvTrackName.setSelected(true);
            tvArtistName.setSelected(true);

        }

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
