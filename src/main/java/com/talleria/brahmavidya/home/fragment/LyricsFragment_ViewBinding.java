/*
 * Connects a LyricsFragment to its layout: the constructor assigns an image view, a title text
 * view and a WebView to the fragment's fields and sends debounced clicks on the image to
 * onViewClicked, and unbind clears all of it exactly once.
 */
package com.talleria.brahmavidya.home.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class LyricsFragment_ViewBinding implements Unbinder {
  private LyricsFragment target;

  /**
   * Held apart from target.ivBack so unbind can still detach the listener after it has nulled the
   * fragment's fields.
   */
  private View ivBackView;

  public LyricsFragment_ViewBinding(final LyricsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
    target.wvLyrics = Utils.findRequiredViewAsType(source, R.id.wv_lyrics, "field 'wvLyrics'", WebView.class);
  }

  @Override
  public void unbind() {
    LyricsFragment target = this.target;
    // A second call fails here, because the first call has already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.wvLyrics = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
