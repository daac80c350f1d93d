/*
 * Mutable holder pairing a permission list with an outcome code. The list starts null and the code
 * starts at 0 until the setters run, and the list is stored as given.
 */
package com.wellevio.android.sdk.libpermission;

import java.util.List;

/**
 * What the presenter hands to ReqPermissionView: the permissions and the outcome code (814
 * granted, 521 denied, 968 ask again).
 */
public class PermissionRequestResult {

    private List<String> permissions;
    private int resultCode;

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
