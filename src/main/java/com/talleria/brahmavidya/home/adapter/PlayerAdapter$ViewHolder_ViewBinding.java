/*
 * Looks up the track artwork and play/pause views of a player row by id and stores them in the
 * holder. unbind clears them, and a second call throws because the first nulls the target.
 */
package com.talleria.brahmavidya.home.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.baps.akshar_amrutam.R;

public class PlayerAdapter$ViewHolder_ViewBinding implements Unbinder {

    private PlayerAdapter.ViewHolder target;

    public PlayerAdapter$ViewHolder_ViewBinding(PlayerAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if row_player lacks the id or holds another
        // view class.
        target.ivPlayerTrack = Utils.findRequiredViewAsType(source, R.id.iv_player_track, "field 'ivPlayerTrack'", AppCompatImageView.class);
        target.ivPlayPause = Utils.findRequiredViewAsType(source, R.id.iv_play_pause, "field 'ivPlayPause'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        PlayerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPlayerTrack = null;
        target.ivPlayPause = null;
    }
}
