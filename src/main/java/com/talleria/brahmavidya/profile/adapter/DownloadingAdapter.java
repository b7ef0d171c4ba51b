/*
 * Shows items still being downloaded, one row per list element, with thumbnail, name, duration,
 * info plus total size, a circular progress bar, and retry, pause/resume and cancel buttons. A
 * full bind picks the visible controls and the name colour from the item's integer download
 * status, then may replace that colour with one from a content-type colour map loaded from stored
 * metadata. A partial bind carrying a Bundle payload updates only the progress bar, so frequent
 * progress changes do not rebind the whole row. Taps reach the listener with the holder's current
 * position until the adapter is detached.
 */
package com.talleria.brahmavidya.profile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.listener.adapter.DownloadingAdapterListener;
import com.talleria.brahmavidya.model.DownloadableTrack;
import com.talleria.brahmavidya.utils.widget.CircularProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.library.api.response.metadata.ContentType;
import com.library.interfaces.Downloadable;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.storage.PreferenceStore;

import java.util.HashMap;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class DownloadingAdapter<T extends Downloadable> extends RecyclerView.Adapter<DownloadingAdapter.ViewHolder> {

    private List<T> items;
    private Context context;
    private DownloadingAdapterListener listener;
    private int radius;
    private final HashMap<String, String> colorMap = new HashMap<>();

    public DownloadingAdapter(Context context, List<T> items, DownloadingAdapterListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.radius = context.getResources().getDimensionPixelSize(R.dimen.default_radius);
        loadContentTypeColors();
    }

    private void onRefreshClicked(Downloadable downloadable, ViewHolder holder, View view) {
        if (listener != null) {
            listener.onRetryClicked(downloadable, holder.getAdapterPosition());
        }
    }

    /**
     * The pause/resume tap is reported as onItemClicked; there is no separate pause or resume
     * event, so the listener must check the item's state itself.
     */
    private void onPauseResumeClicked(Downloadable downloadable, ViewHolder holder, View view) {
        if (listener != null) {
            listener.onItemClicked(downloadable, holder.getAdapterPosition());
        }
    }

    private void onCancelClicked(Downloadable downloadable, ViewHolder holder, View view) {
        if (listener != null) {
            listener.onCancelClicked(downloadable, holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, not a copy, so changes made through it must be followed by a notify
     * call.
     */
    public List<T> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Downloadable downloadable = items.get(position);
        // DiskCacheStrategy.NONE keeps these thumbnails out of Glide's disk cache, so a load not
        // served from memory goes back to the source.
        Glide.with(context).load(downloadable.getImage()).placeholder(R.drawable.ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .into(holder.ivPlaylistTrack);

        int downloadStatus = downloadable.getDownloadStatus();
        // Statuses not listed here leave the row's views untouched
        switch (downloadStatus) {
            // Statuses 1 and 5 differ only in the pause/resume button's selected state, true for 1
            // and false for 5, which the button's drawable can use to show a different icon.
            case 1:
                holder.ivTrackRefresh.setVisibility(View.GONE);
                holder.tvTrackName.setTextColor(ContextCompat.getColor(context, R.color.trackNameColor));
                holder.pbDownloading.setVisibility(View.VISIBLE);
                holder.ivTrackPauseResume.setVisibility(View.VISIBLE);
                holder.ivTrackPauseResume.setSelected(true);
                break;
            case 5:
                holder.ivTrackRefresh.setVisibility(View.GONE);
                holder.tvTrackName.setTextColor(ContextCompat.getColor(context, R.color.trackNameColor));
                holder.pbDownloading.setVisibility(View.VISIBLE);
                holder.ivTrackPauseResume.setVisibility(View.VISIBLE);
                holder.ivTrackPauseResume.setSelected(false);
                break;
            // Status 3 is the only case that shows retry and hides both the progress bar and
            // pause/resume, and it uses the fail colour for the name.
            case 3:
                holder.ivTrackRefresh.setVisibility(View.VISIBLE);
                holder.tvTrackName.setTextColor(ContextCompat.getColor(context, R.color.downloadFailColor));
                holder.pbDownloading.setVisibility(View.GONE);
                holder.ivTrackPauseResume.setVisibility(View.GONE);
                break;
            // These statuses keep the progress bar visible but hide both retry and pause/resume.
            case -1:
            case 4:
            case 6:
                holder.ivTrackRefresh.setVisibility(View.GONE);
                holder.tvTrackName.setTextColor(ContextCompat.getColor(context, R.color.trackNameColor));
                holder.pbDownloading.setVisibility(View.VISIBLE);
                holder.ivTrackPauseResume.setVisibility(View.GONE);
                break;
        }

        holder.tvTrackName.setText(downloadable.getName());
        // There is no else branch here, so a track without a mapped content type keeps the status
        // colour set above. A mapped colour replaces even the fail colour of status 3.
        if (downloadable instanceof DownloadableTrack) {
            if (colorMap.containsKey(((DownloadableTrack) downloadable).getTrack().getTracksDetails().getContentTypeId())) {
                holder.tvTrackName.setTextColor(Color.parseColor(colorMap.get(((DownloadableTrack) downloadable).getTrack().getTracksDetails().getContentTypeId())));
            }
        }

        if (downloadable instanceof DownloadableTrack) {
            holder.tvTrackDuration.setText(CommonUtils.getDurationFromSeconds(((DownloadableTrack) downloadable).getTrack().getTracksDetails().getDuration()));
        } else holder.tvTrackDuration.setText("");

        // Builds the info text followed by " - " and the formatted total size. With empty info
        // only the size appears, and a size of zero or less adds nothing, leaving the info alone.
        StringBuilder stringBuilder = new StringBuilder(downloadable.getInfo());
        long totalFileSize = downloadable.getTotalSize();
        if (totalFileSize > 0) {
            if (stringBuilder.length() > 0)
                stringBuilder.append(" - ");
            stringBuilder.append(CommonUtils.formatMemorySize(totalFileSize));
        }
        holder.tvArtistName.setText(stringBuilder.toString());
        // Progress is shown only for status 1 or paused/waiting items. Every other status resets
        // the bar to 0, so a recycled row does not keep the previous item's progress.
        if (downloadStatus == 1 || downloadable.isPausedOrWaiting()) {
            holder.pbDownloading.setProgress(downloadable.calculateProgressInPercentage());
        } else holder.pbDownloading.setProgress(0);
        holder.ivTrackRefresh.setOnClickListener(view -> onRefreshClicked(downloadable, holder, view));
        holder.ivTrackPauseResume.setOnClickListener(view -> onPauseResumeClicked(downloadable, holder, view));
        holder.ivTrackCancel.setOnClickListener(view -> onCancelClicked(downloadable, holder, view));
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Drops the listener reference; every click handler checks for null, so taps after
        // detaching do nothing.
        listener = null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is read, and it must be a Bundle or the cast throws. A Bundle
        // without the progress key changes nothing. An empty payload list goes to the superclass,
        // which performs the full two-argument bind.
        if (!payloads.isEmpty()) {
            Bundle data = (Bundle) payloads.get(0);
            if (data.containsKey("progress_update_payload")) {
                int progress = data.getInt("progress_update_payload");
                holder.pbDownloading.setProgress(progress);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_downloading, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Rebuilds the colour map from stored metadata; a null content-type list leaves it empty. Rows
     * use new colours only after a full rebind.
     */
    public void loadContentTypeColors() {
        colorMap.clear();
        List<ContentType> contentTypes = PreferenceStore.getInstance().getMetaData().getContentTypes();
        if (contentTypes == null) return;

        for (ContentType contentType : contentTypes) {
            colorMap.put(contentType.getId(), contentType.getColorCode());
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_playlist_track)
        AppCompatImageView ivPlaylistTrack;
        @BindView(R.id.tv_track_name)
        CustomTextView tvTrackName;
        @BindView(R.id.tv_artist_name)
        CustomTextView tvArtistName;
        @BindView(R.id.iv_track_refresh)
        AppCompatImageView ivTrackRefresh;
        @BindView(R.id.iv_track_pause_resume)
        AppCompatImageView ivTrackPauseResume;
        @BindView(R.id.iv_track_cancel)
        AppCompatImageView ivTrackCancel;
        @BindView(R.id.pb_downloading)
        CircularProgressBar pbDownloading;
        @BindView(R.id.tv_track_duration)
        CustomTextView tvTrackDuration;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvTrackName.setSelected(true);
            tvArtistName.setSelected(true);
        }
    }
}
