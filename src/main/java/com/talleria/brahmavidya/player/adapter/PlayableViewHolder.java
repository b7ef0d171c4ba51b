/*
 * Holds the views of a playable track row that has an options icon, and supplies them to
 * PlayableListAdapter.PlayableViewHolder2 through the overridden getters. ButterKnife.bind fills
 * the @BindView fields in the constructor, so the getters return null only after unbinding.
 */
package com.talleria.brahmavidya.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.baps.akshar_amrutam.R;

public class PlayableViewHolder extends PlayableListAdapter.PlayableViewHolder2 {

    @BindView(R.id.iv_playlist_track)
    public AppCompatImageView ivPlaylistTrack;
    @BindView(R.id.tv_track_name)
    public AppCompatTextView tvTrackName;
    @BindView(R.id.tv_artist_name)
    public AppCompatTextView tvArtistName;
    /**
     * Package-private, like indicatorPlaying, so code outside the package reaches it through
     * getDurationView.
     */
    @BindView(R.id.tv_track_duration)
    AppCompatTextView tvTrackDuration;
    /**
     * Has no getter, so it is reached only through this public field.
     */
    @BindView(R.id.iv_track_option)
    public AppCompatImageView ivTrackOption;
    @BindView(R.id.ll_track)
    public LinearLayout llTrack;
    @BindView(R.id.view_mark_as_listen)
    public View viewMarkAsListen;
    @BindView(R.id.indicator_playing)
    View indicatorPlaying;
    @BindView(R.id.view_color_layer)
    public View viewColorLayer;

    public PlayableViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Selected state lets marquee ellipsizing scroll long names and artist text.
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
