/*
 * Connects the row views of BottomSheetAdapter.ViewHolder to its fields and later clears them,
 * following ButterKnife's Unbinder contract. The constructor looks up each view by id inside the
 * source view and casts it to the field's type, and unbind() nulls the same three fields.
 */
package com.talleria.brahmavidya.common.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.baps.akshar_amrutam.R;

public class BottomSheetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BottomSheetAdapter.ViewHolder target;

  /**
   * Each lookup throws if the id is not found under source or the view is of another class, naming
   * the field in the message.
   */
  public BottomSheetAdapter$ViewHolder_ViewBinding(BottomSheetAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPlaylistTrackIcon = Utils.findRequiredViewAsType(source, R.id.iv_playlist_track_icon, "field 'ivPlaylistTrackIcon'", AppCompatImageView.class);
    target.tvPlaylistTrackName = Utils.findRequiredViewAsType(source, R.id.tv_playlist_track_name, "field 'tvPlaylistTrackName'", AppCompatTextView.class);
    target.llPlaylistTrackBottomSheet = Utils.findRequiredViewAsType(source, R.id.ll_playlist_track_bottom_sheet, "field 'llPlaylistTrackBottomSheet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BottomSheetAdapter.ViewHolder target = this.target;
    // A second unbind() throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlaylistTrackIcon = null;
    target.tvPlaylistTrackName = null;
    target.llPlaylistTrackBottomSheet = null;
  }
}
