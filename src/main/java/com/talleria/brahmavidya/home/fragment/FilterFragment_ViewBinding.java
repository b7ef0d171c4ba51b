/*
 * Connects a FilterFragment to its inflated layout. The constructor finds each required view by
 * id, casts it to the widget type and stores it on the fragment's fields. It also gives the back
 * icon, the reset text and the apply button a debouncing click listener that forwards every click
 * to the fragment's onViewClicked. unbind undoes this by nulling those fields and removing the
 * three listeners, and it can run only once for each binding.
 */
package com.talleria.brahmavidya.home.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomCheckBox;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class FilterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value means the binding is already released, so a second unbind
   * throws.
   */
  private FilterFragment target;

  /**
   * The three clickable views are also held here so unbind can still remove their listeners after
   * the fragment fields are nulled; the apply button has no fragment field at all.
   */
  private View ivBackView;

  private View tvResetView;

  private View btnApplyView;

  public FilterFragment_ViewBinding(final FilterFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when iv_back is missing from source,
    // so a layout without it fails here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // All three listeners call the same onViewClicked, so the fragment has to tell the sources
    // apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
    target.tvListened = Utils.findRequiredViewAsType(source, R.id.tv_listened, "field 'tvListened'", CustomTextView.class);
    target.tvNotListened = Utils.findRequiredViewAsType(source, R.id.tv_not_listened, "field 'tvNotListened'", CustomTextView.class);
    target.cbTitle = Utils.findRequiredViewAsType(source, R.id.cb_title, "field 'cbTitle'", CustomCheckBox.class);
    target.cbLyricist = Utils.findRequiredViewAsType(source, R.id.cb_lyricist, "field 'cbLyricist'", CustomCheckBox.class);
    target.cbCategory = Utils.findRequiredViewAsType(source, R.id.cb_category, "field 'cbCategory'", CustomCheckBox.class);
    target.cbArtist = Utils.findRequiredViewAsType(source, R.id.cb_artist, "field 'cbArtist'", CustomCheckBox.class);
    target.toolbarProfile = Utils.findRequiredViewAsType(source, R.id.toolbar_with_left_icon, "field 'toolbarProfile'", Toolbar.class);
    target.rvSections = Utils.findRequiredViewAsType(source, R.id.rv_sections, "field 'rvSections'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onViewClicked'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", CustomTextView.class);
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvLanguages = Utils.findRequiredViewAsType(source, R.id.rv_languages, "field 'rvLanguages'", RecyclerView.class);
    // Only a listener is bound for btn_apply; the view is kept just so unbind can remove that
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onViewClicked'");
    btnApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.tvListened = null;
    target.tvNotListened = null;
    target.cbTitle = null;
    target.cbLyricist = null;
    target.cbCategory = null;
    target.cbArtist = null;
    target.toolbarProfile = null;
    target.rvSections = null;
    target.tvReset = null;
    target.rvLanguages = null;

    // Each anonymous listener holds the fragment, so it is removed to stop these views from
    // keeping the fragment reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
  }
}
