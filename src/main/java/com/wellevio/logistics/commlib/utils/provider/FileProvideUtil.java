/*
 * Turns a File into a Uri other apps can open. On Android 7.0 (API 24) and later it builds a
 * content Uri from FileProvider, and before that a plain file Uri. It also fills an Intent's data,
 * type and grant flags to match.
 */
package com.wellevio.logistics.commlib.utils.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.wellevio.logistics.commlib.utils.LgtLogUtils;

import java.io.File;

/**
 *
 * Android 7.0 对于文件路径Uri获取做了一些修改,接下来需要用一个FileProvider来获取Uri
 */
public class FileProvideUtil {

    public static Uri getUriForFile(Context ctx, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getUriForFile24(ctx, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 从Android7.0 以上的手机，如果想将应用的私有文件共享给其他应用，就不能使用 file:// 这样的方式
     * 后端即使实现了，读取也会报 file exposed 的错误，因此从7.0之后手机将私有文件共享到外部存储必须要进行以下操作使用 FileProvider 来实现
     *
     * @param ctx  activity
     * @param file 需要传出的文件
     * @return 获取到的Uri
     */
    public static Uri getUriForFile24(Context ctx, File file) {
        // The authority is the app's package name plus ".fileProvider", so com.example.app gives
        // com.example.app.fileProvider, and the manifest's provider must declare exactly that
        // authority.
        String packageName = ctx.getPackageName() + ".fileProvider";
        LgtLogUtils.d( "LHD  getUriForFile24 = " + packageName);
        return FileProvider.getUriForFile(ctx, packageName, file);
    }

    public static void setIntentDataAndType(Context ctx, Intent intent, String type, File file,
                                            boolean writeAble) {
        // On API 24 and later the content Uri always gets a read grant; write is granted only when
        // writeAble is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            intent.setDataAndType(FileProvideUtil.getUriForFile(ctx, file), type);
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            // A file Uri needs no grant flags.
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

}
