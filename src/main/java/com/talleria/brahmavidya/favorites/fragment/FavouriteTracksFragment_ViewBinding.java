/*
 * Binds the fragment's view fields from an inflated layout and clears them again. The constructor
 * looks up each view by id and assigns it to the matching field of the target fragment, and unbind
 * nulls those same fields. A second unbind throws, because the first one clears the target
 * reference.
 */
package com.talleria.brahmavidya.favorites.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class FavouriteTracksFragment_ViewBinding implements Unbinder {
  private FavouriteTracksFragment target;

  public FavouriteTracksFragment_ViewBinding(FavouriteTracksFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the layout or the view has
    // another type; the quoted field name is used in that message.
    target.rvTracks = Utils.findRequiredViewAsType(source, R.id.rv_tracks, "field 'rvTracks'", RecyclerView.class);
    target.srlTracks = Utils.findRequiredViewAsType(source, R.id.srl_tracks, "field 'srlTracks'", SwipeRefreshLayout.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
    target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
    target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
    target.toolbarWithLeftIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_with_left_icon, "field 'toolbarWithLeftIcon'", Toolbar.class);
    target.llLazyLoading = Utils.findRequiredViewAsType(source, R.id.ll_lazy_loading, "field 'llLazyLoading'", CustomLinearLayout.class);
  }

  @Override
  public void unbind() {
    FavouriteTracksFragment target = this.target;
    // Clearing target first makes this instance single-use, so a repeated unbind throws instead of
    // silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the destroyed view hierarchy.
    target.rvTracks = null;
    target.srlTracks = null;
    target.llEmptyView = null;
    target.tvEmptyViewTitle = null;
    target.tvEmptyViewMessage = null;
    target.toolbarWithLeftIcon = null;
    target.llLazyLoading = null;
  }
}
