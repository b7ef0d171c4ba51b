/*
 * Looks up four views of DownloadingFragment by id in the given root view and assigns them to its
 * fields, so the fragment can use them after binding. unbind() reverses this by nulling the same
 * four fields, and it can succeed only once per binding.
 */
package com.talleria.brahmavidya.profile.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class DownloadingFragment_ViewBinding implements Unbinder {
  private DownloadingFragment target;

  /**
   * Each lookup throws if the id is missing or the view has another type; the string names the
   * field in that error.
   */
  public DownloadingFragment_ViewBinding(DownloadingFragment target, View source) {
    this.target = target;

    target.rvDownloading = Utils.findRequiredViewAsType(source, R.id.rv_downloading, "field 'rvDownloading'", RecyclerView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
    target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
    target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied and cleared first, so a second unbind() finds null and throws instead
    // of clearing twice.
    DownloadingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDownloading = null;
    target.llEmptyView = null;
    target.tvEmptyViewTitle = null;
    target.tvEmptyViewMessage = null;
  }
}
