/*
 * Binds the views of PlayerFragment's layout into the fragment's fields and sends clicks on eight
 * image buttons to the fragment's single onViewClicked(View) handler. The constructor does every
 * lookup and listener setup in one pass, and unbind() reverses it. The object keeps its own
 * references to the clickable views so that unbind() can remove their listeners after the
 * fragment's fields have been nulled. unbind() may be called only once per binding.
 */
package com.talleria.brahmavidya.player.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomTextView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.baps.akshar_amrutam.R;

public class PlayerFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind() sets this to null, and a later unbind() uses that null to
   * detect a second call.
   */
  private PlayerFragment target;

  /**
   * The eight clickable views are kept here as well as in the target's fields, because unbind()
   * clears the target's fields first and still needs these to remove the listeners.
   */
  private View ivCancelView;
  private View ivShuffleView;
  private View ivMoreView;
  private View ivPreviousView;
  private View ivPlayPauseView;
  private View ivNextView;
  private View ivRepeatView;
  private View ivQueueView;

  /**
   * Every lookup is required: a missing id throws at once, and the error message uses the quoted
   * description, so a layout that drops any of these ids fails during binding rather than later.
   */
  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    target.dsvPlayer = Utils.findRequiredViewAsType(source, R.id.dsv_player, "field 'dsvPlayer'", DiscreteScrollView.class);
    target.tvPlayerTrackName = Utils.findRequiredViewAsType(source, R.id.tv_player_track_name, "field 'tvPlayerTrackName'", CustomTextView.class);
    target.tvPlayerArtistName = Utils.findRequiredViewAsType(source, R.id.tv_player_artist_name, "field 'tvPlayerArtistName'", CustomTextView.class);
    View view;
    // Finding and casting are done as two steps here because the same untyped view is stored in
    // the typed field, kept for unbinding and given a listener; the description names both the
    // field and the handler for error messages.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", AppCompatImageView.class);
    ivCancelView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight buttons share this one handler, so the fragment must tell them apart by view
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shuffle, "field 'ivShuffle' and method 'onViewClicked'");
    target.ivShuffle = Utils.castView(view, R.id.iv_shuffle, "field 'ivShuffle'", AppCompatImageView.class);
    ivShuffleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious' and method 'onViewClicked'");
    target.ivPrevious = Utils.castView(view, R.id.iv_previous, "field 'ivPrevious'", AppCompatImageView.class);
    ivPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'ivPlayPause' and method 'onViewClicked'");
    target.ivPlayPause = Utils.castView(view, R.id.iv_play_pause, "field 'ivPlayPause'", AppCompatImageView.class);
    ivPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", AppCompatImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_repeat, "field 'ivRepeat' and method 'onViewClicked'");
    target.ivRepeat = Utils.castView(view, R.id.iv_repeat, "field 'ivRepeat'", AppCompatImageView.class);
    ivRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_queue, "field 'ivQueue' and method 'onViewClicked'");
    target.ivQueue = Utils.castView(view, R.id.iv_queue, "field 'ivQueue'", AppCompatImageView.class);
    ivQueueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The seek bar, the two time labels and the buffering bar are bound as fields only and get no
    // click listener.
    target.seekCurrentTrack = Utils.findRequiredViewAsType(source, R.id.seek_current_track, "field 'seekCurrentTrack'", AppCompatSeekBar.class);
    target.tvPlayerSeekStartTime = Utils.findRequiredViewAsType(source, R.id.tv_player_seek_start_time, "field 'tvPlayerSeekStartTime'", CustomTextView.class);
    target.tvPlayerSeekEndTime = Utils.findRequiredViewAsType(source, R.id.tv_player_seek_end_time, "field 'tvPlayerSeekEndTime'", CustomTextView.class);
    target.pbBuffering = Utils.findRequiredViewAsType(source, R.id.pb_buffering, "field 'pbBuffering'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PlayerFragment target = this.target;
    // A second unbind() fails here because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets the view tree be released while the fragment object
    // itself lives on.
    target.dsvPlayer = null;
    target.tvPlayerTrackName = null;
    target.tvPlayerArtistName = null;
    target.ivCancel = null;
    target.ivShuffle = null;
    target.ivMore = null;
    target.ivPrevious = null;
    target.ivPlayPause = null;
    target.ivNext = null;
    target.ivRepeat = null;
    target.ivQueue = null;
    target.seekCurrentTrack = null;
    target.tvPlayerSeekStartTime = null;
    target.tvPlayerSeekEndTime = null;
    target.pbBuffering = null;

    // The anonymous listeners capture the fragment, so they are removed before the view references
    // are dropped.
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    ivShuffleView.setOnClickListener(null);
    ivShuffleView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivPreviousView.setOnClickListener(null);
    ivPreviousView = null;
    ivPlayPauseView.setOnClickListener(null);
    ivPlayPauseView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    ivRepeatView.setOnClickListener(null);
    ivRepeatView = null;
    ivQueueView.setOnClickListener(null);
    ivQueueView = null;
  }
}
