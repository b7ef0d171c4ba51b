/*
 * Shows downloaded items in a RecyclerView, one row per element of the given list, with thumbnail,
 * name, duration, info text, on-disk file size and a delete button. Track names are coloured
 * through a map from content-type id to colour code, built from stored metadata at construction;
 * other items fall back to the name colour from the row layout. Delete taps go to the listener
 * with the holder's current adapter position, and the listener is dropped when the adapter is
 * detached. The list is held by reference, not copied, so callers must notify the adapter after
 * changing it.
 */
package com.talleria.brahmavidya.profile.adapter;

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

import com.talleria.brahmavidya.listener.adapter.DownloadedAdapterListener;
import com.talleria.brahmavidya.model.DownloadableTrack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.library.api.response.metadata.ContentType;
import com.library.interfaces.Downloadable;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.storage.AudioStore;
import com.library.util.storage.PreferenceStore;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class DownloadedAdapter<T extends Downloadable> extends RecyclerView.Adapter<DownloadedAdapter.ViewHolder> {

    private List<T> items;
    private Context context;
    private DownloadedAdapterListener listener;
    /**
     * Content-type id to a colour string that Color.parseColor accepts; rebuilt by
     * loadContentTypeColors.
     */
    private final HashMap<String, String> colorMap = new HashMap<>();
    /**
     * Thumbnail corner radius in pixels, read once from R.dimen.default_radius.
     */
    private int radius;

    public DownloadedAdapter(Context context, List<T> items, DownloadedAdapterListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.radius = context.getResources().getDimensionPixelSize(R.dimen.default_radius);
        loadContentTypeColors();
    }

    /**
     * The position is read when the tap happens, not captured at bind time, so it follows later
     * inserts and removals. It is RecyclerView.NO_POSITION if the row has already left the
     * adapter.
     */
    private void onDeleteClicked(Downloadable downloadable, ViewHolder holder, View view) {
        if (listener != null) {
            listener.onRemoveClicked(downloadable, holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Downloadable downloadable = items.get(position);
        // CenterCrop runs before RoundedCorners, so the image first fills the view and the corners
        // are then cut from the cropped result.
        Glide.with(context).load(downloadable.getImage()).placeholder(R.drawable.ic_placeholder)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .into(holder.ivPlaylistTrack);
        holder.tvTrackName.setText(downloadable.getName());
        // The colour is set on every bind, including back to defaultNameColors, because a recycled
        // holder keeps the colour of its previous item.
        if (downloadable instanceof DownloadableTrack) {
            if (colorMap.containsKey(((DownloadableTrack) downloadable).getTrack().getTracksDetails().getContentTypeId())) {
                holder.tvTrackName.setTextColor(Color.parseColor(colorMap.get(((DownloadableTrack) downloadable).getTrack().getTracksDetails().getContentTypeId())));
            } else holder.tvTrackName.setTextColor(holder.defaultNameColors);
        } else holder.tvTrackName.setTextColor(holder.defaultNameColors);

        if (downloadable instanceof DownloadableTrack) {
            holder.tvTrackDuration.setText(CommonUtils.getDurationFromSeconds(((DownloadableTrack) downloadable).getTrack().getTracksDetails().getDuration()));
        } else holder.tvTrackDuration.setText("");

        AudioStore audioStore = AudioStore.getInstance();
        // The path comes from the item's URL through AudioStore, so the size shown is that of the
        // file on disk, not a size reported by the item.
        String filePath = audioStore.getFilepath(audioStore.getFileName(downloadable.getUrl()), false);
        // File.length() returns 0 for a missing file, so the size label is only set for an
        // existing, non-empty file and cleared otherwise.
        long totalFileSize = new File(filePath).length();
        if (totalFileSize > 0)
            holder.tvFileSize.setText(CommonUtils.formatMemorySize(totalFileSize));
        else holder.tvFileSize.setText("");
        holder.tvArtistName.setText(downloadable.getInfo());
        // A new click listener is set on each bind, so a recycled row deletes the item it now
        // shows.
        holder.ivTrackDelete.setOnClickListener(view -> onDeleteClicked(downloadable, holder, view));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_downloaded, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Public so callers can rebuild the map when metadata changes; rows pick up new colours only
     * when they are rebound. A null list leaves the map empty, so every name gets its default
     * colour.
     */
    public void loadContentTypeColors() {
        colorMap.clear();
        List<ContentType> contentTypes = PreferenceStore.getInstance().getMetaData().getContentTypes();
        if (contentTypes == null) return;

        for (ContentType contentType : contentTypes) {
            colorMap.put(contentType.getId(), contentType.getColorCode());
        }
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Drops the listener reference; onDeleteClicked checks for null, so taps after detaching
        // are ignored.
        listener = null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_playlist_track)
        AppCompatImageView ivPlaylistTrack;
        @BindView(R.id.tv_track_name)
        CustomTextView tvTrackName;
        @BindView(R.id.tv_artist_name)
        CustomTextView tvArtistName;
        @BindView(R.id.tv_file_size)
        CustomTextView tvFileSize;
        @BindView(R.id.iv_track_delete)
        AppCompatImageView ivTrackDelete;
        @BindView(R.id.ll_track)
        CustomLinearLayout llTrack;
        @BindView(R.id.tv_track_duration)
        CustomTextView tvTrackDuration;
        /**
         * Name colours as inflated, captured before any bind changes them, and used to restore
         * rows that have no mapped content type.
         */
        final ColorStateList defaultNameColors;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultNameColors = tvTrackName.getTextColors();
            tvTrackName.setSelected(true);
            tvArtistName.setSelected(true);
        }
    }
}
