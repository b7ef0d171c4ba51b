/*
 * Binds the views of the history layout to fields of HistoryFragment and sends clicks on the back
 * and clear icons to its onViewClicked. The constructor finds each view by id in source, casts it
 * and stores it on the target. The two clickable views are also kept here, so unbind can remove
 * their listeners after the fragment's fields are set to null. unbind clears the target first, so
 * calling it twice throws IllegalStateException.
 */
package com.talleria.brahmavidya.profile.fragment;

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

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  /**
   * Kept here because unbind sets the fragment's ivBack to null but still has to detach this
   * view's listener.
   */
  private View ivBackView;

  private View ivToolbarRightView;

  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails, with the description string in its message, when the layout
    // lacks the id; a missing view cannot reach the fragment as null.
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // The listener forwards to onViewClicked, which tells the back and clear icons apart by their
    // view ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
    target.toolbarWithLeftIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_with_left_icon, "field 'toolbarWithLeftIcon'", Toolbar.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
    target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
    target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_right, "field 'ivToolbarRight' and method 'onViewClicked'");
    target.ivToolbarRight = Utils.castView(view, R.id.iv_toolbar_right, "field 'ivToolbarRight'", AppCompatImageView.class);
    ivToolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    // Reading target into a local and clearing the field first makes a repeated unbind throw
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHistory = null;
    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.toolbarWithLeftIcon = null;
    target.llEmptyView = null;
    target.tvEmptyViewTitle = null;
    target.tvEmptyViewMessage = null;
    target.ivToolbarRight = null;

    // Removing the listeners drops their hold on the fragment, so the views no longer reach the
    // unbound fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivToolbarRightView.setOnClickListener(null);
    ivToolbarRightView = null;
  }
}
