/*
 * Gives one place to open the hot order screens through static interface methods, each forwarding
 * to the target Activity's launch method.
 */
package com.wellevio.logistics.utils;

import android.content.Context;

import com.wellevio.logistics.business.hotorder.activity.HotOrderDetailActivity;
import com.wellevio.logistics.business.hotorder.activity.HotOrderEditActivity;
import com.wellevio.logistics.business.hotorder.bean.QuotePriceDetailBean;

public interface JumpHelper {


    static void startHotOrderDetailActivity(Context context, String id) {
        HotOrderDetailActivity.launch(context, id);
    }

    /**
     * isSubmit is passed unchanged to the edit screen's launch method.
     */
    static void startHotOrderEditActivity(Context context, QuotePriceDetailBean detailBean,
                                    boolean isSubmit)
    {
        HotOrderEditActivity.launch(context, detailBean, isSubmit);
    }
}
