/*
 * Wires a PlayListTrackFragment to its inflated layout. The constructor assigns thirteen views to
 * the fragment's fields. It also sends clicks on five controls (back, favourite, download, more
 * and play-all) to the single onViewClicked method, passing the clicked view. unbind undoes this
 * once: it nulls each field, removes each listener and throws on any later call.
 */
package com.talleria.brahmavidya.home.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class PlayListTrackFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private PlayListTrackFragment target;

  /**
   * These five fields keep the clickable views so unbind can remove their listeners; for the more
   * and play-all buttons they are the only reference, because the fragment has no field for them.
   */
  private View ivBackView;

  private View ivFavouriteView;

  private View ivDownloadView;

  private View moreHorizontalView;

  private View playAllView;

  public PlayListTrackFragment_ViewBinding(final PlayListTrackFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the string names the field in that message.
    target.ivPlaylistTrackCover = Utils.findRequiredViewAsType(source, R.id.iv_playlist_track_cover, "field 'ivPlaylistTrackCover'", AppCompatImageView.class);
    target.rvPlaylistTrack = Utils.findRequiredViewAsType(source, R.id.rv_playlist_track, "field 'rvPlaylistTrack'", RecyclerView.class);
    target.nsvPlaylistTrack = Utils.findRequiredViewAsType(source, R.id.nsv_playlist_track, "field 'nsvPlaylistTrack'", NestedScrollView.class);
    // The view is looked up untyped first so the same object can be cast into the field and also
    // given the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // The debouncing listener drops further taps until the main thread has caught up after the
    // first, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
    target.tvToolbarDescription = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_description, "field 'tvToolbarDescription'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_favourite, "field 'ivFavourite' and method 'onViewClicked'");
    target.ivFavourite = Utils.castView(view, R.id.iv_favourite, "field 'ivFavourite'", AppCompatImageView.class);
    ivFavouriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
    target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
    target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
    target.srlPlaylistTracks = Utils.findRequiredViewAsType(source, R.id.srl_playlist_tracks, "field 'srlPlaylistTracks'", SwipeRefreshLayout.class);
    target.llPlaylistDetails = Utils.findRequiredViewAsType(source, R.id.ll_playlist_details, "field 'llPlaylistDetails'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'onViewClicked'");
    target.ivDownload = Utils.castView(view, R.id.iv_download, "field 'ivDownload'", AppCompatImageView.class);
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only for its click, so the text names just the method, and no field of the fragment
    // receives this view.
    view = Utils.findRequiredView(source, R.id.iv_more_horizontal, "method 'onViewClicked'");
    moreHorizontalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_all, "method 'onViewClicked'");
    playAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so this.target can be cleared first; a second call then finds null and
    // throws.
    PlayListTrackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlaylistTrackCover = null;
    target.rvPlaylistTrack = null;
    target.nsvPlaylistTrack = null;
    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.tvToolbarDescription = null;
    target.ivFavourite = null;
    target.llEmptyView = null;
    target.tvEmptyViewTitle = null;
    target.tvEmptyViewMessage = null;
    target.srlPlaylistTracks = null;
    target.llPlaylistDetails = null;
    target.ivDownload = null;

    // Listeners are removed through the saved views, because the fragment's fields were nulled
    // above and two of these views never had a field.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivFavouriteView.setOnClickListener(null);
    ivFavouriteView = null;
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
    moreHorizontalView.setOnClickListener(null);
    moreHorizontalView = null;
    playAllView.setOnClickListener(null);
    playAllView = null;
  }
}
