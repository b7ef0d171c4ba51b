/*
 * Binds the eight views of a downloading-item row into the fields of a
 * DownloadingAdapter.ViewHolder, and later clears them. The constructor looks up each id in the
 * source view, checks its type and assigns it. unbind nulls the same fields and releases the
 * holder, so it can succeed only once per binding.
 */
package com.talleria.brahmavidya.profile.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talleria.brahmavidya.utils.widget.CircularProgressBar;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class DownloadingAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; null after unbind, which makes a repeated unbind throw.
     */
    private DownloadingAdapter.ViewHolder target;

    public DownloadingAdapter$ViewHolder_ViewBinding(DownloadingAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the row layout or the view is not of the
        // stated class, so the layout must provide every one of these ids.
        target.ivPlaylistTrack = Utils.findRequiredViewAsType(source, R.id.iv_playlist_track, "field 'ivPlaylistTrack'", AppCompatImageView.class);
        target.tvTrackName = Utils.findRequiredViewAsType(source, R.id.tv_track_name, "field 'tvTrackName'", CustomTextView.class);
        target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.tv_artist_name, "field 'tvArtistName'", CustomTextView.class);
        target.ivTrackRefresh = Utils.findRequiredViewAsType(source, R.id.iv_track_refresh, "field 'ivTrackRefresh'", AppCompatImageView.class);
        target.ivTrackPauseResume = Utils.findRequiredViewAsType(source, R.id.iv_track_pause_resume, "field 'ivTrackPauseResume'", AppCompatImageView.class);
        target.ivTrackCancel = Utils.findRequiredViewAsType(source, R.id.iv_track_cancel, "field 'ivTrackCancel'", AppCompatImageView.class);
        // The progress view must be a CircularProgressBar, because the adapter calls setProgress
        // on it directly.
        target.pbDownloading = Utils.findRequiredViewAsType(source, R.id.pb_downloading, "field 'pbDownloading'", CircularProgressBar.class);
        target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tv_track_duration, "field 'tvTrackDuration'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        DownloadingAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Forgets the holder before nulling its fields, so the row's views are no longer reachable
        // through this binding.
        this.target = null;

        target.ivPlaylistTrack = null;
        target.tvTrackName = null;
        target.tvArtistName = null;
        target.ivTrackRefresh = null;
        target.ivTrackPauseResume = null;
        target.ivTrackCancel = null;
        target.pbDownloading = null;
        target.tvTrackDuration = null;
    }
}
