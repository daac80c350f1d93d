package com.wellevio.logistics.commlib.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.lang.ref.WeakReference;

/**
 * Opens this app's page in the system settings, where the user can grant the permissions that
 * were denied.
 */
public class PermissionPageUtil {

    private static PermissionPageUtil instance;
    private WeakReference<Context> mContext;

    private PermissionPageUtil() {
    }

    /**
     * One shared instance; each call points it at the given context (held weakly, so a finished
     * screen is not kept).
     */
    public static synchronized PermissionPageUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionPageUtil();
        }
        instance.mContext = new WeakReference<>(context);
        return instance;
    }

    /**
     * The app details page; the general settings page when that one cannot be opened.
     */
    public void gotoPermissionSetting() {
        Context context = mContext == null ? null : mContext.get();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            if (!(context instanceof Activity)) {
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(settings);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
