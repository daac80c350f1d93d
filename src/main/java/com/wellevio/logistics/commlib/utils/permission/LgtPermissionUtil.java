/*
 * Runs a runtime permission request through AndPermission and sends each outcome to a
 * PermissionRequestCallBack. The callback decides whether a rationale dialog appears. When it
 * does, the user's choice resumes or cancels the pending request. When it does not, the rationale
 * step is reported as a denial. Grant and denial results reach the callback with the caller's
 * context.
 */
package com.wellevio.logistics.commlib.utils.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class LgtPermissionUtil {


    /**
     * callBack is dereferenced in every branch below, so it must be non-null; permisson is the
     * varargs list handed straight to the library.
     */
    public static void requestPermission(Context pContext, PermissionRequestCallBack callBack, String... permisson) {
        AndPermission.with(pContext)
                .runtime()
                .permission(permisson)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        // Both conditions are needed: a callback that opts in but gives a null or
                        // empty tip falls through to the denial branch instead of showing a dialog
                        // with no message.
                        if (callBack.isHandleRationale() && !TextUtils.isEmpty(callBack.getRationaleAlertDialogTips())) {
                            new AlertDialog.Builder(context)
                                    .setCancelable(false)
                                    .setTitle("提示")
                                    .setMessage(callBack.getRationaleAlertDialogTips())
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Resumes the suspended request.
                                            executor.execute();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Abandons the suspended request.
                                            executor.cancel();
                                        }
                                    }).show();
                        } else {
                            // Reports denial using the library-supplied context and the
                            // permissions the library flagged for rationale.
                            callBack.onPermissionDenied(context, data);
                        }
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Uses pContext, the caller's context, not the one the library passes to
                        // the rationale.
                        callBack.onPermissionGranted(pContext, permissions);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        callBack.onPermissionDenied(pContext, permissions);
                    }
                }).start();
    }


}
