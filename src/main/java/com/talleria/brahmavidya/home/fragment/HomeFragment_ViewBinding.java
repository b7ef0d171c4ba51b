/*
 * Links HomeFragment's tab layout, view pager, toolbar and title fields to views looked up by id
 * in the inflated layout. Binding fails if any view is missing or has another type, and unbind
 * nulls the fields once.
 */
package com.talleria.brahmavidya.home.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talleria.brahmavidya.utils.widget.NonSwipeableViewPager;
import com.google.android.material.tabs.TabLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.tabLayoutHome = Utils.findRequiredViewAsType(source, R.id.tab_layout_home, "field 'tabLayoutHome'", TabLayout.class);
    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'vpHome'", NonSwipeableViewPager.class);
    target.toolbarHome = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbarHome'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayoutHome = null;
    target.vpHome = null;
    target.toolbarHome = null;
    target.tvToolbarTitle = null;
  }
}
