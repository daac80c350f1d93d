/*
 * Builds time-stamped JPEG file paths for captured images, deletes old ones, and turns a File into
 * a Uri other apps can open. Paths go under a Pictures folder on external storage when it is
 * mounted, otherwise under the app cache directory.
 */
package com.melrenia.wellevio.authsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AuthFileUtils {

    public static final String CAMERA_PATH = "/Pictures/";
    public static final String POSTFIX = ".JPEG";
    public static final String APP_NAME = "multi_image";

    /**
     * 创建临时文件
     */
    public static File createTmpFile(Context context) {
        String state = Environment.getExternalStorageState();
        File rootDir;

        // Falls back to the app's private cache directory when external storage is not mounted.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            rootDir = Environment.getExternalStorageDirectory();
        } else {
            rootDir = context.getCacheDir();
        }
        File folderDir = new File(rootDir.getAbsolutePath()
                + CAMERA_PATH);
        if (!folderDir.exists()) {
            folderDir.mkdirs();
        }

        // The name has second resolution, e.g. multi_image_yyyyMMdd_HHmmss.JPEG, so two calls in
        // the same second return the same path. Only the folder is created here, not the file.
        String fileName = APP_NAME + "_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                .format(new Date());
        return new File(folderDir, fileName + POSTFIX);
    }

    /**
     * 创建临时文件的路径
     */
    public static String tempFilePath(Context context) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath();
            return path;
        } else {
            return context.getCacheDir().getAbsolutePath();
        }
    }

    /**
     * Deletes only plain files whose names contain "multi_image_" in the tempFilePath directory.
     * listFiles() returns null for a missing or unreadable directory, and that case is skipped.
     */
    public static void deleteTempFile(Context context) {
        File directory = new File(tempFilePath(context));
        File[] fs = directory.listFiles();
        if (fs != null) {
            for (File f : fs) {
                if (f.isFile() && f.getName().contains(APP_NAME + "_")) {
                    f.delete();
                }
            }
        }
    }

    /**
     * 由于Android 7.0 获取文件的Uri不再是file:///,得通过FileProvider.getUriForFile来获取
     */
    public static Uri getFileUri(Context context, File file) {
        // On API 24 and above, a content Uri is built with the authority package name +
        // ".fileprovider". Older versions get a plain file Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", file);
            return contentUri;
        } else {
            return Uri.fromFile(file);
        }
    }

}
