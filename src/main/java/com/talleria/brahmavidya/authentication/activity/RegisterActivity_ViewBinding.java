/*
 * Links RegisterActivity's ten annotated fields and four click targets to views in the inflated
 * layout. The constructor finds each view by id and assigns the fields. It gives the register
 * button, back icon, login link and terms link debouncing listeners that all forward to
 * onViewClicked, where the view id picks the action. unbind clears both fields and listeners, and
 * it throws if called a second time.
 */
package com.talleria.brahmavidya.authentication.activity;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talleria.brahmavidya.utils.countryPicker.CountryCodePicker;
import com.library.ui.widget.CustomCheckBox;
import com.library.ui.widget.CustomEditText;

import org.baps.akshar_amrutam.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Click-bearing views are kept here so unbind can remove their listeners; the other bound views
   * need no such handle.
   */
  private View btnRegisterView;

  private View ivBackView;

  private View tvLoginHereView;

  private View tvTermsConditionsView;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'", CustomEditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", CustomEditText.class);
    // iv_back is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // Debouncing listeners ignore rapid repeated clicks, working alongside the isClickDisabled
    // check in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", CountryCodePicker.class);
    target.etMobileNo = Utils.findRequiredViewAsType(source, R.id.et_mobile_no, "field 'etMobileNo'", CustomEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", CustomEditText.class);
    target.spGender = Utils.findRequiredViewAsType(source, R.id.sp_gender, "field 'spGender'", Spinner.class);
    target.spAgeGroup = Utils.findRequiredViewAsType(source, R.id.sp_age_group, "field 'spAgeGroup'", Spinner.class);
    target.cbAgreeToTermsConditions = Utils.findRequiredViewAsType(source, R.id.cb_agree_to_terms_conditions, "field 'cbAgreeToTermsConditions'", CustomCheckBox.class);
    // btn_register, tv_login_here and tv_terms_conditions are click targets only, so no field
    // receives them.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_here, "method 'onViewClicked'");
    tvLoginHereView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms_conditions, "method 'onViewClicked'");
    tvTermsConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing target first makes a second unbind fail at once rather than touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references; any code that reads them
    // after unbind sees null.
    target.etFirstName = null;
    target.etLastName = null;
    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.tvCountryCode = null;
    target.etMobileNo = null;
    target.etEmail = null;
    target.spGender = null;
    target.spAgeGroup = null;
    target.cbAgreeToTermsConditions = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the cleared target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvLoginHereView.setOnClickListener(null);
    tvLoginHereView = null;
    tvTermsConditionsView.setOnClickListener(null);
    tvTermsConditionsView = null;
  }
}
