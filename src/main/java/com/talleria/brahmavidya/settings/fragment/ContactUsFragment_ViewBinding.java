/*
 * Connects ContactUsFragment's annotated fields to views in its inflated layout and routes clicks
 * on the back icon and submit button to onViewClicked through debouncing listeners that filter
 * rapid repeated clicks. ButterKnife.bind creates it in onCreateView, and unbind undoes the work
 * from onDestroyView.
 */
package com.talleria.brahmavidya.settings.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomEditText;

import org.baps.akshar_amrutam.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
  private ContactUsFragment target;

  private View viewBack;

  private View viewSubmit;

  @UiThread
  public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
    this.target = target;

    View view;
    target.wvContactUs = Utils.findRequiredViewAsType(source, R.id.wv_contact_us, "field 'wvContactUs'", WebView.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'", CustomEditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", CustomEditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactUsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvContactUs = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etDescription = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
