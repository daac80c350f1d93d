/*
 * Base for screens that request permissions through the permission library. It turns the result
 * code into a dialog or a callback: code 521 or 968 shows a dialog leading to the system
 * permission settings, and 814 calls onPermissionGranded. Any other code does nothing. Subclasses
 * provide the activity through getReqActivity and handle the granted case.
 */
package com.melrenia.wellevio.authsdk.utils;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.wellevio.android.sdk.libpermission.PermissionRequestResult;
import com.wellevio.android.sdk.libpermission.PermissionUtils;
import com.wellevio.android.sdk.libpermission.view.ReqPermissionView;

public abstract class PresenterViewImpl implements ReqPermissionView {

    @Override
    public void onPremissionRequestResult(PermissionRequestResult permissionRequestResult) {

        // 521、968：权限被拒绝；814：权限全部授予
        if (permissionRequestResult.getResultCode() == 521
            || permissionRequestResult.getResultCode() == 968) {
            // Any exception while building or showing the dialog is caught and logged under
            // "HDWORKSTATE", so the denial then produces no visible prompt.
            try {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getReqActivity());
                dialog.setTitle("提示");
                dialog.setMessage("某些权限被拒绝会导致无法使用相关功能，\n请前往设置相关权限");
                dialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Opens the system permission settings for the requesting activity.
                        PermissionUtils.gotoPermissionSetting(getReqActivity());
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.create().show();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("HDWORKSTATE",e.getMessage());
            }
        } else if (permissionRequestResult.getResultCode() == 814) {
            // Only code 814 reaches the subclass.
            onPermissionGranded(permissionRequestResult);
        }
    }

    /**
     * 权限已经全部被授权
     */
    public abstract void onPermissionGranded(PermissionRequestResult permissionRequestResult);
}
