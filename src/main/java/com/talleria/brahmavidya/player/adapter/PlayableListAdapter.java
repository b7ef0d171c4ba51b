/*
 * Binds rows of playable items into a RecyclerView and keeps each row's playing highlight in step
 * with the shared AudioPlayer singleton. The adapter registers itself with the player when
 * attached to a RecyclerView and unregisters on detach. Track changes and player state changes
 * rebind every row, while item moves rebind only the playing state through a Bundle payload.
 * Subclasses call bindItem from their own full bind and reach row views only through the
 * PlayableViewHolder2 accessors, while sourceId and the content type color map are read on every
 * bind.
 */
package com.talleria.brahmavidya.player.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talleria.brahmavidya.model.DownloadableTrack;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.player.TrackList;
import com.talleria.brahmavidya.player.listener.ItemMoveListener;
import com.talleria.brahmavidya.player.listener.PlayerEventListener;
import com.talleria.brahmavidya.player.listener.TrackChangeListener;
import com.talleria.brahmavidya.utils.widget.playing_indicator.MKLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.library.api.response.favourite.Track;
import com.library.api.response.metadata.ContentType;
import com.library.api.response.metadata.MetaDataData;
import com.library.interfaces.Playable;
import com.library.util.common.CommonUtils;
import com.library.util.storage.PreferenceStore;

import java.util.HashMap;
import java.util.List;

import org.baps.akshar_amrutam.R;

import timber.log.Timber;

/**
 * This adapter is base for the adapters which contain playable items in them
 * <p>
 * To operate with common elements like status indicator and color layer and so on
 *
 */
