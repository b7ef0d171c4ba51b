/*
 * Resolves every view of a search-result row, including the playing indicator and the clickable
 * container, by id into the holder's fields, and nulls them all on unbind. The constructor must
 * run on the inflated row before the holder reads a field. SearchResultAdapter's holder reads text
 * colours straight after binding. unbind can run only once: it clears the target first, so a
 * second call throws.
 */
package com.talleria.brahmavidya.home.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talleria.brahmavidya.utils.widget.playing_indicator.MKLoader;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class SearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {

    private SearchResultAdapter.ViewHolder target;

    public SearchResultAdapter$ViewHolder_ViewBinding(SearchResultAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the layout lacks the id or holds a
        // different view class. The row layout therefore has to contain all seven views.
        target.ivPlaylistTrack = Utils.findRequiredViewAsType(source, R.id.iv_playlist_track, "field 'ivPlaylistTrack'", AppCompatImageView.class);
        target.indicatorPlaying = Utils.findRequiredViewAsType(source, R.id.indicator_playing, "field 'indicatorPlaying'", MKLoader.class);
        target.tvTrackName = Utils.findRequiredViewAsType(source, R.id.tv_track_name, "field 'tvTrackName'", CustomTextView.class);
        target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tv_track_duration, "field 'tvTrackDuration'", CustomTextView.class);
        target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.tv_artist_name, "field 'tvArtistName'", CustomTextView.class);
        target.ivTrackOption = Utils.findRequiredViewAsType(source, R.id.iv_track_option, "field 'ivTrackOption'", AppCompatImageView.class);
        target.llTrack = Utils.findRequiredViewAsType(source, R.id.ll_track, "field 'llTrack'", CustomLinearLayout.class);
    }

    @Override
    public void unbind() {
        SearchResultAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes a repeated unbind hit the check above.
        this.target = null;

        target.ivPlaylistTrack = null;
        target.indicatorPlaying = null;
        target.tvTrackName = null;
        target.tvTrackDuration = null;
        target.tvArtistName = null;
        target.ivTrackOption = null;
        target.llTrack = null;
    }
}
