/*
 * Binds PanelSequenceFragment's toolbar, title, back icon, tab layout and pager to views in its
 * layout. It sends clicks on the back icon and the restore-default button to onViewClicked.
 * ButterKnife.bind creates it in onCreateView, and unbind reverses it in onDestroyView.
 */
package com.talleria.brahmavidya.settings.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class PanelSequenceFragment_ViewBinding implements Unbinder {
  private PanelSequenceFragment target;

  private View viewRestoreDefault;

  private View viewBack;

  @UiThread
  public PanelSequenceFragment_ViewBinding(final PanelSequenceFragment target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
    // iv_back is both a bound field and a click source. It is looked up once as a plain View, then
    // cast for ivBack, while the same View receives the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabLayoutPanelSequence = Utils.findRequiredViewAsType(source, R.id.tab_layout_panel_sequence, "field 'tabLayoutPanelSequence'", TabLayout.class);
    target.vpPanelSequence = Utils.findRequiredViewAsType(source, R.id.vp_panel_sequence, "field 'vpPanelSequence'", ViewPager.class);
    target.toolbarWithLeftIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_with_left_icon, "field 'toolbarWithLeftIcon'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_restore_default, "method 'onViewClicked'");
    viewRestoreDefault = view;
    // The debouncing listener filters rapid repeated clicks before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PanelSequenceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivBack = null;
    target.tabLayoutPanelSequence = null;
    target.vpPanelSequence = null;
    target.toolbarWithLeftIcon = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRestoreDefault.setOnClickListener(null);
    viewRestoreDefault = null;
  }
}
