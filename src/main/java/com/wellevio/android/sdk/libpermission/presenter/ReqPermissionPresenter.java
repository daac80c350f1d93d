/*
 * Entry point a screen calls to request one or more runtime permissions.
 */
package com.wellevio.android.sdk.libpermission.presenter;

public interface ReqPermissionPresenter {
    void requestPermission(String... permissions);
}
