/*
 * Supplies default behaviour for permission request callbacks, so subclasses only need to
 * implement the granted case. A denial shows a dialog whose confirm button opens the permission
 * settings page. Rationale handling is switched off, and no rationale text is given.
 */
package com.wellevio.logistics.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.wellevio.driver.util.permission.PermissionPageUtils;
import com.wellevio.logistics.commlib.utils.permission.PermissionRequestCallBack;
import com.wellevio.logistics.views.MsgDialog;

import java.util.List;

public abstract class AbstractDefaultPermissionRequestCallBack implements PermissionRequestCallBack {

    @Override
    public void onPermissionDenied(final Context context, List<String> deniedPermissions) {
        // The dialog is built only when the context is an Activity. With any other context, such
        // as an application context, a denial shows nothing.
        if (context instanceof Activity) {
            new MsgDialog.Builder()
                    .setMsg("某些权限被拒绝会导致无法使用相关功能，\n请前往设置相关权限")
                    .setTitle("提示")
                    .setPositiveStr("去设置")
                    .setOnConfirmClickLisener(new MsgDialog.OnConfirmClickLisener() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            PermissionPageUtils.getInstance(context).gotoPermissionSetting();
                        }
                    })
                    .build(context)
                    .show();
        }
    }

    /**
     * Rationale回调后，是否处理
     */
    @Override
    public boolean isHandleRationale() {
        return false;
    }



    @Override
    public String getRationaleAlertDialogTips() {
        return null;
    }
}
