/*
 * Gives each photo an empty file of its own. A folder is chosen and made if missing, then a name
 * down to the millisecond is built, so only calls in the same millisecond would share a name.
 */
package com.wellevio.logistics.commlib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LgtFileUtils {

    /**
     * A new empty .jpg named after the current time, e.g. IMG_20240101_120000_123.jpg, in the
     * app's external pictures folder (the cache folder when there is no external storage). Both
     * folders are covered by the app's fileProvider paths.
     */
    public static File createTmpFile(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        // getExternalFilesDir can return null even while storage is mounted, and this check covers
        // that case as well.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        File file = new File(dir, "IMG_" + timeStamp + ".jpg");
        try {
            // A failed create is only logged; the File is returned either way, so the path handed
            // back may not exist yet.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
