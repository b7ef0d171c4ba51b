/*
 * Connects an AllPlaylistAdapter.ViewHolder to the three views of its row and later disconnects
 * them. The constructor looks each view up by id inside source and stores it in the holder's
 * field; unbind releases them and may run only once.
 */
package com.talleria.brahmavidya.favorites.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.baps.akshar_amrutam.R;

public class AllPlaylistAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AllPlaylistAdapter.ViewHolder target;

    public AllPlaylistAdapter$ViewHolder_ViewBinding(AllPlaylistAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source, so a layout without any
        // of these views fails as soon as the holder is created.
        target.llAddToPlaylist = Utils.findRequiredViewAsType(source, R.id.ll_add_to_playlist, "field 'llAddToPlaylist'", LinearLayout.class);
        target.tvAddToPlayListName = Utils.findRequiredViewAsType(source, R.id.tv_add_to_play_list_name, "field 'tvAddToPlayListName'", AppCompatTextView.class);
        target.viewAddToPlaylist = Utils.findRequiredView(source, R.id.view_add_to_playlist, "field 'viewAddToPlaylist'");
    }

    @Override
    public void unbind() {
        AllPlaylistAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and fails here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAddToPlaylist = null;
        target.tvAddToPlayListName = null;
        target.viewAddToPlaylist = null;
    }
}
