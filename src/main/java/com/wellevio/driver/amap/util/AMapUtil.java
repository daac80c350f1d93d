/*
 * Turns a length in meters into display text, choosing meters or kilometers.
 */
package com.wellevio.driver.amap.util;

import java.text.DecimalFormat;

/**
 * Helpers for showing map values.
 */
public class AMapUtil {

    /**
     * 距离的友好显示：不足 1 公里用米，例如 "850米"；否则用公里并保留一位小数，例如 "12.3公里"。
     */
    public static String getFriendlyLength(int lenMeter) {
        // Negative values also take this branch. 1000 gives "1公里", because "0.#" drops a zero
        // fraction.
        if (lenMeter < 1000) {
            return lenMeter + "米";
        }
        DecimalFormat format = new DecimalFormat("0.#");
        return format.format(lenMeter / 1000.0) + "公里";
    }
}
