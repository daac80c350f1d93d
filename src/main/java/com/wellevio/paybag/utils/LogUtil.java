/*
 * Wraps info-level android.util.Log with a default tag, writes "null" for a missing message, and
 * is switched off through isLog.
 */
package com.wellevio.paybag.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "PayBag";
    public static boolean isLog = true;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isLog) {
            Log.i(tag == null ? TAG : tag, msg == null ? "null" : msg);
        }
    }
}
