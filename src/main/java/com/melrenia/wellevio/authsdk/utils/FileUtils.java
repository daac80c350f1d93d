/*
 * Creates timestamped JPEG files for camera capture, deletes them later, and wraps a file in a
 * Uri. createTmpFile uses the external storage root, or the app cache when storage is not mounted,
 * plus "/Pictures/". deleteTempFile scans the directory from tempFilePath for names containing
 * "multi_image_". getFileUri switches to FileProvider on API 24 and above.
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

public class FileUtils {

    public static final String APP_NAME = "multi_image";
    public static final String CAMERA_PATH = "/Pictures/" ;
    public static final String POSTFIX = ".JPEG";

    //获取临时文件存储位置
    public  static File createTmpFile(Context context) {
        File pictures;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            pictures = Environment.getExternalStorageDirectory();
        } else {
            pictures = context.getCacheDir();
        }
        // A root of /storage/emulated/0 becomes /storage/emulated/0/Pictures/; the result of
        // mkdirs is not checked.
        pictures = new File(pictures.getAbsolutePath()+CAMERA_PATH);
        if (!pictures.exists()) {
            pictures.mkdirs();
        }
        // The name has one-second resolution, so two calls within the same second return the same
        // File.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String fileName = APP_NAME + "_" + timeStamp;
        return new File(pictures, fileName + POSTFIX);
    }

    //获取临时文件路径地址
    public static String tempFilePath(Context context) {
        String tmpPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // When storage is mounted this is the public Pictures directory; otherwise it is the
            // app cache directory.
            tmpPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            tmpPath = context.getCacheDir().getAbsolutePath();
        }
        return tmpPath;
    }

    //删除临时文件
    public static void deleteTempFile(Context context) {
        File tempFile = new File(tempFilePath(context));
        // listFiles returns null when the path is not a readable directory, and then nothing is
        // deleted. Only regular files are deleted, and failed deletes are ignored.
        File[] fileList = tempFile.listFiles();
        if (fileList != null) {
            for (File f : fileList) {
                if (f.isFile() && f.getName().contains(APP_NAME + "_")) {
                    f.delete();
                }
            }
        }
    }

    //获取Uri
    public static Uri getFileUri(Context context, File f) {
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match a provider declared in the manifest. A file outside that
            // provider's configured paths makes getUriForFile throw IllegalArgumentException.
            return FileProvider.getUriForFile(context, "com.souche.com.fileProvider", f);
        } else {
            return Uri.fromFile(f);
        }
    }
}
