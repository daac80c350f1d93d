/*
 * Builds, locates and removes the app's photo files, and turns files into URIs that can be handed
 * to other apps. Photo names are APP_NAME, an underscore and a timestamp to the second, which is
 * the "multi_image_" prefix that deleteTempFile matches when it clears photos. Both location
 * helpers fall back to the app cache directory when external storage isn't mounted. createTmpFile
 * puts files under the storage root plus /Pictures/, and tempFilePath returns the public Pictures
 * directory.
 */
package com.wellevio.driver.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    /**
     * With the "_" added in createTmpFile, this prefix forms the "multi_image_" text that
     * deleteTempFile looks for.
     */
    public static final String APP_NAME = "multi_image";
    public final static String POSTFIX = ".JPEG";
    public final static String CAMERA_PATH = "/Pictures/";
    /**
     * @return 拍摄的照片的存放位置
     */
    public static File createTmpFile(Context context) {
        // 创建用来保存照片的文件
        File externalFile;
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            externalFile = Environment.getExternalStorageDirectory();
        } else {
            externalFile = context.getCacheDir();
        }
        // CAMERA_PATH starts and ends with a slash, so this gives <root>/Pictures/. mkdirs below
        // creates it and any missing parents, and its result isn't checked.
        File pictures = new File(externalFile.getAbsolutePath() + CAMERA_PATH);
        if (!pictures.exists()) {
            pictures.mkdirs();
        }
        // Names differ only from one second to the next, so two calls within the same second
        // return the same path.
        String fileName = APP_NAME + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // Only the path is built here; no file is created on disk.
        final File file = new File(pictures, fileName + POSTFIX);
        return file;
    }

    /**
     * @return 拍摄的照片的存放位置
     */
    public static String tempFilePath(Context context) {
        final File path;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment
                    //外部存储的公共 Pictures 目录
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            path = context.getCacheDir();
        }
        return path.getAbsolutePath();
    }

    /**
     * 删除目录下文件名含“multi_image_”的临时文件
     */
    public static void deleteTempFile(Context context) {
        File file = new File(tempFilePath(context));
        File[] files = file.listFiles();
        // listFiles returns null when the path isn't a readable directory, and then nothing is
        // deleted.
        if(files == null)return;
        for(File f : files){
            // Subdirectories are skipped, and the result of each delete is ignored.
            if(f.isFile() && f.getName().contains("multi_image_")){
                f.delete();
            }
        }

    }

    /**
     * 删除系统视频库缓存文件
     * @param context
     * @param filePath
     */
    public static void deleteMediaFile(Context context, String filePath) {
        // A null or empty path does nothing.
        if (!TextUtils.isEmpty(filePath)) {
            ContentResolver resolver = context.getContentResolver();
            File file = new File(filePath);
            if (!file.exists()) {
                return;
            }

            Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] selectionArgs = new String[]{filePath};
            // Removes the media-store rows whose DATA column equals the path. The file on disk is
            // deleted only if at least one row was removed, so a file the media store doesn't know
            // about stays.
            int result = resolver.delete(videosUri, MediaStore.Video.Media.DATA + "= ?" , selectionArgs);
            if (result > 0) {
                file.delete();
            }
        }
    }

    /**
     * 获取Uri，以便跳转到系统
     * @param context
     * @param file 目标文件
     * @return
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.souche.com.fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
