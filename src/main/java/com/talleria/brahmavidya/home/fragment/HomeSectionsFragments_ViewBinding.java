/*
 * Connects HomeSectionsFragments's view fields to the views of an inflated layout and later undoes
 * that connection. The constructor looks up each id in the source view, casts it to the field's
 * type and assigns it. It also routes clicks on iv_back through a DebouncingOnClickListener to
 * onViewClicked. unbind clears every assigned field and the click listener, and it can run only
 * once.
 */
package com.talleria.brahmavidya.home.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class HomeSectionsFragments_ViewBinding implements Unbinder {
  private HomeSectionsFragments target;

  private View ivBackView;

  public HomeSectionsFragments_ViewBinding(final HomeSectionsFragments target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails with an exception naming the field when the id is
    // missing from the layout or the view has another type.
    target.nvSections = Utils.findRequiredViewAsType(source, R.id.nv_sections, "field 'nvSections'", NestedScrollView.class);
    target.rvSection = Utils.findRequiredViewAsType(source, R.id.rv_section, "field 'rvSection'", RecyclerView.class);
    target.srlHome = Utils.findRequiredViewAsType(source, R.id.srl_home, "field 'srlHome'", SwipeRefreshLayout.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
    target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
    target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
    target.toolbarWithLeftIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_with_left_icon, "field 'toolbarWithLeftIcon'", Toolbar.class);
    // ivBack is found as a plain View first, so the same reference can take the click listener and
    // be kept in ivBackView, through which unbind later removes it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // The debouncing listener suppresses clicks that arrive in quick succession before passing one
    // on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
    target.tvToolbarDescription = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_description, "field 'tvToolbarDescription'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    HomeSectionsFragments target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nvSections = null;
    target.rvSection = null;
    target.srlHome = null;
    target.llEmptyView = null;
    target.tvEmptyViewTitle = null;
    target.tvEmptyViewMessage = null;
    target.toolbarWithLeftIcon = null;
    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.tvToolbarDescription = null;

    // The listener is removed through ivBackView because target.ivBack was just set to null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
