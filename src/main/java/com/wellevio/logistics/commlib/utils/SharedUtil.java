/*
 * Static access to one SharedPreferences file opened in private mode. Every call looks the file up
 * again through the application context, so all screens read and write the same values.
 */
package com.wellevio.logistics.commlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings of the app, all in one private preferences file.
 */
public class SharedUtil {

    private static final String FILE_NAME = "lgt_shared_data";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // get right after sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * "" when the key was never stored.
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // defValue is returned only when the key is absent; a stored false still comes back as
        // false.
        return getSp(context).getBoolean(key, defValue);
    }
}
