/*
 * Input is trimmed before the length check, so an 11-character number with surrounding spaces is
 * still grouped, and other lengths come back trimmed.
 */
package com.wellevio.paybag.utils;

public class Util {

    /**
     * 手机号分段显示：13812345678 -> 138 1234 5678；不是 11 位时原样返回（null 为 ""）
     */
    public static String separateTelephone(String phone) {
        if (phone == null) {
            return "";
        }
        String number = phone.trim();
        if (number.length() == 11) {
            return number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7);
        }
        return number;
    }
}
