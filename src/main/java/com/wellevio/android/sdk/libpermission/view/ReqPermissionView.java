/*
 * Callbacks a screen implements to supply the Activity for a permission request and to receive its
 * result.
 */
package com.wellevio.android.sdk.libpermission.view;

import android.app.Activity;

import com.wellevio.android.sdk.libpermission.PermissionRequestResult;

public interface ReqPermissionView {

    void onPremissionRequestResult(PermissionRequestResult result);

    Activity getReqActivity();

}
