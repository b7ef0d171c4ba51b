/*
 * Connects a QueueAdapter.ViewHolder to its row layout: the constructor looks up each view by id
 * in the given row and stores it in the matching holder field, and unbind clears those fields
 * again. Each binding may be unbound once.
 */
package com.talleria.brahmavidya.player.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.SeekIndicatorView;

import org.baps.akshar_amrutam.R;

public class QueueAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; it is null after unbind, which is how a second unbind is detected.
     */
    private QueueAdapter.ViewHolder target;

    @UiThread
    public QueueAdapter$ViewHolder_ViewBinding(QueueAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivPlaylistTrack = Utils.findRequiredViewAsType(source, R.id.iv_playlist_track, "field 'ivPlaylistTrack'", AppCompatImageView.class);
        target.tvTrackName = Utils.findRequiredViewAsType(source, R.id.tv_track_name, "field 'tvTrackName'", AppCompatTextView.class);
        target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.tv_artist_name, "field 'tvArtistName'", AppCompatTextView.class);
        target.ivTrackDelete = Utils.findRequiredViewAsType(source, R.id.iv_track_delete, "field 'ivTrackDelete'", AppCompatImageView.class);
        target.ivDrag = Utils.findRequiredViewAsType(source, R.id.iv_drag, "field 'ivDrag'", AppCompatImageView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
        target.llTrack = Utils.findRequiredViewAsType(source, R.id.ll_track, "field 'llTrack'", LinearLayout.class);
        target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.progress_indicator, "field 'progressIndicator'", SeekIndicatorView.class);
        // These three fields are plain Views, so only their presence is checked, not their type.
        target.viewMarkAsListen = Utils.findRequiredView(source, R.id.view_mark_as_listen, "field 'viewMarkAsListen'");
        target.indicatorPlaying = Utils.findRequiredView(source, R.id.indicator_playing, "field 'indicatorPlaying'");
        target.viewColorLayer = Utils.findRequiredView(source, R.id.view_color_layer, "field 'viewColorLayer'");
        target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tv_track_duration, "field 'tvTrackDuration'", AppCompatTextView.class);
    }

    /**
     * Nulls every view field so that the holder stops referencing its row; a second call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        QueueAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPlaylistTrack = null;
        target.tvTrackName = null;
        target.tvArtistName = null;
        target.ivTrackDelete = null;
        target.ivDrag = null;
        target.ivMore = null;
        target.llTrack = null;
        target.progressIndicator = null;
        target.viewMarkAsListen = null;
        target.indicatorPlaying = null;
        target.viewColorLayer = null;
        target.tvTrackDuration = null;
    }
}
