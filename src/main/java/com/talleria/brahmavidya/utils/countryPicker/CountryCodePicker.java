package com.talleria.brahmavidya.utils.countryPicker;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field for the country calling code, shown as "+<digits>". The layout's text is the default code.
 */
public class CountryCodePicker extends AppCompatEditText {

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        setText("+" + getSelectedCountryCode());
    }

    /**
     * @return the selected code's digits, without "+"
     */
    public String getSelectedCountryCode() {
        return getText().toString().replaceAll("\\D", "");
    }

    public void setCountryForPhoneCode(int code) {
        setText("+" + code);
    }
}
