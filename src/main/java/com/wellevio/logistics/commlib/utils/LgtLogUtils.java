/*
 * Thin wrappers over android.util.Log. Every level writes under TAG unless d(tag, msg) is given a
 * non-empty tag.
 */
package com.wellevio.logistics.commlib.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * Log output of the app under one tag. json() prints a JSON text indented, or as it is when it is
 * not JSON.
 */
public class LgtLogUtils {

    private static final String TAG = "LgtLog";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null", so null never reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(TextUtils.isEmpty(tag) ? TAG : tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void json(String json) {
        if (TextUtils.isEmpty(json)) {
            Log.d(TAG, "empty json");
            return;
        }
        String text;
        try {
            // fastjson parses the text and writes it back with pretty formatting (the true flag);
            // any parse failure falls back to the raw text instead.
            text = JSON.toJSONString(JSON.parse(json), true);
        } catch (Exception e) {
            text = json;
        }
        Log.d(TAG, text);
    }
}
