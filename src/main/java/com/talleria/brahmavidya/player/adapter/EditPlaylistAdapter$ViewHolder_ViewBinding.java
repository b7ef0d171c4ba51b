/*
 * Wires the views of one playlist-edit row into EditPlaylistAdapter.ViewHolder, then clears them
 * again. ButterKnife.bind in the holder's constructor finds this class from the holder's class
 * name and runs its constructor to fill the fields. Calling unbind on the returned Unbinder
 * reverses that, and it may be called only once.
 */
package com.talleria.brahmavidya.player.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.SeekIndicatorView;

import org.baps.akshar_amrutam.R;

public class EditPlaylistAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * This is the holder being filled. unbind sets it to null, which is how a second unbind is
     * caught.
     */
    private EditPlaylistAdapter.ViewHolder target;

    public EditPlaylistAdapter$ViewHolder_ViewBinding(EditPlaylistAdapter.ViewHolder target, View view) {
        this.target = target;
        // Each lookup is required. If the row has no view with the id, or the view is of another
        // class, the lookup throws IllegalStateException, and the quoted field text names the
        // field in that message.
        target.ivPlaylistTrack = Utils.findRequiredViewAsType(view, R.id.iv_playlist_track, "field 'ivPlaylistTrack'", AppCompatImageView.class);
        target.tvTrackName = Utils.findRequiredViewAsType(view, R.id.tv_track_name, "field 'tvTrackName'", AppCompatTextView.class);
        target.tvArtistName = Utils.findRequiredViewAsType(view, R.id.tv_artist_name, "field 'tvArtistName'", AppCompatTextView.class);
        target.ivTrackDelete = Utils.findRequiredViewAsType(view, R.id.iv_track_delete, "field 'ivTrackDelete'", AppCompatImageView.class);
        target.ivDrag = Utils.findRequiredViewAsType(view, R.id.iv_drag, "field 'ivDrag'", AppCompatImageView.class);
        target.ivMore = Utils.findRequiredViewAsType(view, R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
        target.llTrack = Utils.findRequiredViewAsType(view, R.id.ll_track, "field 'llTrack'", LinearLayout.class);
        target.progressIndicator = Utils.findRequiredViewAsType(view, R.id.progress_indicator, "field 'progressIndicator'", SeekIndicatorView.class);
        // This view is looked up as a plain View with no class check, matching the field's View
        // type.
        target.viewMarkAsListen = Utils.findRequiredView(view, R.id.view_mark_as_listen, "field 'viewMarkAsListen'");
    }

    @Override
    @CallSuper
    public void unbind() {
        EditPlaylistAdapter.ViewHolder target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the holder from keeping the row's views alive after unbinding.
        target.ivPlaylistTrack = null;
        target.tvTrackName = null;
        target.tvArtistName = null;
        target.ivTrackDelete = null;
        target.ivDrag = null;
        target.ivMore = null;
        target.llTrack = null;
        target.progressIndicator = null;
        target.viewMarkAsListen = null;
    }
}
