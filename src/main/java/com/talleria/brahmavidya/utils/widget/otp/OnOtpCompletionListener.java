package com.talleria.brahmavidya.utils.widget.otp;

/**
 * Told when the OTP field holds a full code.
 */
public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
