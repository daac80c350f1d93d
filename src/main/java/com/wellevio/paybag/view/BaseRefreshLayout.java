/*
 * Gives the spinner the wallet blue from both constructors, so instances inflated from XML and
 * instances created in code look the same.
 */
package com.wellevio.paybag.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.wellevio.paybag.R;

/**
 * 钱包页面统一的下拉刷新控件
 */
public class BaseRefreshLayout extends SwipeRefreshLayout {

    public BaseRefreshLayout(Context context) {
        super(context);
        init();
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setColorSchemeResources(R.color.common_blue_pay_bag);
    }
}
