/*
 * Names the four ints 0 to 3 that lint accepts where this annotation marks a bottom tab index; the
 * check runs only at build time.
 */
package com.library.annotations;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({BottomTabIndex.TAB_HOME, BottomTabIndex.TAB_FAVOURITE,
        BottomTabIndex.TAB_PROFILE, BottomTabIndex.TAB_SETTINGS})
public @interface BottomTabIndex {

    int TAB_HOME = 0;
    int TAB_FAVOURITE = 1;
    int TAB_PROFILE = 2;
    int TAB_SETTINGS = 3;
}
