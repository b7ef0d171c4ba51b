/*
 * Fills the icon, title and row-container fields of a TrackOptionBottomSheetAdapter.ViewHolder
 * from a row view, finding each by id and casting it to its field type. It fails with an exception
 * if a view is missing or has another type. unbind clears the fields, and a second unbind throws
 * because target is already null.
 */
package com.talleria.brahmavidya.home.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.baps.akshar_amrutam.R;

public class TrackOptionBottomSheetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TrackOptionBottomSheetAdapter.ViewHolder target;

  public TrackOptionBottomSheetAdapter$ViewHolder_ViewBinding(
      TrackOptionBottomSheetAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivPlaylistTrackIcon = Utils.findRequiredViewAsType(source, R.id.iv_playlist_track_icon, "field 'ivPlaylistTrackIcon'", AppCompatImageView.class);
    target.tvPlaylistTrackName = Utils.findRequiredViewAsType(source, R.id.tv_playlist_track_name, "field 'tvPlaylistTrackName'", AppCompatTextView.class);
    target.llPlaylistTrackBottomSheet = Utils.findRequiredViewAsType(source, R.id.ll_playlist_track_bottom_sheet, "field 'llPlaylistTrackBottomSheet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TrackOptionBottomSheetAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.ivPlaylistTrackIcon = null;
    target.tvPlaylistTrackName = null;
    target.llPlaylistTrackBottomSheet = null;
  }
}
