/*
 * Connects EditPlaylistFragment's annotated fields to views in its inflated layout and routes
 * back-icon clicks to onViewClicked. The constructor, run from ButterKnife.bind in onCreateView,
 * looks up each required id and throws if a view is missing or has the wrong type. unbind, run
 * from onDestroyView, nulls every field and removes the click listener.
 */
package com.talleria.brahmavidya.home.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class EditPlaylistFragment_ViewBinding implements Unbinder {
  private EditPlaylistFragment target;

  /**
   * Kept so unbind can remove the listener set on it.
   */
  private View ivBackView;

  public EditPlaylistFragment_ViewBinding(final EditPlaylistFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on back calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
    target.toolbarWithLeftIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_with_left_icon, "field 'toolbarWithLeftIcon'", Toolbar.class);
    target.rvQueue = Utils.findRequiredViewAsType(source, R.id.rv_queue, "field 'rvQueue'", RecyclerView.class);
    target.tvToolbarDescription = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_description, "field 'tvToolbarDescription'", CustomTextView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
    target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
    target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
  }

  /**
   * Clears target on the first call, so a second unbind throws IllegalStateException; it must run
   * once per bind.
   */
  @Override
  public void unbind() {
    EditPlaylistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.toolbarWithLeftIcon = null;
    target.rvQueue = null;
    target.tvToolbarDescription = null;
    target.llEmptyView = null;
    target.tvEmptyViewTitle = null;
    target.tvEmptyViewMessage = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
