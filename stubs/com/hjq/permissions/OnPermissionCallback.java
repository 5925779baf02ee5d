/*
 * Stand-in for the XXPermissions library's OnPermissionCallback, which no registry here serves.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or all were granted; all tells whether every permission asked for was. */
    void onGranted(List<String> permissions, boolean all);

    /** Some were refused; never tells whether the system will no longer ask for one of them. */
    void onDenied(List<String> permissions, boolean never);
}
