/*
 * Binds five views of a FavouritePlaylistFragment by id into its fields and wires the
 * create-new-playlist button to its onViewClicked method. Each lookup fails at bind time if the
 * view is missing or has the wrong type. The button view is kept in a field so unbind can remove
 * its click listener; unbind may be called only once.
 */
package com.talleria.brahmavidya.favorites.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class FavouritePlaylistFragment_ViewBinding implements Unbinder {
  private FavouritePlaylistFragment target;

  /**
   * Kept only so unbind can detach the click listener from this button.
   */
  private View createNewPlaylistView;

  public FavouritePlaylistFragment_ViewBinding(final FavouritePlaylistFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'rvPlaylist'", RecyclerView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
    target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
    target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
    target.srlPlaylistFavourite = Utils.findRequiredViewAsType(source, R.id.srl_playlist_favourite, "field 'srlPlaylistFavourite'", SwipeRefreshLayout.class);
    // The error text names the method, because this view is bound for a click handler and not to a
    // field.
    view = Utils.findRequiredView(source, R.id.btn_create_new_playlist, "method 'onViewClicked'");
    createNewPlaylistView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavouritePlaylistFragment target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlaylist = null;
    target.llEmptyView = null;
    target.tvEmptyViewTitle = null;
    target.tvEmptyViewMessage = null;
    target.srlPlaylistFavourite = null;

    // Removing the listener drops the reference that the anonymous listener holds to the fragment.
    createNewPlaylistView.setOnClickListener(null);
    createNewPlaylistView = null;
  }
}
