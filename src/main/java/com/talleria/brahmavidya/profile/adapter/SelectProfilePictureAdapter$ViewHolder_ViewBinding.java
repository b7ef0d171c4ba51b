/*
 * Binds the option row's container, label and divider into a
 * SelectProfilePictureAdapter.ViewHolder, and nulls them again on unbind. The holder reference is
 * cleared, so unbinding a second time throws.
 */
package com.talleria.brahmavidya.profile.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.baps.akshar_amrutam.R;

public class SelectProfilePictureAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SelectProfilePictureAdapter.ViewHolder target;

    public SelectProfilePictureAdapter$ViewHolder_ViewBinding(SelectProfilePictureAdapter.ViewHolder target, View source) {
        this.target = target;

        target.llAddToPlaylist = Utils.findRequiredViewAsType(source, R.id.ll_add_to_playlist, "field 'llAddToPlaylist'", LinearLayout.class);
        target.tvAddToPlayListName = Utils.findRequiredViewAsType(source, R.id.tv_add_to_play_list_name, "field 'tvAddToPlayListName'", AppCompatTextView.class);
        // findRequiredView does no type check, matching the plain View field for the divider.
        target.viewAddToPlaylist = Utils.findRequiredView(source, R.id.view_add_to_playlist, "field 'viewAddToPlaylist'");
    }

    @Override
    public void unbind() {
        SelectProfilePictureAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the holder first marks the binding as used, so any later unbind fails at the
        // null check above.
        this.target = null;

        target.llAddToPlaylist = null;
        target.tvAddToPlayListName = null;
        target.viewAddToPlaylist = null;
    }
}
