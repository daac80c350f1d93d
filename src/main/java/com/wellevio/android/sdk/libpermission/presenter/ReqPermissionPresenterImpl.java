/*
 * Connects a ReqPermissionView to the permission model. It takes the view's Activity as the
 * request context, runs the request through PermissionModelImpl, and turns each of the three
 * listener outcomes into a PermissionRequestResult. Each result carries the reported permission
 * list and an outcome code and goes back through onPremissionRequestResult.
 */
package com.wellevio.android.sdk.libpermission.presenter;

import com.wellevio.android.sdk.libpermission.PermissionRequestResult;
import com.wellevio.android.sdk.libpermission.PremissionModelListener;
import com.wellevio.android.sdk.libpermission.model.PermissionModel;
import com.wellevio.android.sdk.libpermission.model.PermissionModelImpl;
import com.wellevio.android.sdk.libpermission.view.ReqPermissionView;

import java.util.List;

public class ReqPermissionPresenterImpl implements ReqPermissionPresenter {

    private ReqPermissionView permissionView;
    private PermissionModel permissionModel;

    public ReqPermissionPresenterImpl(ReqPermissionView permissionView){
        this.permissionView = permissionView;
        // The model is created here rather than passed in, so every request goes through
        // PermissionModelImpl.
        permissionModel = new PermissionModelImpl();
    }

    @Override
    public void requestPermission(String... permissions) {
        permissionModel.reqPermissions(permissionView.getReqActivity(), new PremissionModelListener() {
            @Override
            public void onPermissionDenied(List<String> data) {
                PermissionRequestResult result = new PermissionRequestResult();
                result.setPermissions(data);
                // The view tells the outcomes apart only by these three codes: 521 for denied, 814
                // for granted and 968 for ask again.
                result.setResultCode(521);
                permissionView.onPremissionRequestResult(result);
            }

            @Override
            public void onPermissionGranded(List<String> data) {
                PermissionRequestResult result = new PermissionRequestResult();
                result.setPermissions(data);
                result.setResultCode(814);
                permissionView.onPremissionRequestResult(result);
            }

            @Override
            public void onPermissionAskAgain(List<String> data) {
                PermissionRequestResult result = new PermissionRequestResult();
                result.setPermissions(data);
                result.setResultCode(968);
                permissionView.onPremissionRequestResult(result);
            }

        },permissions );
    }
}
