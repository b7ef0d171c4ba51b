/*
 * Numeric field capped at the otp_length resource; a text watcher hands the text to the listener
 * each time it reaches exactly that length.
 */
package com.talleria.brahmavidya.utils.widget.otp;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import org.baps.akshar_amrutam.R;

/**
 * Numeric field for a verification code of otp_length digits; the listener gets the code once all
 * digits are entered.
 */
public class OtpView extends AppCompatEditText {

    /**
     * Null until set; changes before that are not reported.
     */
    private OnOtpCompletionListener otpCompletionListener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once in the constructor, so the cap and the completion check always use the same
        // length.
        final int length = getResources().getInteger(R.integer.otp_length);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Input beyond the length is cut off, so the text never exceeds it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves a full code, e.g. with length 6 the sixth
                // digit triggers it, and so does replacing one digit of a full code or setting a
                // full code from code.
                if (otpCompletionListener != null && s.length() == length) {
                    otpCompletionListener.onOtpCompleted(s.toString());
                }
            }
        });
    }

    public void setOtpCompletionListener(OnOtpCompletionListener otpCompletionListener) {
        this.otpCompletionListener = otpCompletionListener;
    }
}