@SuppressWarnings({"NullableProblems", "unused"})
public abstract class PlayableListAdapter<Model extends Playable, Holder extends PlayableListAdapter.PlayableViewHolder2>
        extends RecyclerView.Adapter<Holder>
        implements TrackChangeListener, ItemMoveListener, PlayerEventListener {
    protected final Context context;
    protected final List<Model> items;
    // Corner radius in pixels from R.dimen.default_radius, used for the rounded artwork transform
    // in bindItem.
    private final int radius;
    // When true, bindItem tints Track and DownloadableTrack names with their color from
    // contentTypeColors.
    private boolean colorizeByContentType = false;
    /**
     * Internal map which contains color for corresponding content type id
     */
    private final HashMap<String, String> contentTypeColors = new HashMap<>();
    // Source of this list's rows; a non-queued row counts as playing only when the current track's
    // source matches it, and setSourceId keeps it non-null.
    private String sourceId = "";
    // Index in items of the playing track, or -1 when none matches; inside this class only
    // updatePlayingPosition writes it.
    public int playingPosition = -1;
    public PlayableListAdapter(Context context, List<Model> items) {
        this.context = context;
        this.items = items;
        radius = context.getResources().getDimensionPixelSize(R.dimen.default_radius);
    }

    // The add and remove branches must stay symmetric, so that a detached adapter is not left
    // receiving player callbacks.
    private void registerPlayerCallbacks(boolean enable) {
        AudioPlayer player = AudioPlayer.getInstance();
        if (enable) {
            player.addTrackChangeListener(this);
            player.addStateListener(this);
            player.addPlayerEventListener(this);
        } else {
            player.removeTrackChangeListener(this);
            player.removeStateListener(this);
            player.removePlayerEventListener(this);
        }

    }



    // A QueuedTrack is matched to the current track with equals, and any other Playable matches on
    // equal id plus a current source equal to sourceId. A playing row shows the indicator with the
    // white 75 opacity layer and black duration text, and it animates only while getPlaybackState
    // returns 4, otherwise it is paused. An idle row hides the indicator and uses the black 60
    // opacity layer with white text, and the indicator view must be an MKLoader or the cast fails.
    private void bindPlayingState(Holder holder, Playable track) {
        AudioPlayer player = AudioPlayer.getInstance();
        MKLoader progressBar = (MKLoader) holder.getPlayingIndicatorView();
        if (track instanceof QueuedTrack) {
            if (track.equals(player.getCurrentTrack())) {
                progressBar.setVisibility(View.VISIBLE);
                holder.getColorLayerView().setBackground(ContextCompat.getDrawable(context, R.drawable.player_white_75_opacity));
                holder.getDurationView().setTextColor(ContextCompat.getColor(context,R.color.black));
                Timber.e("%d state", player.getPlaybackState());
                if (player.getPlaybackState() == 4) {
                    progressBar.playAnimation();
                } else {
                    progressBar.pauseAnimation();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                holder.getColorLayerView().setBackground(ContextCompat.getDrawable(context, R.drawable.player_black_60_opacity));
                holder.getDurationView().setTextColor(ContextCompat.getColor(context,R.color.white));

            }
        } else {
            QueuedTrack current = player.getCurrentTrack();
            if (current != null && current.getId().equals(track.getId()) && current.getSource().equals(sourceId)) {
                progressBar.setVisibility(View.VISIBLE);
                holder.getColorLayerView().setBackground(ContextCompat.getDrawable(context, R.drawable.player_white_75_opacity));
                holder.getDurationView().setTextColor(ContextCompat.getColor(context,R.color.black));
                if (player.getPlaybackState() == 4) {
                    progressBar.playAnimation();
                } else {
                    progressBar.pauseAnimation();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                holder.getColorLayerView().setBackground(ContextCompat.getDrawable(context, R.drawable.player_black_60_opacity));
                holder.getDurationView().setTextColor(ContextCompat.getColor(context,R.color.white));
            }
        }
    }

    // Handles the remaining_duration_payload partial bind, formatting a count of seconds with
    // CommonUtils.getDurationFromSeconds.
    private void bindRemainingDuration(Holder holder, long durationSeconds) {
        holder.getDurationView().setText(CommonUtils.getDurationFromSeconds(durationSeconds));
    }

    // Rather than moving a single row, every row is rebound with a player state payload so that
    // its highlight is recomputed. The payload carries toPosition, but the partial bind only
    // checks that the key is present.
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        Bundle bundle = new Bundle();
        bundle.putInt("player_state_update_payload", toPosition);
        notifyItemRangeChanged(0, getList().size(), bundle);
    }

    @Override
    public void onPlayerStateChanged(TrackList trackList) {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public List<Model> getList() {
        return items;
    }

    // With a current track whose source equals sourceId (ignoring case), this takes the first row
    // whose id equals the current id, also ignoring case. For ids [a, B, c] and a current id "b",
    // playingPosition becomes 1. No current track, another source or no matching id all give -1.
    public void updatePlayingPosition() {
        AudioPlayer player = AudioPlayer.getInstance();
        if (player != null) {
            QueuedTrack current = player.getCurrentTrack();
            if (current != null && current.getSource().compareToIgnoreCase(sourceId) == 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getId().compareToIgnoreCase(current.getId()) == 0) {
                        playingPosition = i;
                        return;
                    }
                }
            }
        }
        playingPosition = -1;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    // Subclasses must call this from their full bind. Track, QueuedTrack and DownloadableTrack
    // each supply a duration in seconds, the last two through their wrapped Track, and only Track
    // and QueuedTrack can be marked listened. Any other Playable hides the marker and leaves the
    // duration text unchanged.
    @CallSuper
    public void bindItem(Holder holder, int position) {
        Playable model = items.get(position);
        Glide.with(context)
                .load(model.getImage())
                .placeholder(R.drawable.ic_placeholder)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .into(holder.getArtworkView());
        holder.getTrackNameView().setText(model.getName());
        holder.getArtistNameView().setText(model.getInfo());
        bindPlayingState(holder, model);
        boolean markedAsListen;
        boolean isAudioTrack = false;
            if (model instanceof Track) {
                markedAsListen = ((Track) model).getTracksDetails().isListen();
                isAudioTrack = true;
                holder.getDurationView().setText(CommonUtils.getDurationFromSeconds(((Track) model).getTracksDetails().getDuration()));
            } else if (model instanceof com.talleria.brahmavidya.model.QueuedTrack) {
                markedAsListen = ((QueuedTrack) model).isListen();
                isAudioTrack = true;
                holder.getDurationView().setText(CommonUtils.getDurationFromSeconds(((QueuedTrack) model).getTrack().getTracksDetails().getDuration()));
            } else if (model instanceof DownloadableTrack) {
                markedAsListen = false;
                isAudioTrack = true;
                holder.getDurationView().setText(CommonUtils.getDurationFromSeconds(((DownloadableTrack) model).getTrack().getTracksDetails().getDuration()));
            } else {
                markedAsListen = false;
            }

            // INVISIBLE rather than GONE keeps the marker's space in the layout, so listened and
            // unlistened rows line up.
            if (markedAsListen)
                holder.getMarkAsListenView().setVisibility(View.VISIBLE);
            else
                holder.getMarkAsListenView().setVisibility(View.INVISIBLE);

            // The name color is reset first because holders are recycled. A stored code that
            // Color.parseColor cannot parse throws IllegalArgumentException.
            if (isAudioTrack && colorizeByContentType) {
                holder.getTrackNameView().setTextColor(ContextCompat.getColor(context, R.color.trackNameColor));
                if (model instanceof Track) {
                    if (contentTypeColors.containsKey(((Track) model).getTracksDetails().getContentTypeId()))
                        holder.getTrackNameView().setTextColor(Color.parseColor(contentTypeColors.get(((Track) model).getTracksDetails().getContentTypeId())));
                } else if (model instanceof DownloadableTrack) {
                    if (contentTypeColors.containsKey(((DownloadableTrack) model).getTrack().getTracksDetails().getContentTypeId()))
                        holder.getTrackNameView().setTextColor(Color.parseColor(contentTypeColors.get(((DownloadableTrack) model).getTrack().getTracksDetails().getContentTypeId())));
                }
            }
        }


    // Only the first payload is read, and it must be a Bundle. A Bundle with neither key changes
    // nothing here, and with no payloads the RecyclerView default runs the full two-argument bind.
    @Override
    public void onBindViewHolder(Holder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty()) {
            Bundle bundle = (Bundle) payloads.get(0);
            if (bundle.containsKey("player_state_update_payload")) {
                Model model = items.get(position);
                bindPlayingState(holder, model);
            }
            if (bundle.containsKey("remaining_duration_payload")) {
                bindRemainingDuration(holder, bundle.getLong("remaining_duration_payload"));
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    // Missing metadata or a missing content type list leaves the map empty, and a repeated id
    // keeps its last color code.
    public void loadContentTypeColors() {
        contentTypeColors.clear();
        MetaDataData metaData = PreferenceStore.getInstance().getMetaData();
        if (metaData == null) return;
        List<ContentType> contentTypes = metaData.getContentTypes();
        if (contentTypes == null) return;
        for (ContentType contentType : contentTypes) {
            contentTypeColors.put(contentType.getId(), contentType.getColorCode());
        }
    }

    // Null becomes an empty string, so the compareToIgnoreCase call in updatePlayingPosition never
    // receives null.
    public void setSourceId(String currentSource) {
        if (currentSource != null) {
            this.sourceId = currentSource;
        } else {
            this.sourceId = "";
        }
    }

    // Turning the flag off keeps the loaded map, but bindItem stops reading it.
    public void setColorizeByContentType(boolean colorizeByContentType) {
        this.colorizeByContentType = colorizeByContentType;
        if (colorizeByContentType) {
            loadContentTypeColors();
        }
    }

    public PlayableListAdapter(Context context, List<Model> items, boolean colorizeByContentType) {
        this.context = context;
        this.items = items;
        radius = context.getResources().getDimensionPixelSize(R.dimen.default_radius);
        this.colorizeByContentType = colorizeByContentType;
        if (colorizeByContentType) {
            loadContentTypeColors();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        registerPlayerCallbacks(true);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        registerPlayerCallbacks(false);
    }

    // All rows are rebound from the player's state, then playingPosition is recomputed for callers
    // of getPlayingPosition.
    @Override
    public void onTrackChanged(QueuedTrack prevTrack, QueuedTrack track, boolean playWhenReady) {
        notifyDataSetChanged();
        updatePlayingPosition();
    }

    // bindItem and bindPlayingState reach a row only through these accessors, and
    // getPlayingIndicatorView must return an MKLoader.
    public abstract static class PlayableViewHolder2 extends RecyclerView.ViewHolder {
        public PlayableViewHolder2(View itemView) {
            super(itemView);
        }

        protected abstract View getColorLayerView();

        protected abstract ImageView getArtworkView();

        protected abstract TextView getArtistNameView();

        protected abstract View getMarkAsListenView();

        protected abstract TextView getTrackNameView();

        protected abstract View getPlayingIndicatorView();

        protected abstract TextView getDurationView();
    }
}
