/*
 * Keeps an all-caps flag and applies it to every TextView found inside the layout, both when the
 * flag changes and for each tab as it is added.
 */
package com.talleria.brahmavidya.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout whose tab titles can be shown without forced capitals.
 */
public class CustomTabLayout extends TabLayout {

    /**
     * True until setAllCaps is called; tabs added later pick up the current value.
     */
    private boolean allCaps = true;

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        // Walks the whole layout so tabs already added follow the new setting.
        applyAllCaps(this);
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        // The new tab's view is only filled after super.addTab, so the setting is applied here.
        applyAllCaps(tab.view);
    }

    /**
     * Recursive: a TextView takes the flag, a ViewGroup passes it to all children, any other view
     * is skipped.
     */
    private void applyAllCaps(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setAllCaps(allCaps);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) applyAllCaps(group.getChildAt(i));
        }
    }
}
