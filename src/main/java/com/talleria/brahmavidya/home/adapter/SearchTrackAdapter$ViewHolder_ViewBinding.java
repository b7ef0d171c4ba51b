/*
 * Fills the view fields of a SearchTrackAdapter.ViewHolder from a row view and clears them again.
 * The constructor looks up each of the seven views by id and casts it to its field type, and
 * unbind releases them.
 */
package com.talleria.brahmavidya.home.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.ui.widget.SeekIndicatorView;

import org.baps.akshar_amrutam.R;

public class SearchTrackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchTrackAdapter.ViewHolder target;

  public SearchTrackAdapter$ViewHolder_ViewBinding(SearchTrackAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // type. Its message uses the quoted field name.
    target.ivPlaylistTrack = Utils.findRequiredViewAsType(source, R.id.iv_playlist_track, "field 'ivPlaylistTrack'", AppCompatImageView.class);
    target.tvTrackName = Utils.findRequiredViewAsType(source, R.id.tv_track_name, "field 'tvTrackName'", CustomTextView.class);
    target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.tv_artist_name, "field 'tvArtistName'", CustomTextView.class);
    target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.progress_indicator, "field 'progressIndicator'", SeekIndicatorView.class);
    target.ivTrackOption = Utils.findRequiredViewAsType(source, R.id.iv_track_option, "field 'ivTrackOption'", AppCompatImageView.class);
    target.cbAddTrack = Utils.findRequiredViewAsType(source, R.id.cb_add_track, "field 'cbAddTrack'", AppCompatImageView.class);
    target.llTrack = Utils.findRequiredViewAsType(source, R.id.ll_track, "field 'llTrack'", CustomLinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchTrackAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind fails here with an exception instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.ivPlaylistTrack = null;
    target.tvTrackName = null;
    target.tvArtistName = null;
    target.progressIndicator = null;
    target.ivTrackOption = null;
    target.cbAddTrack = null;
    target.llTrack = null;
  }
}
