/*
 * Connects FavouriteAlbumFragment's view fields to its inflated layout through ButterKnife. The
 * constructor looks up each view by id in the given root and assigns it to the matching field, and
 * unbind clears those fields again. The fragment calls ButterKnife.bind in onCreateView and unbind
 * at the end of onDestroyView.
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

public class FavouriteAlbumFragment_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; null marks the bindings as released.
     */
    private FavouriteAlbumFragment target;

    public FavouriteAlbumFragment_ViewBinding(FavouriteAlbumFragment target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type, and the quoted field name
        // appears in the failure message.
        target.rvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'rvAlbum'", RecyclerView.class);
        target.srlAlbum = Utils.findRequiredViewAsType(source, R.id.srl_album, "field 'srlAlbum'", SwipeRefreshLayout.class);
        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
        target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
        target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
        target.llLazyLoading = Utils.findRequiredViewAsType(source, R.id.ll_lazy_loading, "field 'llLazyLoading'", CustomLinearLayout.class);
    }

    @Override
    public void unbind() {
        FavouriteAlbumFragment target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Released before the fields are cleared, so this object no longer refers to the fragment.
        this.target = null;

        target.rvAlbum = null;
        target.srlAlbum = null;
        target.llEmptyView = null;
        target.tvEmptyViewTitle = null;
        target.tvEmptyViewMessage = null;
        target.llLazyLoading = null;
    }
}
