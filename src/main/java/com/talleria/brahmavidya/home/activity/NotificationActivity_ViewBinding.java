/*
 * Connects NotificationActivity's seven view fields to their layout views by id, failing
 * immediately with the field's name if any id is missing. Only the back icon gets a click
 * listener, which calls the activity's onViewClicked. unbind may run once: it nulls the fields and
 * detaches that listener, so the back icon stops referencing the activity.
 */
package com.talleria.brahmavidya.home.activity;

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

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  /**
   * Kept only so unbind can remove the back icon's click listener.
   */
  private View ivBackView;

  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // Debounced, so a rapid double tap on back calls onViewClicked, and so finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
    target.rvNotification = Utils.findRequiredViewAsType(source, R.id.rv_notification, "field 'rvNotification'", RecyclerView.class);
    target.srlNotification = Utils.findRequiredViewAsType(source, R.id.srl_notification, "field 'srlNotification'", SwipeRefreshLayout.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
    target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
    target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // Calling unbind a second time throws, since the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.rvNotification = null;
    target.srlNotification = null;
    target.llEmptyView = null;
    target.tvEmptyViewTitle = null;
    target.tvEmptyViewMessage = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
