/*
 * Scroll view whose measured height is capped at 241 dp: shorter content wraps, and taller content
 * is held to the cap and scrolls.
 */
package com.wellevio.logistics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.wellevio.logistics.commlib.utils.LgtCommonUtils;

public class MaxMinScrollView extends ScrollView {

    public MaxMinScrollView(Context context) {
        super(context);
    }

    public MaxMinScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxMinScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The parent's height spec is replaced outright, so its own limit is not consulted; if
            // the conversion throws, the original spec is kept.
            heightMeasureSpec= MeasureSpec.makeMeasureSpec(LgtCommonUtils.dp2px(getContext(), 241), MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
