/*
 * Opens the screen where the user can change this app's permissions. Based on the device maker, it
 * builds an intent for that maker's own permission page. If the intent is missing or nothing
 * resolves it, the system app-details page is used instead. start() adds the new-task flag when
 * the context is not an Activity. If launching throws, it tries one further fallback, and a second
 * failure is only logged.
 */
package com.wellevio.driver.util.permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 跳转到本应用的权限设置页。
 * <p>
 * Some makers have a permission manager of their own; when its page is not installed on the
 * device, the system "app info" page of this app is opened instead, and the settings home page
 * when that one cannot be opened either.
 */
public class PermissionPageUtils {

    private final Context context;
    private final String packageName;

    /**
     * Keeps the given context for every later launch; the package name is read once here.
     */
    public PermissionPageUtils(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }

    /**
     * Each call builds a new instance; nothing is cached.
     */
    public static PermissionPageUtils getInstance(Context context) {
        return new PermissionPageUtils(context);
    }

    /**
     * 同 jumpPermissionPage()
     */
    public void gotoPermissionSetting() {
        jumpPermissionPage();
    }

    public void jumpPermissionPage() {
        // The maker name is lower-cased and matched with contains, so "HUAWEI" and "Honor" both
        // reach the first branch; a null value becomes "" and matches nothing.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        Intent intent = null;
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
        } else if (manufacturer.contains("xiaomi")) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", packageName);
        } else if (manufacturer.contains("meizu")) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
        } else if (manufacturer.contains("oppo")) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.coloros.securitypermission",
                    "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity"));
            intent.putExtra("packageName", packageName);
        } else if (manufacturer.contains("vivo")) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
            intent.putExtra("packagename", packageName);
        }
        // resolveActivity returns null when no installed activity matches, for example a vendor
        // page on another maker's phone, so the app-details page is chosen instead.
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            intent = getAppDetailSettingIntent();
        }
        start(intent);
    }

    /**
     * 系统的“应用信息”页
     */
    private Intent getAppDetailSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }

    private void start(Intent intent) {
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
        // on Android, so the flag is added for application or service contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // A vendor page that resolves but refuses to start: fall back to the system page;
            // when that one fails too, to the settings home page.
            Intent fallback = Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())
                    ? new Intent(Settings.ACTION_SETTINGS) : getAppDetailSettingIntent();
            // The fallback intent is new, so it needs the same flag for the same reason.
            if (!(context instanceof Activity)) {
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(fallback);
            } catch (Exception e1) {
                // When the fallback also fails, the error is only logged and the user sees
                // nothing.
                e1.printStackTrace();
            }
        }
    }
}
