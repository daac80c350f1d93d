/*
 * A GridView that measures tall enough for all its rows rather than scrolling inside itself.
 */
package com.melrenia.wellevio.authsdk.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AuthGridView extends GridView {

    public AuthGridView(Context context) {
        super(context);
    }

    public AuthGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 gives the largest value that fits a MeasureSpec's size bits, since
        // the top two bits hold the mode. AT_MOST then lets the grid take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
