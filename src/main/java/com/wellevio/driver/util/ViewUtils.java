/*
 * Double-tap guard that shares one static timestamp across the whole app, so a tap on one screen
 * can block a tap on another within the window.
 */
package com.wellevio.driver.util;

import android.os.SystemClock;

/**
 * Guards taps against double clicks.
 */
public class ViewUtils {

    /**
     * Taps closer together than this many milliseconds count as one.
     */
    private static final long MIN_CLICK_INTERVAL = 500;

    /**
     * −1 marks that no tap has been accepted yet; elapsedRealtime is never negative, so it cannot
     * clash with a real time.
     */
    private static long lastClickTime = -1;

    /**
     * 防止重复点击：距上一次被放行的点击不足 500 毫秒时返回 false，否则记下这次点击并返回 true。
     * The first tap is always let through.
     */
    public static synchronized boolean checkClick() {
        long now = SystemClock.elapsedRealtime();
        // A clock behind the last tap (a restarted clock) counts as a fresh start.
        if (lastClickTime >= 0 && now >= lastClickTime && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        // Only accepted taps move the timestamp. Example: taps at 1000, 1300 and 1500 ms give
        // true, false, true, because the blocked tap at 1300 does not extend the window.
        lastClickTime = now;
        return true;
    }
}
