/*
 * Butter Knife binding for EditQueueFragment: the constructor looks up each required view in the
 * inflated layout, assigns it to the matching fragment field, and routes clicks on the back and
 * check icons to onViewClicked through debouncing listeners. unbind reverses all of this once,
 * clearing the fragment's fields and the click listeners.
 */
package com.talleria.brahmavidya.player.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

/**
 * This class initializes {@link EditQueueFragment} (butterknife - viewbindings)
 */
public class EditQueueFragment_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private EditQueueFragment target;

  /**
   * Kept only so unbind can remove the click listener after the fragment's own field is cleared.
   */
  private View viewIvBack;

  private View viewIvToolbarRight;

  @UiThread
  public EditQueueFragment_ViewBinding(EditQueueFragment target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout lacks this id, so layout and fields must stay
    // in sync.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    viewIvBack = view;
    // The debouncing listener drops clicks that arrive right after another one, before
    // onViewClicked sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
    target.toolbarWithLeftIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_with_left_icon, "field 'toolbarWithLeftIcon'", Toolbar.class);
    target.toolbarSettings = Utils.findRequiredViewAsType(source, R.id.toolbar_settings, "field 'toolbarSettings'", Toolbar.class);
    target.rvQueue = Utils.findRequiredViewAsType(source, R.id.rv_queue, "field 'rvQueue'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_right, "field 'ivToolbarRight' and method 'onViewClicked'");
    target.ivToolbarRight = Utils.castView(view, R.id.iv_toolbar_right, "field 'ivToolbarRight'", AppCompatImageView.class);
    viewIvToolbarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvToolbarDescription = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_description, "field 'tvToolbarDescription'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditQueueFragment target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.toolbarWithLeftIcon = null;
    target.toolbarSettings = null;
    target.rvQueue = null;
    target.ivToolbarRight = null;
    target.tvToolbarDescription = null;

    // Removing listeners stops the views from keeping a reference to the fragment through the
    // click handlers.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvToolbarRight.setOnClickListener(null);
    viewIvToolbarRight = null;
  }
}
