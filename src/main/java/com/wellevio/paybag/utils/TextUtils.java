/*
 * isNumber trims first, so " 12 " passes while ".5", "1." and "+2" fail.
 */
package com.wellevio.paybag.utils;

/**
 * 与 android.text.TextUtils 同名，调用处使用全名。
 */
public class TextUtils {

    /**
     * 是否为数字（可带小数点和负号），如 "12"、"0.50"、"-3"
     */
    public static boolean isNumber(String str) {
        if (str == null) {
            return false;
        }
        return str.trim().matches("-?\\d+(\\.\\d+)?");
    }
}
