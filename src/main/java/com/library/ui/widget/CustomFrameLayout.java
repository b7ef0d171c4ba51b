/*
 * FrameLayout subclass with no behaviour of its own, creatable from code or from layout XML.
 */
package com.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {

    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
