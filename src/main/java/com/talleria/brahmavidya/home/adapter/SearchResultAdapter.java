/*
 * Shows search results that are either tracks or playlists, with the kind fixed for the whole
 * adapter by the type string given at construction. onBindViewHolder casts each entry to Track
 * when type equals "Track" and to PlayListDetails otherwise. It then fills the shared row layout
 * and routes row and option-button taps to OnPlaylistActionListener. Track names are coloured from
 * a map of content-type id to colour code. loadColorCodes builds that map from stored metadata in
 * the constructor, and later calls rebuild it. The listener is dropped on detach from the
 * RecyclerView.
 */
package com.talleria.brahmavidya.home.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.listener.OnPlaylistActionListener;
import com.talleria.brahmavidya.utils.widget.playing_indicator.MKLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.library.api.response.favourite.Track;
import com.library.api.response.home.PlayListDetails;
import com.library.api.response.metadata.ContentType;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.storage.PreferenceStore;

import timber.log.Timber;

import java.util.HashMap;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    /**
     * The corner radius in pixels, used for both track and playlist artwork.
     */
    private final int radius;
    /**
     * Maps a content-type id to the colour string that Color.parseColor reads. It stays empty when
     * the metadata has no content types.
     */
    private final HashMap<String, String> colorCodes = new HashMap<>();
    private List<Object> items;
    private Context context;
    private OnPlaylistActionListener listener;
    private String type;

    public SearchResultAdapter(Context context, List<Object> items, OnPlaylistActionListener listener, String type) {
        this.items = items;
        this.context = context;
        this.listener = listener;

        radius = context.getResources().getDimensionPixelSize(R.dimen.default_radius);

        this.type = type;

        loadColorCodes();
    }

    /**
     * A row tap reports the position captured at bind time, while an option tap reads
     * holder.getAdapterPosition when tapped. The two can differ after items move without a rebind.
     */
    private void onTrackClick(Track track, int position, View v) {
        listener.onTrackSelected(track, position);
    }

    private void onTrackOptionClick(Track track, ViewHolder holder, View v) {
        listener.onTrackOptionSelected(track, holder.getAdapterPosition());
    }

    private void onPlaylistClick(PlayListDetails playListDetails, int position, View v) {
        listener.onPlaylistSelected(playListDetails, position);
    }

    private void onPlaylistOptionClick(PlayListDetails playListDetails, ViewHolder holder, View v) {
        listener.onPlaylistOption(playListDetails, holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // After this the listener is null, and the tap handlers above call it directly.
        listener = null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Items are tracks when the type is "Track", playlists otherwise
        if (type.equals("Track")) {
            // Logs each bound track's toString through Timber.
            Timber.i("search track :" + items.get(position).toString());
            // When type is "Track", every entry in items must be a Track, or this cast throws
            // ClassCastException.
            Track track = (Track) items.get(position);

            Glide.with(context)
                    .load(track.getImage())
                    .placeholder(R.drawable.ic_placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                    .into(holder.ivPlaylistTrack);

            holder.tvTrackName.setText(track.getName());

            // A track whose content type id has no entry gets the layout's default text color.
            if (colorCodes.containsKey(track.getTracksDetails().getContentTypeId())) {
                // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; for example,
                // "#FF0000" yields opaque red. A malformed stored code throws
                // IllegalArgumentException here.
                holder.tvTrackName.setTextColor(Color.parseColor(colorCodes.get(track.getTracksDetails().getContentTypeId())));
            } else {
                // Resetting is needed because a recycled holder may still carry another track's
                // colour.
                holder.tvTrackName.setTextColor(holder.defaultTrackNameColors);
            }

            holder.tvArtistName.setText(track.getInfo());
            // The duration is stored in seconds, and CommonUtils turns it into display text.
            holder.tvTrackDuration.setText(CommonUtils.getDurationFromSeconds(track.getTracksDetails().getDuration()));
            holder.llTrack.setOnClickListener(v -> onTrackClick(track, position, v));
            holder.ivTrackOption.setOnClickListener(v -> onTrackOptionClick(track, holder, v));

        } else {
            // In this branch every entry must be a PlayListDetails, or the cast throws.
            PlayListDetails playListDetails = (PlayListDetails) items.get(position);

            Glide.with(context)
                    .load(playListDetails.getThumbnail())
                    .placeholder(R.drawable.ic_placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                    .into(holder.ivPlaylistTrack);

            holder.tvTrackName.setText(playListDetails.getName());
            holder.llTrack.setOnClickListener(v -> onPlaylistClick(playListDetails, position, v));
            holder.ivTrackOption.setOnClickListener(v -> onPlaylistOptionClick(playListDetails, holder, v));

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_playlist_track_album_downloads_artist, parent, false);

        return new ViewHolder(view);
    }

    /**
     * The map is cleared first, so a reload drops ids that are gone from the metadata. If the
     * content types are null, the map stays empty and every track keeps the layout colour. For a
     * repeated id, the last entry wins. Colours already on screen change only after the rows are
     * bound again.
     */
    public void loadColorCodes() {
        colorCodes.clear();

        List<ContentType> contentTypes = PreferenceStore.getInstance().getMetaData().getContentTypes();
        if (contentTypes == null)
            return;

        for (ContentType contentType : contentTypes) {
            colorCodes.put(contentType.getId(), contentType.getColorCode());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_playlist_track)
        AppCompatImageView ivPlaylistTrack;
        @BindView(R.id.indicator_playing)
        MKLoader indicatorPlaying;
        @BindView(R.id.tv_track_name)
        CustomTextView tvTrackName;
        @BindView(R.id.tv_track_duration)
        CustomTextView tvTrackDuration;
        @BindView(R.id.tv_artist_name)
        CustomTextView tvArtistName;
        @BindView(R.id.iv_track_option)
        AppCompatImageView ivTrackOption;
        @BindView(R.id.ll_track)
        CustomLinearLayout llTrack;
        /**
         * The text colours of the freshly inflated layout, kept so tracks without a colour code
         * can be restored to them.
         */
        ColorStateList defaultTrackNameColors;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This must run right after bind and before any setTextColor, otherwise it would
            // capture a bound track's colour instead of the layout default.
            defaultTrackNameColors = tvTrackName.getTextColors();

            tvTrackName.setSelected(true);
            tvArtistName.setSelected(true);
        }
    }
}
