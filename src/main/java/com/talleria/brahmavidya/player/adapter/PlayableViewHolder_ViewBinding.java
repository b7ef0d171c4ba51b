/*
 * Looks up the nine bound views of a PlayableViewHolder in its row, stores them in the holder's
 * fields, and clears them on unbind. ButterKnife.bind finds this class from the holder's class
 * name and calls the constructor. Afterwards, unbind may be called only once.
 */
package com.talleria.brahmavidya.player.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.baps.akshar_amrutam.R;

public class PlayableViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is caught.
     */
    private PlayableViewHolder target;

    public PlayableViewHolder_ViewBinding(PlayableViewHolder target, View view) {
        this.target = target;
        // These are required lookups: a missing id or the wrong view class throws
        // IllegalStateException naming the quoted field.
        target.ivPlaylistTrack = Utils.findRequiredViewAsType(view, R.id.iv_playlist_track, "field 'ivPlaylistTrack'", AppCompatImageView.class);
        target.tvTrackName = Utils.findRequiredViewAsType(view, R.id.tv_track_name, "field 'tvTrackName'", AppCompatTextView.class);
        target.tvArtistName = Utils.findRequiredViewAsType(view, R.id.tv_artist_name, "field 'tvArtistName'", AppCompatTextView.class);
        target.ivTrackOption = Utils.findRequiredViewAsType(view, R.id.iv_track_option, "field 'ivTrackOption'", AppCompatImageView.class);
        target.llTrack = Utils.findRequiredViewAsType(view, R.id.ll_track, "field 'llTrack'", LinearLayout.class);
        // These three are plain Views, so no class check is made.
        target.indicatorPlaying = Utils.findRequiredView(view, R.id.indicator_playing, "field 'indicatorPlaying'");
        target.viewMarkAsListen = Utils.findRequiredView(view, R.id.view_mark_as_listen, "field 'viewMarkAsListen'");
        target.viewColorLayer = Utils.findRequiredView(view, R.id.view_color_layer, "field 'viewColorLayer'");
        target.tvTrackDuration = Utils.findRequiredViewAsType(view, R.id.tv_track_duration, "field 'tvTrackDuration'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayableViewHolder target = this.target;
        // Throws on a second unbind rather than ignoring it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the row's views be released while the holder object stays
        // alive.
        target.ivPlaylistTrack = null;
        target.tvTrackName = null;
        target.tvArtistName = null;
        target.ivTrackOption = null;
        target.llTrack = null;
        target.indicatorPlaying = null;
        target.viewMarkAsListen = null;
        target.viewColorLayer = null;
        target.tvTrackDuration = null;
    }
}
