package com.wellevio.paybag.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到系统设置中本应用的权限页面；打不开时退到系统设置首页。
 */
public class PermissionPageUtils {

    private final Activity mActivity;

    public PermissionPageUtils(Activity activity) {
        mActivity = activity;
    }

    public void jumpPermissionPage() {
        if (mActivity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                mActivity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
