/*
 * Shows short toasts through the application context, so the toast is not tied to the activity
 * that raised it.
 */
package com.wellevio.paybag.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 短时提示，空文字不提示
     */
    public static void show(Context context, String msg) {
        if (context == null || android.text.TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, msg, Toast.LENGTH_SHORT).show();
    }
}
