/*
 * Connects the fragment's annotated fields to views in the inflated layout by id and routes
 * back-button taps to onViewClicked. The constructor looks up each id as a required view of the
 * declared type, so a missing or mismatched view fails during binding rather than later. unbind
 * reverses this: it nulls every bound field, detaches the click listener and throws if it is
 * called a second time.
 */
package com.talleria.brahmavidya.home.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class TracksFragment_ViewBinding implements Unbinder {
  private TracksFragment target;

  /**
   * Kept so that unbind can detach the click listener installed on it.
   */
  private View backView;

  public TracksFragment_ViewBinding(final TracksFragment target, View source) {
    this.target = target;

    View view;
    target.rvTracks = Utils.findRequiredViewAsType(source, R.id.rv_tracks, "field 'rvTracks'", RecyclerView.class);
    target.srlTracks = Utils.findRequiredViewAsType(source, R.id.srl_tracks, "field 'srlTracks'", SwipeRefreshLayout.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
    target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
    target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    backView = view;
    // The debouncing listener drops rapid repeat taps before forwarding a tap to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
    target.tvToolbarDescription = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_description, "field 'tvToolbarDescription'", CustomTextView.class);
    target.llLazyLoading = Utils.findRequiredViewAsType(source, R.id.ll_lazy_loading, "field 'llLazyLoading'", CustomLinearLayout.class);
  }

  @Override
  public void unbind() {
    TracksFragment target = this.target;
    // Clearing target first makes a second unbind fail fast with this exception instead of
    // touching a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTracks = null;
    target.srlTracks = null;
    target.llEmptyView = null;
    target.tvEmptyViewTitle = null;
    target.tvEmptyViewMessage = null;
    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.tvToolbarDescription = null;
    target.llLazyLoading = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
