/*
 * Connects LoginActivity's annotated fields and its click handler to views in the inflated layout.
 * The constructor looks up each required view and assigns the two fields. It then gives the send
 * button and the register link debouncing listeners that forward to onViewClicked. unbind reverses
 * all of this and can succeed only once.
 */
package com.talleria.brahmavidya.authentication.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talleria.brahmavidya.utils.countryPicker.CountryCodePicker;

import org.baps.akshar_amrutam.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnSendView;

  private View tvRegisterView;

  /**
   * If a view is missing or has the wrong type, the find calls throw, so the layout must contain
   * all four ids.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_mobile_no, "field 'etPhoneNumber'", AppCompatEditText.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", CountryCodePicker.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.tvCountryCode = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
  }
}
