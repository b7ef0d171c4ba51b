/*
 * Sets DefaultTheme on the given activity whatever themeFlag holds; Activity.setTheme only takes
 * effect when called before the activity's views are created.
 */
package com.talleria.brahmavidya.theme;

import android.app.Activity;

import org.baps.akshar_amrutam.R;

public class ThemeApplier {
    private static int themeFlag;

    public static void applyTheme(Activity activity) {
        // Both branches currently apply the same theme.
        if (themeFlag != 0) {
            activity.setTheme(R.style.DefaultTheme);
        } else {
            activity.setTheme(R.style.DefaultTheme);
        }
    }
}
