/*
 * Binds the seven views of a downloaded-item row into the fields of a
 * DownloadedAdapter.ViewHolder, and later clears them. The constructor looks up each id in the
 * source view, checks its type and stores it on the holder. unbind nulls the same fields and
 * forgets the holder, so each binding can be unbound only once.
 */
package com.talleria.brahmavidya.profile.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class DownloadedAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills; set to null by unbind, which is how a second unbind
     * call is detected.
     */
    private DownloadedAdapter.ViewHolder target;

    public DownloadedAdapter$ViewHolder_ViewBinding(DownloadedAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the row layout or the view has
        // another class, so the row layout must contain all seven ids with matching types.
        target.ivPlaylistTrack = Utils.findRequiredViewAsType(source, R.id.iv_playlist_track, "field 'ivPlaylistTrack'", AppCompatImageView.class);
        target.tvTrackName = Utils.findRequiredViewAsType(source, R.id.tv_track_name, "field 'tvTrackName'", CustomTextView.class);
        target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.tv_artist_name, "field 'tvArtistName'", CustomTextView.class);
        target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", CustomTextView.class);
        target.ivTrackDelete = Utils.findRequiredViewAsType(source, R.id.iv_track_delete, "field 'ivTrackDelete'", AppCompatImageView.class);
        target.llTrack = Utils.findRequiredViewAsType(source, R.id.ll_track, "field 'llTrack'", CustomLinearLayout.class);
        target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tv_track_duration, "field 'tvTrackDuration'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        DownloadedAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so even a failure partway through leaves no route back to the
        // holder.
        this.target = null;

        target.ivPlaylistTrack = null;
        target.tvTrackName = null;
        target.tvArtistName = null;
        target.tvFileSize = null;
        target.ivTrackDelete = null;
        target.llTrack = null;
        target.tvTrackDuration = null;
    }
}
