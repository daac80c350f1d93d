/*
 * Adapts the permission library's ReqPermissionView into a single grant hook. The library's result
 * arrives in onPremissionRequestResult, which branches on the result code. Denial codes open a
 * dialog whose positive button opens the app's permission settings through PermissionPageUtils.
 * The grant code forwards to the abstract onPermissionGranded. Any other code is ignored.
 * Subclasses must supply getReqActivity, which is used both as the dialog owner and as the
 * settings jump context.
 */
package com.wellevio.paybag.permission;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.wellevio.android.sdk.libpermission.PermissionRequestResult;
import com.wellevio.driver.util.permission.PermissionPageUtils;
import com.wellevio.android.sdk.libpermission.view.ReqPermissionView;

public abstract class PresenterViewImpl implements ReqPermissionView {
    @Override
    public void onPremissionRequestResult(PermissionRequestResult result) {
        // 521 / 968: permission rejected, 814: granted
        if (result.getResultCode() == 521 || result
                .getResultCode() == 968) {
            try {
                // Building or showing the dialog on a finishing Activity can throw. Any exception
                // is caught and logged, so a denial never crashes the caller.
                AlertDialog.Builder builder = new AlertDialog.Builder(getReqActivity());
                builder.setTitle("提示");
                builder.setMessage("某些权限被拒绝会导致无法使用相关功能，\n" +
                        "请前往设置相关权限");
                builder.setPositiveButton("去设置", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionPageUtils permissionPageUtils = new PermissionPageUtils
                                (getReqActivity());
                        permissionPageUtils.jumpPermissionPage();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }catch (Exception ex){
                ex.printStackTrace();
                Log.i("HDWORKSTATE",ex.getMessage());
            }

        } else if (result.getResultCode() == 814) {
            onPermissionGranded(result);
        }
    }
    public abstract void onPermissionGranded(PermissionRequestResult result);
}
