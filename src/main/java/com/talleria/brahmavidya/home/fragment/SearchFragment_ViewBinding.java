/*
 * Connects a SearchFragment to its layout. The constructor assigns nineteen views to the
 * fragment's fields: an edit text, two RecyclerViews, a Toolbar, a tab layout, a ViewPager, and
 * several image, text and layout views. It routes clicks on the back, filter, close and add-track
 * views to onViewClicked with the tapped view. unbind reverses both steps and throws if the
 * binding was already released.
 */
package com.talleria.brahmavidya.home.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talleria.brahmavidya.utils.widget.CustomTabLayout;
import com.library.ui.widget.CustomEditText;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * Saved clickable views; unlike the fragment's fields they survive the nulling at the start of
   * unbind and are used to detach each listener.
   */
  private View ivBackView;

  private View ivFilterView;

  private View ivCloseView;

  private View btnAddTrackView;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    // Holds whichever clickable view is being wired, from lookup until its listener is set.
    View view;
    // A missing id or a wrong class throws IllegalStateException here, so a layout change that
    // drops or retypes a view fails as soon as the fragment binds.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_filter, "field 'ivFilter' and method 'onViewClicked'");
    target.ivFilter = Utils.castView(view, R.id.iv_filter, "field 'ivFilter'", AppCompatImageView.class);
    ivFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain lookup and cast for views with no click handler; the binding keeps no reference of its
    // own to these.
    target.toolbarWithLeftIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_with_left_icon, "field 'toolbarWithLeftIcon'", Toolbar.class);
    target.rvSearchSuggestion = Utils.findRequiredViewAsType(source, R.id.rv_search_suggestion, "field 'rvSearchSuggestion'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", AppCompatImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_title, "field 'tvSearchTitle'", CustomTextView.class);
    target.rvTrackSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_track_search_result, "field 'rvTrackSearchResult'", RecyclerView.class);
    target.tvNoOfTrack = Utils.findRequiredViewAsType(source, R.id.tv_no_of_track, "field 'tvNoOfTrack'", CustomTextView.class);
    // The layout view with this id must be an AppCompatImageView or a subclass of it, or the cast
    // throws.
    view = Utils.findRequiredView(source, R.id.btn_add_track, "field 'btnAddTrack' and method 'onViewClicked'");
    target.btnAddTrack = Utils.castView(view, R.id.btn_add_track, "field 'btnAddTrack'", AppCompatImageView.class);
    btnAddTrackView = view;
    // Same debounced listener as the other three; onViewClicked receives the tapped view, so the
    // four controls can be told apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llAddButton = Utils.findRequiredViewAsType(source, R.id.ll_add_button, "field 'llAddButton'", CustomLinearLayout.class);
    target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
    target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
    target.llParentSearchView = Utils.findRequiredViewAsType(source, R.id.ll_parent_search_view, "field 'llParentSearchView'", CustomLinearLayout.class);
    target.llParentAllSearchView = Utils.findRequiredViewAsType(source, R.id.ll_parent_all_search_view, "field 'llParentAllSearchView'", CustomLinearLayout.class);
    // Each of these lookups is independent of the others and only needs its id to exist in source
    // with a matching class.
    target.tabLayoutSearch = Utils.findRequiredViewAsType(source, R.id.tab_layout_search, "field 'tabLayoutSearch'", CustomTabLayout.class);
    target.vpSearchAlbumTrack = Utils.findRequiredViewAsType(source, R.id.vp_search_album_track, "field 'vpSearchAlbumTrack'", ViewPager.class);
    target.llLazyLoading = Utils.findRequiredViewAsType(source, R.id.ll_lazy_loading, "field 'llLazyLoading'", CustomLinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local before clearing the field lets one call release everything,
    // while a repeat call fails the null check.
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds the view tree, and its view fields stay null until a
    // new binding is made.
    target.ivBack = null;
    target.etSearch = null;
    target.ivFilter = null;
    target.toolbarWithLeftIcon = null;
    target.rvSearchSuggestion = null;
    target.ivClose = null;
    target.tvSearchTitle = null;
    target.rvTrackSearchResult = null;
    target.tvNoOfTrack = null;
    target.btnAddTrack = null;
    target.llAddButton = null;
    target.tvEmptyViewTitle = null;
    target.tvEmptyViewMessage = null;
    target.llEmptyView = null;
    target.llParentSearchView = null;
    target.llParentAllSearchView = null;
    target.tabLayoutSearch = null;
    target.vpSearchAlbumTrack = null;
    target.llLazyLoading = null;

    // Each saved view loses its listener, so a late click can no longer reach the fragment after
    // unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivFilterView.setOnClickListener(null);
    ivFilterView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnAddTrackView.setOnClickListener(null);
    btnAddTrackView = null;
  }
}
