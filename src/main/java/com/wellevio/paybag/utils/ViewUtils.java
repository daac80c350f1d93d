/*
 * The added 0.5 makes the cast round; for example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.wellevio.paybag.utils;

import android.content.Context;

public class ViewUtils {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
