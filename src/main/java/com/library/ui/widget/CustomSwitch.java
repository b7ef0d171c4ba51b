/*
 * SwitchCompat subclass with no behaviour of its own, creatable from code or from layout XML.
 */
package com.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class CustomSwitch extends SwitchCompat {

    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
