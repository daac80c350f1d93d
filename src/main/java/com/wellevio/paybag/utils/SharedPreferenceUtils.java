/*
 * Reads and writes single strings in private SharedPreferences files; a null and an empty fileName
 * both use the default file.
 */
package com.wellevio.paybag.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 钱包的本地存储。fileName 为空时使用默认文件。
 */
public class SharedPreferenceUtils {

    private static final String DEFAULT_FILE_NAME = "pay_bag_config";

    private static SharedPreferences getSharedPreferences(Context context, String fileName) {
        return context.getSharedPreferences(TextUtils.isEmpty(fileName) ? DEFAULT_FILE_NAME : fileName, Context.MODE_PRIVATE);
    }

    /**
     * @return 保存的值，没有时为 ""
     */
    public static String getValue(Context context, String fileName, String key) {
        return getSharedPreferences(context, fileName).getString(key, "");
    }

    public static void saveValue(Context context, String fileName, String key, String value) {
        // apply writes to disk in the background, but a getValue right afterwards already sees the
        // new value in memory.
        getSharedPreferences(context, fileName).edit().putString(key, value).apply();
    }
}
