/*
 * Connects MainActivity's view fields to views in the layout by id and sends clicks on four views
 * to the activity's single onViewClicked handler. The constructor takes the activity and the
 * inflated root. Each lookup is required, so a missing id fails immediately with a message naming
 * the field or method. unbind undoes the work exactly once: it nulls the activity's fields and
 * removes every click listener, so the views stop holding a reference to the activity.
 */
package com.talleria.brahmavidya.home.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.library.ui.widget.CustomFrameLayout;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.WrapHeightViewPager;

import org.baps.akshar_amrutam.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and null is what marks the bindings as already cleared.
   */
  private MainActivity target;

  /**
   * These view references are kept only so unbind can detach their listeners.
   */
  private View vpCurrentMusicView;

  private View ivPlayPauseCurrentView;

  private View llCurrentPlayerView;

  private View ivQueueView;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    target.bnvHome = Utils.findRequiredViewAsType(source, R.id.bnv_home, "field 'bnvHome'", BottomNavigationView.class);
    target.pbSeekProgress = Utils.findRequiredViewAsType(source, R.id.pb_seek_progress, "field 'pbSeekProgress'", ProgressBar.class);
    // The description string is used only in the failure message when the id is not found.
    view = Utils.findRequiredView(source, R.id.vp_current_music, "field 'vpCurrentMusic' and method 'onViewClicked'");
    target.vpCurrentMusic = Utils.castView(view, R.id.vp_current_music, "field 'vpCurrentMusic'", WrapHeightViewPager.class);
    vpCurrentMusicView = view;
    // The debouncing listener ignores further clicks on any debounced view until a re-enable
    // posted to the main thread has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_pause_current, "field 'ivPlayPauseCurrent' and method 'onViewClicked'");
    target.ivPlayPauseCurrent = Utils.castView(view, R.id.iv_play_pause_current, "field 'ivPlayPauseCurrent'", AppCompatImageView.class);
    ivPlayPauseCurrentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pbBuffering = Utils.findRequiredViewAsType(source, R.id.pb_buffering, "field 'pbBuffering'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ll_current_player, "field 'llCurrentPlayer' and method 'onViewClicked'");
    target.llCurrentPlayer = Utils.castView(view, R.id.ll_current_player, "field 'llCurrentPlayer'", CustomLinearLayout.class);
    llCurrentPlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flContainerHome = Utils.findRequiredViewAsType(source, R.id.fl_container_home, "field 'flContainerHome'", CustomFrameLayout.class);
    target.flContainerPlayer = Utils.findRequiredViewAsType(source, R.id.fl_container_player, "field 'flContainerPlayer'", CustomFrameLayout.class);
    target.llRootMain = Utils.findRequiredViewAsType(source, R.id.ll_root_main, "field 'llRootMain'", CustomLinearLayout.class);
    // The queue icon has no field on the activity; only its click is bound, and onViewClicked
    // tells it apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_queue, "method 'onViewClicked'");
    ivQueueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws instead of failing later on null view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bnvHome = null;
    target.pbSeekProgress = null;
    target.vpCurrentMusic = null;
    target.ivPlayPauseCurrent = null;
    target.pbBuffering = null;
    target.llCurrentPlayer = null;
    target.flContainerHome = null;
    target.flContainerPlayer = null;
    target.llRootMain = null;

    // Listeners are removed after the fields are cleared, because each listener's closure still
    // references the activity.
    vpCurrentMusicView.setOnClickListener(null);
    vpCurrentMusicView = null;
    ivPlayPauseCurrentView.setOnClickListener(null);
    ivPlayPauseCurrentView = null;
    llCurrentPlayerView.setOnClickListener(null);
    llCurrentPlayerView = null;
    ivQueueView.setOnClickListener(null);
    ivQueueView = null;
  }
}
