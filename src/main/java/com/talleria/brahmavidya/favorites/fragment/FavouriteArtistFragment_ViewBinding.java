/*
 * Binds the views of FavouriteArtistFragment for ButterKnife. The constructor looks up each
 * annotated view in the inflated root by its id and stores it in the matching fragment field, and
 * unbind sets those fields back to null. Each binding can be unbound only once.
 */
package com.talleria.brahmavidya.favorites.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class FavouriteArtistFragment_ViewBinding implements Unbinder {

    private FavouriteArtistFragment target;

    public FavouriteArtistFragment_ViewBinding(FavouriteArtistFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, and the field name appears in the message.
        target.rvArtist = Utils.findRequiredViewAsType(source, R.id.rv_artist, "field 'rvArtist'", RecyclerView.class);
        target.srlArtist = Utils.findRequiredViewAsType(source, R.id.srl_artist, "field 'srlArtist'", SwipeRefreshLayout.class);
        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
        target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
        target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        FavouriteArtistFragment target = this.target;
        // A second unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the guard above holds for any later call.
        this.target = null;

        target.rvArtist = null;
        target.srlArtist = null;
        target.llEmptyView = null;
        target.tvEmptyViewTitle = null;
        target.tvEmptyViewMessage = null;
    }
}
