/*
 * Contract for requesting runtime permissions and reporting each outcome to a listener.
 */
package com.wellevio.android.sdk.libpermission.model;

import android.content.Context;

import com.wellevio.android.sdk.libpermission.PremissionModelListener;

public interface PermissionModel {
    void reqPermissions(Context context, PremissionModelListener listenre, String... permissions);
}
