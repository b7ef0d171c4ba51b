/*
 * Connects ProfileFragment's @BindView fields and its onViewClicked handler to the inflated
 * layout. The constructor looks up each view by id and assigns it to the fragment. It also gives
 * the downloads, history, change-number and logout rows a debouncing listener that forwards to
 * onViewClicked. unbind later nulls those fields and removes the listeners.
 */
package com.talleria.brahmavidya.profile.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomSwitch;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null as its already-cleared marker.
   */
  private ProfileFragment target;

  /**
   * The four click targets are kept so unbind can remove their listeners; history, change-number
   * and logout have no matching field in the fragment.
   */
  private View downloadsView;

  private View historyView;

  private View changeMobileNoView;

  private View logoutView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw IllegalStateException naming the field when the id is
    // missing from the layout, so a layout change fails at bind time rather than later.
    target.tvPhoneNo = Utils.findRequiredViewAsType(source, R.id.tv_phone_no, "field 'tvPhoneNo'", CustomTextView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", AppCompatImageView.class);
    // The downloads row is both a field and a click target, so it is found once, then cast and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.tv_downloads, "field 'tvDownloads' and method 'onViewClicked'");
    target.tvDownloads = Utils.castView(view, R.id.tv_downloads, "field 'tvDownloads'", CustomTextView.class);
    downloadsView = view;
    // DebouncingOnClickListener ignores further clicks until it has re-enabled itself on the main
    // thread, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.viewDownloads = Utils.findRequiredView(source, R.id.view_downloads, "field 'viewDownloads'");
    target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvProfileName'", CustomTextView.class);
    target.switchBeta = Utils.findRequiredViewAsType(source, R.id.switch_beta, "field 'switchBeta'", CustomSwitch.class);
    target.tvSwitchToBeta = Utils.findRequiredViewAsType(source, R.id.tv_switch_to_beta, "field 'tvSwitchToBeta'", CustomLinearLayout.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.toolbarProfile = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbarProfile'", Toolbar.class);
    target.viewSwitchToBeta = Utils.findRequiredView(source, R.id.view_switch_to_beta, "field 'viewSwitchToBeta'");
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'onViewClicked'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_mobile_no, "method 'onViewClicked'");
    changeMobileNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNo = null;
    target.ivProfile = null;
    target.tvDownloads = null;
    target.viewDownloads = null;
    target.tvProfileName = null;
    target.switchBeta = null;
    target.tvSwitchToBeta = null;
    target.tvToolbarTitle = null;
    target.toolbarProfile = null;
    target.viewSwitchToBeta = null;

    // Removing the listeners stops the detached views from holding the fragment through their
    // anonymous listener classes.
    downloadsView.setOnClickListener(null);
    downloadsView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    changeMobileNoView.setOnClickListener(null);
    changeMobileNoView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
