/*
 * Returns false from both touch hooks, so the pager never reacts to swipes and pages change only
 * through setCurrentItem.
 */
package com.talleria.brahmavidya.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages change only from code (its tabs), never by swiping.
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so touches reach the page content.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes nothing, so no drag can start.
        return false;
    }
}
