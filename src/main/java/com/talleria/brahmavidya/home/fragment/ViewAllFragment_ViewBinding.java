/*
 * Binds six views from a fragment's layout into fields of ViewAllFragment, and clears those fields
 * again. The constructor finds each view by id under the given root view and casts it to the
 * field's type; ButterKnife's findRequiredViewAsType throws if a view is missing or has the wrong
 * type. unbind nulls every field and drops the target, so a binding can be unbound only once.
 */
package com.talleria.brahmavidya.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class ViewAllFragment_ViewBinding implements Unbinder {
  private ViewAllFragment target;

  public ViewAllFragment_ViewBinding(ViewAllFragment target, View source) {
    this.target = target;

    target.rvViewAll = Utils.findRequiredViewAsType(source, R.id.rv_view_all, "field 'rvViewAll'", RecyclerView.class);
    target.srlViewAll = Utils.findRequiredViewAsType(source, R.id.srl_view_all, "field 'srlViewAll'", SwipeRefreshLayout.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
    target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
    target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
    target.llLazyLoading = Utils.findRequiredViewAsType(source, R.id.ll_lazy_loading, "field 'llLazyLoading'", CustomLinearLayout.class);
  }

  @Override
  public void unbind() {
    ViewAllFragment target = this.target;
    // A second unbind finds target already null and throws here, so each binding may be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvViewAll = null;
    target.srlViewAll = null;
    target.llEmptyView = null;
    target.tvEmptyViewTitle = null;
    target.tvEmptyViewMessage = null;
    target.llLazyLoading = null;
  }
}
