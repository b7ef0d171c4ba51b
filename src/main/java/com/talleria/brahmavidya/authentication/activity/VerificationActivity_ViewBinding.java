/*
 * Connects VerificationActivity to its layout. The constructor finds the phone-number text view
 * and the OTP view and assigns them to the activity's fields. It then attaches a ButterKnife
 * debouncing click listener to the verify, back and resend views, and each listener forwards its
 * click to onViewClicked. unbind reverses this by nulling the fields and detaching the listeners.
 */
package com.talleria.brahmavidya.authentication.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talleria.brahmavidya.utils.widget.otp.OtpView;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View viewBtnVerify;

  private View viewIvBack;

  private View viewTvResendOtp;

  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field or method in that error.
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", CustomTextView.class);
    target.otpView = Utils.findRequiredViewAsType(source, R.id.otp_view, "field 'otpView'", OtpView.class);
    view = Utils.findRequiredView(source, R.id.btn_verify, "method 'onViewClicked'");
    viewBtnVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_resend_otp, "method 'onViewClicked'");
    viewTvResendOtp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerificationActivity target = this.target;
    // A second unbind fails fast, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNumber = null;
    target.otpView = null;

    viewBtnVerify.setOnClickListener(null);
    viewBtnVerify = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvResendOtp.setOnClickListener(null);
    viewTvResendOtp = null;
  }
}
