/*
 * Static helper that sends the user from an Activity to the system settings screen for this app.
 */
package com.wellevio.android.sdk.libpermission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtils {

    /**
     * Opens the app's page in the system settings so denied permissions can be granted there;
     * the general settings page when that one cannot be opened.
     */
    public static void gotoPermissionSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes the details screen open for the calling app itself.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // If no activity can handle either intent, the failure is only logged and the method
        // returns normally.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
