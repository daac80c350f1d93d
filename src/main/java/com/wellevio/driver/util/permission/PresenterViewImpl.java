/*
 * Base view for the permission presenter that turns a PermissionRequestResult into either a
 * settings prompt or the subclass's grant action. The presenter reports through
 * onPremissionRequestResult. Subclasses supply getReqActivity and onPermissionGranded, as the
 * anonymous classes in PermissionCheckUtil do.
 */
package com.wellevio.driver.util.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.wellevio.android.sdk.libpermission.PermissionRequestResult;
import com.wellevio.android.sdk.libpermission.view.ReqPermissionView;

public abstract class PresenterViewImpl implements ReqPermissionView {
    @Override
    public void onPremissionRequestResult(PermissionRequestResult result) {
        // 521 and 968 mean the request was denied, 814 means it was granted
        if (result.getResultCode() == 521
                || result.getResultCode() == 968) {
            try {
                // The dialog is built on getReqActivity, so it needs an Activity that can still
                // show windows. Failures while building or showing it are caught and logged, not
                // rethrown.
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(getReqActivity());
                normalDialog.setTitle("提示");
                normalDialog.setMessage("某些权限被拒绝会导致无法使用相关功能，\n请前往设置相关权限");
                normalDialog.setPositiveButton("去设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The positive button opens the permission settings page through
                                // PermissionPageUtils, using the same Activity.
                                PermissionPageUtils permissionPageUtils = new PermissionPageUtils(getReqActivity());
                                permissionPageUtils.jumpPermissionPage();
                            }
                        });
                normalDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Cancel only closes the dialog; the subclass is not notified of
                                // the denial.
                                dialog.dismiss();
                            }
                        });
                // 显示
                normalDialog.create().show();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("HDWORKSTATE", e.getMessage());
            }
        } else if (result.getResultCode() == 814) {
            // Only the granted code reaches the subclass; a result code other than the three above
            // produces no dialog and no callback.
            onPermissionGranded(result);
        }
    }


    /**
     * Implementations run the action that needed the permission, such as starting an activity or
     * calling a PermissionCheckCallback.
     */
    public abstract void onPermissionGranded(PermissionRequestResult result);
}
