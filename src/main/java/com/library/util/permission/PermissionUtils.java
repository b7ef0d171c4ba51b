/*
 * Checks runtime permissions and, on request, asks for the missing ones. A separate check
 * validates the grant results that come back. It keeps no state between calls.
 */
package com.library.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PermissionUtils {

    @Inject
    public PermissionUtils() {
    }

    /**
     * True when every permission is granted. Otherwise, with showDialog set, the missing
     * ones are requested under requestCode (the answer comes to onRequestPermissionsResult).
     */
    public boolean checkMissingPermission(Activity activity, boolean showDialog, int requestCode,
                                          String... permissions) {
        // Only permissions not yet granted are collected, so an already granted one is never asked
        // for again.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions argument has nothing missing and so returns true.
        if (missing.isEmpty()) {
            return true;
        }
        if (showDialog) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
        // False is returned even when a request was just started. The caller must wait for the
        // result before acting.
        return false;
    }

    public boolean checkGrantResults(int[] grantResults) {
        // A null or empty result array counts as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            // A single denial fails the whole set; all entries must be granted.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
