// Stand-in for XUpdate's com.xuexiang.xupdate._XUpdate (JitPack library, not on Maven Central):
// starts the system package installer for a downloaded apk.
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class _XUpdate {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private _XUpdate() {
    }

    /**
     * Opens the package installer (ACTION_VIEW) for apkFile. From Android 7 the file is shared
     * through the provider "&lt;package&gt;.updateFileProvider" (utils.UpdateFileProvider).
     */
    public static void startInstallApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(getApkUri(context, apkFile), APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static Uri getApkUri(Context context, File apkFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", apkFile);
            } catch (RuntimeException e) {
                // provider not declared or path not covered: fall back to the file uri
            }
        }
        return Uri.fromFile(apkFile);
    }
}
