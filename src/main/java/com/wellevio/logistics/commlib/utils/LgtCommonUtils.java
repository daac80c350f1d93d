/*
 * Static helpers with no state of their own: each method reads what it needs from the Context or
 * View it is given and returns at once. The two phone formatters share one private splitter and
 * differ only in the separator they insert between the groups.
 */
package com.wellevio.logistics.commlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers shared by the logistics and driver screens: unit conversion, version code, soft
 * keyboard and phone number formatting.
 */
public class LgtCommonUtils {

    /**
     * dp to px at the screen density, rounded: 16 dp on a density of 3.0 gives 48 px.
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of cutting off the
        // fraction: 15 dp at density 1.5 is 22.5, plus 0.5 is 23.0, so 23 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * versionCode of the installed app, 0 when the package cannot be read.
     */
    public static int getLocalVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The trace only goes to the log, and the method falls through to return 0, which
            // callers receive as an unknown version.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Hides the keyboard that belongs to the window of view.
     */
    public static void hideSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only the view's window token is used, so any view in the same window hides the same
            // keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses view and asks for the keyboard on it.
     */
    public static void showSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        // Focus is set first because the input method serves the focused view, so an unfocused
        // view would get no keyboard.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not made explicitly by the user, so a later hide
            // with HIDE_IMPLICIT_ONLY may close it again.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * True for a string with at least one character; null and "" are empty.
     */
    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * 手机号分段显示：13812345678 -> 138 1234 5678
     */
    public static String separateTelephone(String phone) {
        return separate(phone, " ");
    }

    /**
     * 电话号码用"-"分段：13812345678 -> 138-1234-5678，4008001234 -> 400-800-1234
     */
    public static String separateTelephoneBygang(String phone) {
        return separate(phone, "-");
    }

    /**
     * 11 digits are split 3-4-4, 10 digits 3-3-4; any other text comes back unchanged (null as "").
     */
    private static String separate(String phone, String separator) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // Trimming comes after the empty check, so a blank "   " trims to "" and returns "". Only
        // the length is tested, never whether the characters are digits.
        String number = phone.trim();
        if (number.length() == 11) {
            // The cuts fall at 3 and 7: 13812345678 gives 138, 1234 and 5678 joined by the
            // separator.
            return number.substring(0, 3) + separator + number.substring(3, 7) + separator + number.substring(7);
        } else if (number.length() == 10) {
            return number.substring(0, 3) + separator + number.substring(3, 6) + separator + number.substring(6);
        }
        return number;
    }
}
