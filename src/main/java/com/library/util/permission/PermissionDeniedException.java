/*
 * Checked exception holding the integer codes of denied permissions, returned as given.
 */
package com.library.util.permission;

import java.util.List;

/**
 * Carries the codes of the permissions the user denied.
 */
public class PermissionDeniedException extends Exception {

    private final List<Integer> deniedPermissions;

    public PermissionDeniedException(List<Integer> deniedPermissions) {
        // The message embeds the list's text form, e.g. "Permissions denied: [1, 3]".
        super("Permissions denied: " + deniedPermissions);
        this.deniedPermissions = deniedPermissions;
    }

    public List<Integer> getDeniedPermissions() {
        return deniedPermissions;
    }
}
