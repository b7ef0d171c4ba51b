/*
 * Resolves the icon, name and container views of a bottom-sheet option row by id into the holder,
 * and nulls them on unbind. Construction must precede any use of the holder's fields. A second
 * unbind on the same instance throws, because the first one clears the target reference.
 */
package com.talleria.brahmavidya.home.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.baps.akshar_amrutam.R;

public class ParentOptionBottomSheetAdapter$ViewHolder_ViewBinding implements Unbinder {

    private ParentOptionBottomSheetAdapter.ViewHolder target;

    public ParentOptionBottomSheetAdapter$ViewHolder_ViewBinding(ParentOptionBottomSheetAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails at bind time, naming the quoted field, if the row layout lacks the id
        // or holds a different view type there.
        target.ivPlaylistTrackIcon = Utils.findRequiredViewAsType(source, R.id.iv_playlist_track_icon, "field 'ivPlaylistTrackIcon'", AppCompatImageView.class);
        target.tvPlaylistTrackName = Utils.findRequiredViewAsType(source, R.id.tv_playlist_track_name, "field 'tvPlaylistTrackName'", AppCompatTextView.class);
        target.llPlaylistTrackBottomSheet = Utils.findRequiredViewAsType(source, R.id.ll_playlist_track_bottom_sheet, "field 'llPlaylistTrackBottomSheet'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ParentOptionBottomSheetAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated unbind trips the check above.
        this.target = null;

        target.ivPlaylistTrackIcon = null;
        target.tvPlaylistTrackName = null;
        target.llPlaylistTrackBottomSheet = null;
    }
}
