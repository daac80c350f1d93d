/*
 * Adapts the AndPermission runtime request to a PremissionModelListener. Each library callback
 * passes its permission list unchanged to one listener method: granted goes to
 * onPermissionGranded, denied to onPermissionDenied, and the rationale hook to
 * onPermissionAskAgain.
 */
package com.wellevio.android.sdk.libpermission.model;

import android.content.Context;

import com.wellevio.android.sdk.libpermission.PremissionModelListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class PermissionModelImpl implements PermissionModel {

    @Override
    public void reqPermissions(Context context, final PremissionModelListener listenre, String... permissions) {

        // Nothing is requested until start() ends the chain. The listener is final so the
        // anonymous callbacks can reach it.
        AndPermission.with(context).runtime().permission(permissions).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                listenre.onPermissionGranded(data);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                listenre.onPermissionDenied(data);
            }
        }).rationale(new Rationale<List<String>>() {

            @Override
            public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                listenre.onPermissionAskAgain(data);
            }
        }).start();
    }

}
