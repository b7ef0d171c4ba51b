/*
 * Connects SettingsFragment's annotated fields to views in the inflated layout, sends clicks on
 * ten views to its onViewClicked, and undoes all of it in unbind. The constructor looks up each id
 * in source and fails, naming the quoted field or method, when a required view is missing or has
 * the wrong type. Views that receive clicks are kept in fields so unbind can later remove their
 * listeners. unbind may run only once, since the first call clears target.
 */
package com.talleria.brahmavidya.settings.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomSwitch;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Click-target fields below exist only so unbind can remove the listeners they carry.
   */
  private View aboutUsLayout;

  private View clearAppDataLayout;

  private View clearSearchHistoryLayout;

  /**
   * Non-null while bound; null marks the bindings as cleared.
   */
  private SettingsFragment target;

  private View contactUsLayout;

  private View lyricsLanguageView;

  private View panelSequenceLayout;

  private View privacyPolicyLayout;

  private View termsAndConditionsLayout;

  private View trackLanguageLayout;

  private View trackLanguageView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    target.switchReceiveNotification = Utils
        .findRequiredViewAsType(source, R.id.switch_receive_notification, "field 'switchReceiveNotification'", CustomSwitch.class);
    target.switchDownloadOverWifi = Utils
        .findRequiredViewAsType(source, R.id.switch_download_over_wifi, "field 'switchDownloadOverWifi'", CustomSwitch.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.toolbarSettings = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbarSettings'", Toolbar.class);
    View view;
    // This view is both a field and a click target, so it is looked up once, cast to the field's
    // type, then given a listener.
    view = Utils
        .findRequiredView(source, R.id.tv_selected_lyrics_language, "field 'tvSelectedLyricsLanguage' and method 'onViewClicked'");
    target.tvSelectedLyricsLanguage = Utils
        .castView(view, R.id.tv_selected_lyrics_language, "field 'tvSelectedLyricsLanguage'", CustomTextView.class);
    lyricsLanguageView = view;
    // ButterKnife's debouncing wrapper drops repeat clicks that arrive in quick succession before
    // forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils
        .findRequiredView(source, R.id.tv_selected_track_language, "field 'tvSelectedTrackLanguage' and method 'onViewClicked'");
    target.tvSelectedTrackLanguage = Utils
        .castView(view, R.id.tv_selected_track_language, "field 'tvSelectedTrackLanguage'", CustomTextView.class);
    trackLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Field only, with no click handler.
    target.llDownloadOverWifi = Utils
        .findRequiredViewAsType(source, R.id.ll_download_over_wifi, "field 'llDownloadOverWifi'", CustomLinearLayout.class);
    // Rows bound only for clicks have no fragment field, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.ll_track_language, "method 'onViewClicked'");
    trackLanguageLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_panel_sequence, "method 'onViewClicked'");
    panelSequenceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_search_history, "method 'onViewClicked'");
    clearSearchHistoryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_app_data, "method 'onViewClicked'");
    clearAppDataLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'onViewClicked'");
    aboutUsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact_us, "method 'onViewClicked'");
    contactUsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_terms_and_condition, "method 'onViewClicked'");
    termsAndConditionsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy_policy, "method 'onViewClicked'");
    privacyPolicyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.switchReceiveNotification = null;
    target.switchDownloadOverWifi = null;
    target.tvToolbarTitle = null;
    target.toolbarSettings = null;
    target.tvSelectedLyricsLanguage = null;
    target.tvSelectedTrackLanguage = null;
    target.llDownloadOverWifi = null;

    // Each listener is removed before the reference is dropped, so the views no longer hold the
    // fragment through the anonymous listener.
    lyricsLanguageView.setOnClickListener(null);
    lyricsLanguageView = null;
    trackLanguageView.setOnClickListener(null);
    trackLanguageView = null;
    trackLanguageLayout.setOnClickListener(null);
    trackLanguageLayout = null;
    panelSequenceLayout.setOnClickListener(null);
    panelSequenceLayout = null;
    clearSearchHistoryLayout.setOnClickListener(null);
    clearSearchHistoryLayout = null;
    clearAppDataLayout.setOnClickListener(null);
    clearAppDataLayout = null;
    aboutUsLayout.setOnClickListener(null);
    aboutUsLayout = null;
    contactUsLayout.setOnClickListener(null);
    contactUsLayout = null;
    termsAndConditionsLayout.setOnClickListener(null);
    termsAndConditionsLayout = null;
    privacyPolicyLayout.setOnClickListener(null);
    privacyPolicyLayout = null;
  }
}
