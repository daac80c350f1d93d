/*
 * Keeps the last Toast in a static field and cancels it before showing the next, so rapid messages
 * replace one another. Showing always happens on the main thread.
 */
package com.wellevio.logistics.commlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one still on screen instead of queueing behind
 * it.
 */
public class LgtToast {

    /**
     * Read and written only on the main thread, because background calls are re-posted before they
     * reach it.
     */
    private static Toast sToast;

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). An empty message shows nothing.
     * Calls from a background thread are posted to the main thread.
     */
    public static void showNormalToast(final Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The posted task calls this same method, which passes the checks again and
                    // now runs on the main thread.
                    showNormalToast(context, msg, duration);
                }
            });
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context keeps the static toast from holding on to an activity.
        sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        sToast.show();
    }
}
